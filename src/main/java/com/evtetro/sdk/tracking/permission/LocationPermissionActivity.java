package com.evtetro.sdk.tracking.permission;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.evtetro.sdk.tracking.TrackingStateObserver;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.utils.TrackingError;

/**
 * Screen without content that asks the user for the location permission and then carries on
 * with what the SDK was asked to do: start tracking or get one location. When the permission is
 * refused, tracking listeners get TrackingError 3.
 */
public class LocationPermissionActivity extends Activity {

    /** Boolean extra: carry on once the permission is granted. */
    public static final String KEY_IS_START_BEACON = "com.evtetro.sdk.KEY_IS_START_BEACON";
    /** Int extra: LOCATION_MODE_TRACKING or LOCATION_MODE_SINGLE. */
    public static final String KEY_LOCATION_MODE = "com.evtetro.sdk.KEY_LOCATION_MODE";
    public static final int LOCATION_MODE_TRACKING = 0;
    public static final int LOCATION_MODE_SINGLE = 1;

    /**
     * Ties the answer in onRequestPermissionsResult to this request.
     */
    private static final int REQUEST_LOCATION = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated screen does not show the dialog a second time.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, CheckPermission.LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other requests are ignored and leave the screen open.
        if (requestCode != REQUEST_LOCATION) return;
        // Without the mode extra the request counts as tracking, which needs precise location.
        boolean single = getIntent().getIntExtra(KEY_LOCATION_MODE, LOCATION_MODE_TRACKING) == LOCATION_MODE_SINGLE;
        // The grant is read back from the system, not from grantResults. A coarse-only answer
        // therefore fails tracking but passes a single location.
        boolean granted = single ? CheckPermission.checkSingleLocationPermission(this) : CheckPermission.isLocationPermission(this);
        if (!granted) {
            TrackingStateObserver.getInstance().onError(new TrackingError(TrackingError.PERMISSION_DENIED_ERROR,
                    CheckPermission.getPermissionText(this)));
        } else if (getIntent().getBooleanExtra(KEY_IS_START_BEACON, false)) {
            ISdkManager sdkManager = SdkManagerProvider.getSdkManager(this);
            if (single) {
                sdkManager.getOneTimeLocationUpdate();
            } else {
                sdkManager.startTracking();
            }
        }
        // Closes on every outcome, including denial and a grant without KEY_IS_START_BEACON.
        finish();
    }
}
