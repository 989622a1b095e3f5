package com.evtetro.sdk.tracking.core.activityrecognization;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.evtetro.sdk.tracking.core.utils.Utils;

/**
 * Chooses between the HMS and Google engines; static-only, so instances are blocked.
 */
public class RecognitionEngineProvider {

    private static final String HUAWEI_LOCATION_SERVICES = "com.huawei.hms.location.LocationServices";

    private RecognitionEngineProvider() {
    }

    /**
     * Retrieves the best {@link RecognitionEngine} for a given context.
     * <p>
     * When the Huawei location services are on the classpath and Huawei Mobile Services
     * are available on the device, a {@link HmsRecognitionEngineImpl} based engine is returned;
     * otherwise a {@link GoogleRecognitionEngineImpl} based engine is returned.
     *
     * @param context a valid Context
     * @return a RecognitionEngine instance based on the criteria above
     */
    @NonNull
    public static RecognitionEngine getBestRecognitionEngine(@NonNull Context context) {
        Utils.checkNotNull(context, "context == null");
        return getRecognitionEngine(context);
    }

    private static RecognitionEngine getRecognitionEngine(@NonNull Context context) {
        // The class-name check runs first so HuaweiApiAvailability is only touched when HMS
        // location is on the classpath.
        if (Utils.isOnClasspath(HUAWEI_LOCATION_SERVICES)) {
            // 0 means Huawei Mobile Services are available
            if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
                    == 0) {
                // The application context is passed so the engine, which outlives the call, does
                // not hold an Activity.
                return new RecognitionEngineProxy(new HmsRecognitionEngineImpl(
                        context.getApplicationContext()));
            } else {
                // Huawei location services are on the classpath but Huawei Mobile Services are not available
                return new RecognitionEngineProxy(new GoogleRecognitionEngineImpl(context.getApplicationContext()));
            }
        }

        // Huawei location services not on the classpath, defaulting to Google
        return new RecognitionEngineProxy(new GoogleRecognitionEngineImpl(context.getApplicationContext()));
    }
}
