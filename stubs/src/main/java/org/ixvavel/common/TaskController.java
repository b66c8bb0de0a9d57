// Stand-in for xUtils3's task controller (org.xutils.common.TaskController, repackaged as
// org.ixvavel; the library is not served): b() runs a task on a worker thread and hands its
// callbacks to the main thread, a() runs it on the calling thread and returns its result.
package org.ixvavel.common;

import android.os.Handler;
import android.os.Looper;

import org.ixvavel.http.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskController {
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public <T> HttpTask<T> b(final HttpTask<T> task) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(mainHandler::post);
                } catch (Throwable ignored) {
                    // The callbacks have been told.
                }
            }
        });
        return task;
    }

    public <T> T a(HttpTask<T> task) throws Throwable {
        return task.run(Runnable::run);
    }
}
