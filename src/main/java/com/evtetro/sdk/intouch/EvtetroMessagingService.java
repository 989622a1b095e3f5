/*
 * Handles incoming Firebase push messages, and only data payloads lead to any action.
 * onMessageReceived logs the data map, wraps it in a JSONObject and passes it to
 * handleDataMessage. That method parses a nested JSON string stored under "data" and reads type,
 * title and message from it. For type 0 it starts SDK tracking, but only when beacons are enabled
 * and tracking is not already running. onCreate and onNewToken only delegate to the superclass.
 */
package com.evtetro.sdk.intouch;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.core.utils.CorePreference;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EvtetroMessagingService extends FirebaseMessagingService 
{
    private static final String TAG = EvtetroMessagingService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a data payload skip handling and reach only the final log line.
        if (remoteMessage.getData().size() > 0) {

            Timber.d("Data Payload: " + remoteMessage.getData().toString());
            Timber.d("Data Payload: " + remoteMessage.getData().get("msg"));
            try {
                // The data map holds string values, so the "data" entry is JSON text that
                // handleDataMessage must parse a second time.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Timber.d("Exception: " + e.getMessage());
            }
        }

        if (remoteMessage == null)
            return;
        Timber.d(remoteMessage.toString()+"----"+String.valueOf(remoteMessage.getData()));
    }

    private void handleDataMessage(JSONObject json) {
        Timber.d(TAG + " Push Json: " + json.toString());

        try {
            // A missing "data" key or text that is not a JSON object throws JSONException; it is
            // caught below, so tracking is not touched.
            JSONObject data = new JSONObject(json.getString("data"));

            // All three keys must be present. A missing title or message aborts the method even
            // when type is 0.
            int type = data.getInt("type");
            String title = data.getString("title");
            String message = data.getString("message");

            if (type == 0) {
                try {
                    // Restart tracking when beacons are enabled and the SDK is idle
                    if (CorePreference.getInstance().isBeaconEnabled(getApplicationContext())) {

                        // The isRunning check keeps startTracking from being called on an SDK that
                        // is already tracking.
                        if (!SdkManagerProvider.getSdkManager(getApplicationContext()).isRunning()) {
                            SdkManagerProvider.getSdkManager(getApplicationContext()).startTracking();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
