/*
 * Stands in for the promise a React Native module method receives. resolve and reject record the
 * outcome, and resolved, rejected or outcome block until it settles. While waiting they idle the
 * Robolectric main looper, so work posted there can run.
 */
package com.evtetro.sdk.intouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowLooper;

/**
 * The promise JavaScript would hand to a module method: records how it settled, and waits for it.
 */
final class Answer implements Promise {
    /**
     * Keeps only the first settlement, as a tagged array.
     */
    private final CompletableFuture<Object[]> settled = new CompletableFuture<>();
    /**
     * Counts every settlement, even those the future ignores, so await can assert there was
     * exactly one.
     */
    private final AtomicInteger settlements = new AtomicInteger();

    @Override
    public void resolve(Object value) {
        settlements.incrementAndGet();
        settled.complete(new Object[]{"resolve", value});
    }

    @Override
    public void reject(String code, String message) {
        settlements.incrementAndGet();
        settled.complete(new Object[]{"reject", code, message});
    }

    /** Waits for resolve; the map it resolved with. */
    ReadableMap resolved() {
        Object[] outcome = await();
        assertEquals("settled " + java.util.Arrays.toString(outcome), "resolve", outcome[0]);
        return (ReadableMap) outcome[1];
    }

    /** Waits for reject; its code and message. */
    String[] rejected() {
        Object[] outcome = await();
        assertEquals("settled " + java.util.Arrays.toString(outcome), "reject", outcome[0]);
        return new String[]{(String) outcome[1], (String) outcome[2]};
    }

    /** Waits for either; "resolve <value>" or "reject <code> <message>". */
    String outcome() {
        Object[] outcome = await();
        // Two elements mean resolve and three mean reject, so resolving with "success" gives
        // "resolve success".
        return outcome[0] + " " + (outcome.length == 2 ? outcome[1] : outcome[1] + " " + outcome[2]);
    }

    private Object[] await() {
        // Waits at most 20 seconds of wall time, checking every 5 ms.
        long end = System.currentTimeMillis() + 20_000;
        try {
            while (!settled.isDone() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            assertTrue("not settled", settled.isDone());
            assertEquals("settlements", 1, settlements.get());
            return settled.get();
        } catch (Exception e) {
            // Assertion failures are Errors and pass through unwrapped; only exceptions such as
            // interruption are wrapped here.
            throw new AssertionError(e);
        }
    }
}
