package com.huawei.hms.network.speedtest.common.ui.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * AppCompatActivity whose intent is a SafeIntent, so reading extras from a bad or hostile intent
 * gives defaults instead of crashing the screen.
 */
public class SafeAppCompatActivity extends AppCompatActivity {
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        if (intent == null || intent instanceof SafeIntent) {
            return intent;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        super.setIntent(safeIntent);
        return safeIntent;
    }
}
