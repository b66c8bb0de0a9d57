/*
 * Stand-in for the Huawei secure SDK's SafeIntent: an Intent copy whose getters never throw on a
 * malformed or hostile extras bundle (they log and return the default instead).
 */
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getAction() {
        try {
            return super.getAction();
        } catch (Throwable e) {
            Log.e(TAG, "getAction exception: " + e.getMessage());
            return "";
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (Throwable e) {
            Log.e(TAG, "getExtras exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "hasExtra exception: " + e.getMessage());
            return false;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getStringExtra exception: " + e.getMessage());
            return "";
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getIntExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getLongExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getBooleanExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        try {
            return super.getFloatExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getFloatExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public double getDoubleExtra(String name, double defaultValue) {
        try {
            return super.getDoubleExtra(name, defaultValue);
        } catch (Throwable e) {
            Log.e(TAG, "getDoubleExtra exception: " + e.getMessage());
            return defaultValue;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getSerializableExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getParcelableExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            return super.getParcelableArrayListExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getParcelableArrayListExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getStringArrayListExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (Throwable e) {
            Log.e(TAG, "getBundleExtra exception: " + e.getMessage());
            return null;
        }
    }
}
