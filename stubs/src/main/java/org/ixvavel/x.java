// Stand-in for xUtils3's entry class (org.xutils.x, repackaged as org.ixvavel; the library is not
// served): a() is the application, e() the controller that runs HTTP tasks.
package org.ixvavel;

import android.app.Application;

import org.ixvavel.common.TaskController;

public final class x {
    private static final TaskController TASK_CONTROLLER = new TaskController();

    private static volatile Application app;

    private x() {
    }

    /**
     * The application of this process, taken from the framework the first time it is asked for.
     */
    public static Application a() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return app;
    }

    public static TaskController e() {
        return TASK_CONTROLLER;
    }
}
