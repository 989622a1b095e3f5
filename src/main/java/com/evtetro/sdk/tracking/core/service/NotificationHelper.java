/*
 * Builds two notifications for tracking. The first is a prompt that sends the user to this app's
 * settings screen or to the location settings, posted and cancelled under id 10101. The second is
 * an ongoing low-priority notification that getNotification only builds and returns for the caller
 * to post. Both read optional overrides from the stored NotificationConfigData, fall back to
 * bundled icons and color, and register the same channel id on Android 8.0 and above before use.
 */
package com.evtetro.sdk.tracking.core.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.evtetro.sdk.R;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.core.model.NotificationConfigData;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;

/**
 * NotificationHelper responsible for handling notification representation
 */
class NotificationHelper {
    private static NotificationHelper notificationHelper;

    /**
     * Replaced on each getNotification call; notificationHandler uses its own local builder.
     */
    private NotificationCompat.Builder builder = null;

    static NotificationHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
        }
        return notificationHelper;
    }

    /**
     * isVisible false cancels the prompt; true posts it, and isLocationProvider chooses which
     * settings screen and which text it uses.
     */
    void hideShowPermissionNotification(Context context, boolean isVisible, boolean isLocationProvider) {
        notificationHandler(context, isVisible, isLocationProvider);
    }

    private void notificationHandler(Context context, boolean isVisible, boolean isLocationProvider) {
        // A null context leaves any existing prompt as it is.
        if (context == null) {
            return;
        }
        LogsUtils.d("hideShowPermissionNotification Beacon");

        // This is the same channel id as in getNotification, so both notifications share one
        // channel.
        final String TRACKING_CHANNEL_ID = "default";

        String notificationBody;
        Notification notification;

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancelling uses id 10101, the id notify posts under below, so it removes the prompt this
        // method shows and does nothing when none is shown.
        if (!isVisible) {
            // removing the permission notification
            mNotificationManager.cancel(10101);
        } else {

            NotificationConfigData notificationConfigData = CorePreference.getInstance().getNotificationConfig(context);
            int color = context.getResources().getColor(R.color.intouch_default_color);
            int largeIconRes = 0;
            int smallIconRes = R.drawable.ic_tracker_notification_intouchsdk;

            // The prompt takes only its icons from the config: a small icon id of 0 or less falls
            // back to the bundled icon, and the large icon id is taken as it is. Its text and
            // color always come from resources.
            if (notificationConfigData != null) {
                smallIconRes = notificationConfigData.smallIconId > 0 ? notificationConfigData.smallIconId : R.drawable.ic_tracker_notification_intouchsdk;
                largeIconRes = notificationConfigData.largeIconId;
            }

            Intent dialogIntent;
            // false opens this app's details screen, where permissions are granted; true opens the
            // system location settings.
            if (!isLocationProvider)
                dialogIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
            else
                dialogIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int notfIntentFlag = 0;
            // Android 12 and above use PendingIntent.FLAG_IMMUTABLE

            notfIntentFlag =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            // Request code 10101 differs from the 1002 used by getNotification, so the two
            // PendingIntents never match each other.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 10101, dialogIntent, notfIntentFlag);

            if (isLocationProvider) {
                notificationBody = context.getResources().getString(R.string.txt_location_provider_body);
            } else {
                notificationBody = context.getResources().getString(R.string.txt_permission_body);
            }
            // Ongoing keeps the prompt from being swiped away, while auto-cancel removes it once
            // it is tapped and the settings screen opens; secret visibility hides it on the lock
            // screen.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context.getApplicationContext(), TRACKING_CHANNEL_ID)
                            .setSmallIcon(smallIconRes)
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setCategory(NotificationCompat.CATEGORY_SERVICE)
                            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                            .setContentText(notificationBody)
                            .setAutoCancel(true);

            if (color != 0) {
                mBuilder.setColor(color);
            }

            // A large icon id of 0 or less means no large icon is decoded.
            if (largeIconRes > 0) {
                Bitmap largeIconBitmap =
                        BitmapFactory.decodeResource(context.getResources(), largeIconRes);
                mBuilder.setLargeIcon(largeIconBitmap);
            }

            mBuilder.setContentIntent(pendingIntent);
            if (mNotificationManager != null) {
                // Channels are required from Android 8.0 on, and creating one with an existing id
                // does not fail, so this runs on every call. The channel is silent, without lights
                // or vibration, and it takes the body text as its name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //noinspection ConstantConditions
                    NotificationChannel mChannel = new NotificationChannel(TRACKING_CHANNEL_ID,
                            notificationBody,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.setSound(null, null);
                    mChannel.enableLights(false);
                    mChannel.enableVibration(false);
                    mChannel.setSound(null, null);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    mChannel.setShowBadge(true);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
                notification = mBuilder.build();
                mNotificationManager.notify(10101, notification);
            }
        }

    }


    Notification getNotification(Context context) {

        LogsUtils.d("getNotification Beacon");

        final String TRACKING_CHANNEL_ID = "default";
        Intent notificationIntent;

        // Starts from the bundled icons, the default color, the body text Tracking your position
        // and no title, then overrides these from the stored config when one exists.
        int smallIcon = R.drawable.ic_tracker_notification_intouchsdk;
        int largeIcon = R.drawable.ic_tracker_notification_intouchsdk;
        String noticeBody = "Tracking your position";
        int color = context.getResources().getColor(R.color.intouch_default_color);
        String noticeTitle = null;

        NotificationConfigData notificationConfigData = CorePreference.getInstance().getNotificationConfig(context);
        // Without a config, a tap opens the activity class registered with the SDK manager or,
        // failing that, this app's launch intent with its package cleared.
        if (notificationConfigData == null) {
            if (SdkManagerProvider.getSdkManager(context).getActivity() != null) {
                notificationIntent = new Intent(context, SdkManagerProvider.getSdkManager(context).getActivity());
            } else {
                notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (notificationIntent != null) {
                    notificationIntent.setPackage(null);
                }
            }

        } else {

            // With a config, the small icon falls back when its id is 0 or less, the title falls
            // back to Tracking your position and the body to an empty string. The tap intent
            // carries only the configured action string.
            try {
                LogsUtils.d("getNotification Beacon else");
                smallIcon = notificationConfigData.smallIconId > 0 ? notificationConfigData.smallIconId : R.drawable.ic_tracker_notification_intouchsdk;
                LogsUtils.d("getNotification Beacon " + smallIcon);
                largeIcon = notificationConfigData.largeIconId;
                LogsUtils.d("getNotification Beacon " + largeIcon);
                noticeTitle = notificationConfigData.title != null ? notificationConfigData.title : "Tracking your position";
                noticeBody = notificationConfigData.body != null ? notificationConfigData.body : "";
                // The config color is read as a color resource id, not a color value. A value of 0
                // or less uses the bundled color, and an unknown id makes getColor throw, which
                // lands in the catch below.
                color = notificationConfigData.color > 0 ? context.getResources().getColor(notificationConfigData.color) : context.getResources().getColor(R.color.intouch_default_color);

                notificationIntent = notificationConfigData.pendingIntent != null ? new Intent().setAction(notificationConfigData.pendingIntent) : new Intent();
            } catch (Exception e) {
                // Any exception resets the icons and color to the bundled ones and moves whatever
                // noticeBody held into the title. For example, a config body of On duty with an
                // unknown color id ends with the title On duty and no body text.
                smallIcon = R.drawable.ic_tracker_notification_intouchsdk;
                largeIcon = R.drawable.ic_tracker_notification_intouchsdk;
                color = context.getResources().getColor(R.color.intouch_default_color);
                noticeTitle = noticeBody;
                noticeBody = "";

                notificationIntent = new Intent();
            }
        }

        int notfIntentFlag = 0;
        // Android 12 and above use PendingIntent.FLAG_IMMUTABLE

        notfIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 1002, notificationIntent, notfIntentFlag);

        // setDefaults(0) turns off default sound, vibration and lights; a null title simply shows
        // no title line.
        builder =
                new NotificationCompat.Builder(context, TRACKING_CHANNEL_ID)
                        .setSmallIcon(smallIcon)
                        .setOngoing(true).setPriority(NotificationCompat.PRIORITY_LOW)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                        .setContentTitle(noticeTitle).setDefaults(0);
        // Without a config, and after an exception, the large icon is the bundled drawable, whose
        // resource id is positive, so it is decoded; a config id of 0 or less skips it.
        if (largeIcon > 0) {
            LogsUtils.d("getNotification Beacon decodeResource " + largeIcon);
            Bitmap largeIconBitmap =
                    BitmapFactory.decodeResource(context.getResources(), largeIcon);
            builder.setLargeIcon(largeIconBitmap);
        }
        // An empty body, the config fallback, leaves the notification with only its title.
        if (!TextUtils.isEmpty(noticeBody)) {
            builder.setContentText(noticeBody);
        }
        builder.setColor(color);
        builder.setContentIntent(pendingIntent);
        // Get an instance of the Notification manager
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O requires a Notification Channel.
        if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //noinspection ConstantConditions
            NotificationChannel mChannel = new NotificationChannel(TRACKING_CHANNEL_ID,
                    "Beacon",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);
            // Registers the shared channel id again with a fixed name, no sound, lights, vibration
            // or badge, each time a notification is built.
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(mChannel);
        }


        return builder.build();
    }


    void updateNotification(String message) {
    }
}
