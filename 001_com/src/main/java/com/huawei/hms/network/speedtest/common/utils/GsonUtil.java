/*
 * Converts between objects and JSON text with Gson, creating a new Gson for each call and keeping
 * no shared state. Parse failures are logged, and the caller gets null or a list holding only the
 * elements parsed so far.
 */
package com.huawei.hms.network.speedtest.common.utils;

import com.google.gson.Gson;
import com.huawei.hms.network.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonUtil {
    private static final String TAG = "GsonUtil";

    public static String fromBeanToString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static <T> T fromStringToBean(String msg, Class<T> type) {
        T t = null;
        Gson gson = new Gson();
        // Any exception during parsing yields null.
        try {
            t = gson.fromJson(msg, type);
        } catch (Exception e) {
            LogManager.e(TAG, "fromStringToBean catch a Exception: ");
        }
        return t;
    }

    public static <T> List<T> fromStringToList(String s, Class<T> cls) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // Text that is not a JSON array yields an empty list. Each element is turned back into
            // text with toString and then parsed into cls by Gson.
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.get(i).toString(), cls));
            }
        } catch (JSONException e) {
            LogManager.e(TAG, "fromStringToList Exception: ");
        }
        return list;
    }
}
