/*
 * Robolectric tests that hand data messages to EvtetroMessagingService and check when tracking is
 * restarted, and that starting and stopping tracking queue Firebase topic operations for the
 * beacon topic. Every test begins in setUp with freshProcess, a stub TelematicsServer, a login,
 * fine-location permission and a recorder that writes tracking-state callbacks into heard. push
 * builds a new service for each message and calls onMessageReceived directly, so no Firebase
 * connection takes part. tearDown deletes any FirebaseApp a test set up and stops the server.
 */
package com.evtetro.sdk.tracking;

import static com.evtetro.sdk.tracking.TrackingTestSupport.freshProcess;
import static com.evtetro.sdk.tracking.TrackingTestSupport.recordTrackingStates;
import static com.evtetro.sdk.tracking.TrackingTestSupport.login;
import static com.evtetro.sdk.tracking.TrackingTestSupport.reportRunning;
import static com.evtetro.sdk.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.evtetro.sdk.intouch.EvtetroMessagingService;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;
import com.evtetro.stub.server.TelematicsServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Push messages (EvtetroMessagingService) and the beacon topic, after login. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A CopyOnWriteArrayList, so callbacks that add from another thread can still be read safely
     * by the test thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Application app;
    private TelematicsServer server;
    private ISdkManager sdk;

    @Before
    public void setUp() throws Exception {
        // freshProcess must come first: it clears the SDK singletons that still hold the previous
        // test's application before anything new is created.
        app = freshProcess();
        server = new TelematicsServer(TrackingTestSupport.CLIENT_ID, TrackingTestSupport.CLIENT_SECRET, 0).start();
        login(app, server);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sdk = SdkManagerProvider.getSdkManager(app);
        // The recorder is attached after login, so heard holds only the tracking states the test
        // itself causes.
        recordTrackingStates(sdk, heard);
    }

    @After
    public void tearDown() {
        // FirebaseApp keeps its apps in a static registry, so deleting them lets a later test
        // initialize the default app again without a clash.
        for (FirebaseApp firebase : FirebaseApp.getApps(app)) firebase.delete();
        server.stop();
    }

    /** Tracking was enabled, then the service went away (e.g. the system killed it). */
    @Test
    public void typeZeroPushRestartsEnabledTrackingThatIsNotRunning() {
        sdk.startTracking();
        // Consumes the start intent from startTracking, so the assertion below sees only a start
        // caused by the push.
        shadowOf(app).getNextStartedService();
        // Clearing drops the "start" from startTracking, leaving only what the push causes.
        heard.clear();

        // Tracking is enabled but no running service has been reported, so this type 0 push is
        // expected to start BeaconTrackerService again and fire "start" once.
        push("{\"type\":0,\"title\":\"Tracking\",\"message\":\"resume\"}");

        assertEquals(BeaconTrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(List.of("start"), heard);
    }

    @Test
    public void otherPushesChangeNothing() {
        // Sent before tracking is enabled, so it must not start anything.
        push("{\"type\":0,\"title\":\"Tracking\",\"message\":\"not enabled\"}");
        sdk.startTracking();
        shadowOf(app).getNextStartedService();
        heard.clear();
        // A non-zero type, a non-numeric type and text that is not JSON must all be ignored.
        push("{\"type\":1,\"title\":\"Other\",\"message\":\"m\"}");
        push("{\"type\":\"zero\"}");
        push("not json");
        // With the service reported as running, the last type 0 push has nothing to restart.
        reportRunning(app, BeaconTrackerService.class);
        push("{\"type\":0,\"title\":\"Tracking\",\"message\":\"running\"}");

        // Null means no service was started after the one consumed above.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void startAndStopSubscribeToAndLeaveTheBeaconTopic() {
        // The app sets up Firebase. With no Play services on the device (as here) Firebase keeps the
        // topic operations queued; the invalid API key also keeps its installation service uncalled.
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1234567890:android:0123456789abcdef")
                .setApiKey("not-a-key").setProjectId("evtetro-test").setGcmSenderId("1234567890").build());

        sdk.startTracking();
        // Starting tracking is expected to queue exactly one subscribe to beacon_android.
        waitFor(() -> topicQueue().equals("S!beacon_android,"));
        sdk.stopTracking();
        // Stopping appends a leave for the same topic behind the queued subscribe, because nothing
        // drains the queue here.
        waitFor(() -> topicQueue().equals("S!beacon_android,U!beacon_android,"));
    }

    private void push(String data) {
        // A new service goes through onCreate for each message, so each push is handled by a
        // freshly created instance.
        EvtetroMessagingService service = Robolectric.buildService(EvtetroMessagingService.class).create().get();
        // The JSON payload travels under the data key "data"; the sender string has the "<sender
        // id>@fcm.googleapis.com" form.
        service.onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com").addData("data", data).build());
    }

    /** Firebase Messaging's own queue of topic operations ("S!topic" subscribe, "U!topic" leave). */
    private String topicQueue() {
        // Returns the empty string while nothing is queued, so the waitFor conditions above keep
        // looping until an operation appears.
        return app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
    }
}
