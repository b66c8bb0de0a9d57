// Stand-in for the HMS thread-hook switch (com.huawei.hms.app.ThreadHook): thread monitoring is
// not rebuilt; the switch is kept so the app's setup runs.
package com.huawei.hms.app;

public final class ThreadHook {
    private static volatile boolean enabled;

    private ThreadHook() {
    }

    public static void enableThreadHook() {
        enabled = true;
    }
}
