// Stand-in for HMS Push Kit (com.huawei.hms.push.HmsMessaging): keeps whether push notifications
// are on for this device. Push delivery itself is not rebuilt.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

public final class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOffPush() {
        context.getSharedPreferences("hms_push", Context.MODE_PRIVATE).edit()
                .putBoolean("push_on", false).apply();
        return Tasks.fromResult(null);
    }
}
