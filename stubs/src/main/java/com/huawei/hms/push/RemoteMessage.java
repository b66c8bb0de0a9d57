package com.huawei.hms.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for HMS Push Kit's received message (push delivery is not rebuilt): the key/value data
 * it carries.
 */
public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public String getMessageId() {
        return data.getString("msgId");
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        for (String key : data.keySet()) {
            Object v = data.get(key);
            map.put(key, v == null ? null : String.valueOf(v));
        }
        return map;
    }
}
