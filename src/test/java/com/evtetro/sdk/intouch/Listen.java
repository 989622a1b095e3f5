package com.evtetro.sdk.intouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowLooper;

/**
 * A listener of any of the SDK's callback interfaces (onSuccess / onError) that records the
 * answer, and waits for it.
 */
final class Listen<L> {
    final L listener;
    private final CompletableFuture<Object[]> answer = new CompletableFuture<>();
    private final AtomicInteger answers = new AtomicInteger();
    private volatile String method;

    private Listen(Class<L> type) {
        // One proxy per Listen. Any call to an interface method counts as an answer, whatever its
        // name.
        listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object's methods are answered here so that equals, hashCode or logging the proxy
                // never counts as an answer; toString gives the interface name.
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            }
            answers.incrementAndGet();
            method = m.getName();
            // Only the first call's arguments are kept. Later calls still raise answers, which
            // await() requires to be exactly 1.
            answer.complete(args == null ? new Object[0] : args);
            return null;
        }));
    }

    static <L> Listen<L> to(Class<L> type) {
        return new Listen<>(type);
    }

    /** Waits for onSuccess; its argument, or null for onSuccess(). */
    @SuppressWarnings("unchecked")
    <T> T success() {
        Object[] args = await();
        assertEquals("answer " + Arrays.toString(args), "onSuccess", method);
        return args.length > 0 ? (T) args[0] : null;
    }

    /** Waits for onError; its three strings. */
    String[] error() {
        Object[] args = await();
        assertEquals("answer " + Arrays.toString(args), "onError", method);
        // Pads to three with nulls when onError got fewer arguments; an argument that is not a
        // String throws ArrayStoreException.
        return Arrays.copyOf(args, 3, String[].class);
    }

    /** Whether an answer came, once the main looper has run what it holds. */
    boolean answered() {
        ShadowLooper.idleMainLooper();
        return answer.isDone();
    }

    private Object[] await() {
        // Gives up after 20 s. The main looper is idled every 5 ms because Robolectric runs
        // callbacks posted to it only when it is idled.
        long end = System.currentTimeMillis() + 20_000;
        try {
            while (!answer.isDone() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            assertTrue("no answer", answer.isDone());
            // A listener that answered twice fails here even if its first answer was right, though
            // only calls made by this point are counted.
            assertEquals("answers", 1, answers.get());
            return answer.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
