// Stand-in for HMS Core's instance id (com.huawei.hms.aaid.HmsInstanceId): issues a token for the
// app id, generated once and kept on the device. Push delivery itself is not rebuilt.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public final class HmsInstanceId {
    private static final int ERROR_ARGUMENTS_INVALID = 907135000;

    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty() || scope == null || scope.isEmpty()) {
            throw new ApiException(ERROR_ARGUMENTS_INVALID, "app id or scope is empty");
        }
        String key = "token_" + appId + "_" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
