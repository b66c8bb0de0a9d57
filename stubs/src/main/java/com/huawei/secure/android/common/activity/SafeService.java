/*
 * Stand-in for the Huawei secure SDK's SafeService: a Service that hands each start command on
 * with its intent wrapped in a SafeIntent.
 */
package com.huawei.secure.android.common.activity;

import android.app.Service;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;

public abstract class SafeService extends Service {
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent == null ? null : new SafeIntent(intent), startId);
    }
}
