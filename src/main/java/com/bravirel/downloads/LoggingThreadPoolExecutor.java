/*
 * Thread pool that logs, under the DownloadManager tag, any exception a task ended with, including
 * exceptions captured inside Future-wrapped tasks.
 */
package com.bravirel.downloads;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
    LoggingThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // A task added through submit() is wrapped in a Future that captures its exception, so
        // throwable arrives null. Calling get() on the already finished future surfaces that
        // exception without blocking.
        if (throwable == null && runnable instanceof Future) {
            try {
                ((Future) runnable).get();
            } catch (CancellationException cancellationException) {
                throwable = cancellationException;
            } catch (ExecutionException executionException) {
                // The task's own exception is logged, not the ExecutionException wrapper.
                throwable = executionException.getCause();
            } catch (InterruptedException interruptedException) {
                // Restores the interrupt flag so the worker thread still sees it.
                Thread.currentThread().interrupt();
            }
        }
        if (throwable != null) {
            Log.w("DownloadManager", "Uncaught exception", throwable);
        }
    }
}
