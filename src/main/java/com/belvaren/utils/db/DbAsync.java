/*
 * Queues jobs on one background thread, turns a thrown exception into false, and posts the answer
 * back through a main-looper Handler.
 */
package com.belvaren.utils.db;

import android.os.Handler;
import android.os.Looper;

import com.belvaren.ui.interfaces.I_Result;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a database job off the main thread and hands its answer to the caller on the main thread.
 */
class DbAsync {
    /**
     * A single worker thread runs jobs one at a time, in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void run(final Callable<Boolean> job, final I_Result result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Boolean flag;
                try {
                    flag = job.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A job that throws reports false, the same as a job that did not succeed.
                    flag = false;
                }
                final Boolean answer = flag;
                // The answer is posted to the main thread, so setResult may touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is allowed; the job still runs and its answer is dropped.
                        if (result != null) {
                            result.setResult(answer);
                        }
                    }
                });
            }
        });
    }
}
