/*
 * Stand-in for the Huawei secure SDK's IntentUtils: starts activities and swallows (logs) the
 * exceptions a missing or refused target throws.
 */
package com.huawei.secure.android.common.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class IntentUtils {
    private static final String TAG = "IntentUtils";

    private IntentUtils() {
    }

    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.e(TAG, "safeStartActivity: context or intent is null");
            return false;
        }
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "safeStartActivity: " + e.getMessage());
            return false;
        }
    }

    public static boolean safeStartActivityForResultStatic(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            Log.e(TAG, "safeStartActivityForResult: activity or intent is null");
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "safeStartActivityForResult: " + e.getMessage());
            return false;
        }
    }
}
