package com.bravirel.app.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread.
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * @param priority the Java thread priority the task runs at (1 = Thread.MIN_PRIORITY)
     */
    public static void execute(final Runnable task, final int priority) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(priority);
                task.run();
            }
        });
    }
}
