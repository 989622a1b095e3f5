/*
 * Shared fixture for the tracking tests: a fresh SDK state per Robolectric application, login
 * against the stub server, and helpers for waiting, database reads and running-service reports.
 * freshProcess must run before anything touches the SDK: it clears static singletons that hold the
 * previous test's application by reflection and sets up WorkManager with a synchronous executor.
 * login blocks until the auth callback answers and fails the test on error. waitFor pumps the main
 * looper while polling, because many SDK callbacks and posted tasks run there. stored and offMain
 * keep Room queries off the main thread.
 */
package com.evtetro.sdk.tracking;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import androidx.room.RoomDatabase;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evtetro.sdk.intouch.InTouch;
import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;
import com.evtetro.sdk.tracking.transport.LocationTransportManager;
import com.evtetro.sdk.tracking.utils.TrackingError;
import com.evtetro.stub.server.TelematicsServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Test fixture: a fresh app process per test, login against the replacement server, waiting. */
final class TrackingTestSupport {

    /**
     * Must match the credentials each test passes to TelematicsServer, or login fails.
     */
    static final String CLIENT_ID = "client-1";
    static final String CLIENT_SECRET = "secret-1";

    /** Singletons that hold the previous test's application (Robolectric makes one per test). */
    private static final String[] PROCESS_STATE = {
            "com.evtetro.sdk.tracking.transport.LocationTransportManager#worker",
            "com.evtetro.sdk.tracking.base.SdkManagerImpl#sdkManager",
            "com.evtetro.sdk.tracking.core.utils.CorePreference#sharedPref",
            "com.evtetro.sdk.tracking.core.db.BeaconDatabase#INSTANCE",
            "com.evtetro.sdk.tracking.core.db.LocationStorage#locationStorage",
            "com.evtetro.sdk.tracking.core.service.TcpController#controller",
            "com.evtetro.sdk.tracking.core.service.CrashDetectionController#mCrashDetectionController",
            "com.evtetro.sdk.tracking.TrackingStateObserver#observer",
            "com.evtetro.sdk.tracking.LocationChangeObserver#observer",
            "com.evtetro.sdk.tracking.DeviceStateChangeObserver#observer",
            "com.evtetro.sdk.intouch.InTouchController#inTouchManager",
            "com.evtetro.sdk.intouch.InTouchManagerFactory#inTouchManager",
            "com.evtetro.sdk.intouch.api.RetrofitApiClient#retrofit",
            "com.evtetro.sdk.intouch.api.RetrofitApiClient#atlasOkHttpClient",
    };

    private TrackingTestSupport() {
    }

    /** Starts the app as a new process would and WorkManager with the test driver. */
    static Application freshProcess() throws Exception {
        for (String entry : PROCESS_STATE) {
            // A class or field not found makes Class.forName or getDeclaredField throw, failing
            // setUp instead of leaving stale state.
            String[] parts = entry.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            Object old = field.get(null);
            // The worker's executor may still be writing to the database; closing the database
            // first could fail that write.
            if (old instanceof LocationTransportManager) {
                // Its thread may still be writing: the database closes only once that is done.
                Field thread = LocationTransportManager.class.getDeclaredField("thread");
                thread.setAccessible(true);
                ExecutorService executor = (ExecutorService) thread.get(old);
                // shutdown lets queued tasks finish; awaitTermination waits up to 10 s for them.
                executor.shutdown();
                executor.awaitTermination(10, TimeUnit.SECONDS);
            }
            // Closing the old Room database lets the next test open its own on the new
            // application.
            if (old instanceof RoomDatabase) ((RoomDatabase) old).close();
            // Nulling the static field drops the old instance that holds the previous application.
            field.set(null, null);
        }
        // These public statics of the service outlive each test, so they are reset to these start
        // values.
        com.evtetro.sdk.tracking.core.service.BeaconTrackerService.IS_SHOWING_NOTIFICATION = false;
        com.evtetro.sdk.tracking.core.service.BeaconTrackerService.totalSatelliteInFix = -1;
        // Robolectric creates a new application for each test; this returns the current one.
        Application app = RuntimeEnvironment.getApplication();
        // SynchronousExecutor runs work on the thread that triggers it, and the test init gives
        // UploadTest a TestDriver to mark constraints met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        return app;
    }

    /** Logs in through the REST facade against the server; fails the test when login fails. */
    static void login(Context context, TelematicsServer server) {
        // Sets the server URL system property before initialize, so the SDK is pointed at this
        // test's server.
        System.setProperty("evtetro.server.url", server.url());
        // The callback may come from another thread; AtomicReference makes its result visible to
        // the waiting test thread.
        AtomicReference<String> outcome = new AtomicReference<>();
        InTouch.initialize(context, "phone", CLIENT_ID, CLIENT_SECRET, null, "device-code-1", new IAuthListener() {
            @Override
            public void onSuccess(Long userId) {
                outcome.set("ok");
            }

            @Override
            public void onError(String errorCode, String errorMessage, String error) {
                outcome.set(errorCode + " " + errorMessage);
            }
        });
        // Blocks, pumping the main looper, until either callback has set an outcome, or fails
        // after 10 s.
        waitFor(() -> outcome.get() != null);
        // On failure the assertion message carries the error code and message.
        assertTrue(outcome.get(), "ok".equals(outcome.get()));
    }

    /** Records what tracking-state listeners hear: "start", "stop", "error <code>". */
    static void recordTrackingStates(ISdkManager sdk, List<String> heard) {
        // Each callback appends its fixed string, e.g. an error with code 3 appends "error 3".
        sdk.addTrackingStateListener(new TrackingStateObserver.OnTrackingStateChangeListener() {
            @Override
            public void onError(TrackingError error) {
                heard.add("error " + error.getCode());
            }

            @Override
            public void onTrackingStart() {
                heard.add("start");
            }

            @Override
            public void onTrackingStop() {
                heard.add("stop");
            }
        });
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // Deadline is 10 000 ms from now; each pass idles the main looper, checks the condition
        // and sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only if the condition never held before the deadline.
        fail("condition not met in 10 s");
    }

    /** Runs a database call off the main thread, as Room requires. */
    static <T> T offMain(Callable<T> call) throws Exception {
        // Each call runs on a new single-thread executor and waits at most 10 s; failures arrive
        // as ExecutionException and a timeout as TimeoutException.
        return Executors.newSingleThreadExecutor().submit(call).get(10, TimeUnit.SECONDS);
    }

    /** How many records the database holds. */
    static int stored() {
        try {
            // Checked exceptions become AssertionError, so stored can be used inside
            // BooleanSupplier lambdas given to waitFor.
            return offMain(() -> LocationStorageProvider.getStorageEngine().getRecordsCount());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the system reports while the service runs (Robolectric keeps no such list itself). */
    static void reportRunning(Context context, Class<?> service) {
        // Reports the service as running in this app's process; setServices replaces the shadow's
        // list with this single entry.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, service);
        info.process = context.getPackageName();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }
}
