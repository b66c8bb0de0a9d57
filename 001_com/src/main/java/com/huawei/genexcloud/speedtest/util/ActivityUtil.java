/*
 * Reports whether the given activity class resolves to a component and is the base activity of the
 * most recent running task.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

public class ActivityUtil {

    public static boolean isExistActivityInStack(Class<?> value, Context context) {
        ComponentName componentName = new Intent(context, value)
            .resolveActivity(context.getPackageManager());
        boolean returnValue = false;
        // A class that does not resolve to an activity gives false without any query to
        // ActivityManager.
        if (componentName != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Passing 1 asks for at most one task, the most recent, so only that task's base
            // activity is compared.
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();
            // The loop stops at the first match, so the result is true only when a listed task's
            // base activity equals the resolved component.
            for (boolean returnValueTemp = false; iterator.hasNext(); returnValue = returnValueTemp) {
                ActivityManager.RunningTaskInfo info = iterator.next();
                returnValueTemp = componentName.equals(info.baseActivity);
                returnValue = returnValueTemp;
                if (returnValueTemp) {
                    break;
                }
            }
        }

        return returnValue;
    }
}
