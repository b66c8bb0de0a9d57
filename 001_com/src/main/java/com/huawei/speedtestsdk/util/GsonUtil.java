/*
 * Converts between objects and JSON text using a new Gson for each call. fromStringToBean turns
 * any parse failure into null. fromStringToList reads a JSON array with org.json and maps each
 * element through Gson on its own.
 */
package com.huawei.speedtestsdk.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * gson工具类
 */
public class GsonUtil {
    private static final String TAG = GsonUtil.class.getSimpleName();

    public static String fromBeanToString(Object obj){
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public static <T> T fromStringToBean(String rsp,Class<T> clazz){
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(rsp, clazz);

        }catch (Exception e){
            // unparsable input yields null
        }
        return t;
    }

    public static <T> List<T> fromStringToList(String rsp,Class<T> clazz){
        List<T> mList = new ArrayList();
        Gson gson = new Gson();
        try {
            // Text that is not a JSON array throws JSONException here, and the method then returns
            // the empty list.
            JSONArray array = new JSONArray(rsp);
            for (int i = 0; i < array.length();i++){
                // Each element is turned back into text before Gson reads it. A Gson failure here
                // is a runtime exception, so the JSONException handler does not catch it.
                T t = gson.fromJson(array.get(i).toString(),clazz);
                mList.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }
}
