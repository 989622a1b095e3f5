package com.evtetro.sdk.tracking;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric shadows (listed in robolectric.properties, so every test shares one sandbox and the
 * native library loads once) for the "Google Play services available" case. Off, they hand every
 * call to the real Play services library (which finds no Play services under Robolectric). On
 * ({@link #available}), they play what lives in the Play services app of a phone: availability
 * SUCCESS and the far side of the fused location and activity recognition clients, which record
 * each request so a test can answer as Play services would.
 */
public final class PlayServicesShadows {

    /** Set by a test, cleared by {@link #reset()} after it. */
    static boolean available;
    /** Requests the SDK made while available, in order: method name followed by its arguments. */
    static final List<Object[]> CALLS = new CopyOnWriteArrayList<>();

    private PlayServicesShadows() {
    }

    static void reset() {
        // Static state outlives a test because every test shares one sandbox; tearDown calls this.
        available = false;
        CALLS.clear();
    }

    /** GoogleApiAvailability answers through this base class (it has no type missing here). */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class Availability {
        @RealObject
        private GoogleApiAvailabilityLight real;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // @Direct runs the real method, bypassing this shadow, so the call does not land back
            // here.
            return available ? ConnectionResult.SUCCESS
                    : reflector(AvailabilityReflector.class, real).isGooglePlayServicesAvailable(context);
        }
    }

    @Implements(LocationServices.class)
    public static class Fused {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            // Off, the real client is built exactly as if no shadow were installed.
            return available ? client(FusedLocationProviderClient.class)
                    : reflector(FusedReflector.class).getFusedLocationProviderClient(context);
        }
    }

    @Implements(ActivityRecognition.class)
    public static class Recognition {
        @Implementation
        protected static ActivityRecognitionClient getClient(Context context) {
            return available ? client(ActivityRecognitionClient.class)
                    : reflector(RecognitionReflector.class).getClient(context);
        }
    }

    /** The last request named {@code method}: its arguments. */
    static Object[] last(String method) {
        // Searched from the end so the latest request of that name wins.
        for (int i = CALLS.size() - 1; i >= 0; i--) {
            if (CALLS.get(i)[0].equals(method)) return CALLS.get(i);
        }
        throw new AssertionError("no " + method + " in " + CALLS.size() + " requests");
    }

    private static <T> T client(Class<T> type) {
        // java.lang.reflect.Proxy needs interface types, which both client types here are.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // The method name goes in slot 0 and the arguments follow; a call with no arguments
            // stores just the name.
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            CALLS.add(call);
            // A completed Task lets the SDK's success listeners run; other methods return null.
            return method.getReturnType() == Task.class ? Tasks.forResult(null) : null;
        }));
    }

    @ForType(GoogleApiAvailabilityLight.class)
    interface AvailabilityReflector {
        /**
         * Reaches the original method, not this shadow.
         */
        @Direct
        int isGooglePlayServicesAvailable(Context context);
    }

    @ForType(LocationServices.class)
    interface FusedReflector {
        @Static
        @Direct
        FusedLocationProviderClient getFusedLocationProviderClient(Context context);
    }

    @ForType(ActivityRecognition.class)
    interface RecognitionReflector {
        @Static
        @Direct
        ActivityRecognitionClient getClient(Context context);
    }
}
