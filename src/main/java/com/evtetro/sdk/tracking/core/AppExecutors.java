package com.evtetro.sdk.tracking.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide executors: disk work, network work and the main thread.
 */
public class AppExecutors {

    private static volatile AppExecutors sInstance;

    private final ExecutorService diskIO;
    private final ExecutorService networkIO;
    private final Executor mainThread;

    private AppExecutors() {
        // Threads are made as needed: CrashDetectionController keeps one busy with its loop,
        // and database writes must still run beside it.
        diskIO = Executors.newCachedThreadPool();
        // At most three network tasks run at once; further tasks wait in the queue.
        networkIO = Executors.newFixedThreadPool(3);
        mainThread = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        // Double-checked locking. sInstance must stay volatile so no thread sees a half-built
        // instance.
        if (sInstance == null) {
            synchronized (AppExecutors.class) {
                if (sInstance == null) {
                    sInstance = new AppExecutors();
                }
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Always queues the task on the main looper, never runs it inline, even when called
            // from the main thread.
            mainThreadHandler.post(command);
        }
    }
}
