/*
 * Converts between JSON text and objects with a new Gson instance per call. For arrays, org.json
 * splits the elements and Gson maps each one. Most parse failures are logged and turned into null
 * or an empty list rather than thrown.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    private static final String TAG = "GsonUtil";

    public static String fromBeanToString(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * The lenient reader accepts relaxed JSON such as unquoted names. After one value is read, any
     * remaining token makes the call fail. Every failure, including that one, is logged and
     * returns null.
     */
    public static <T> T fromReaderToBean(Reader reader, Class<T> cls) {
        Gson gson = new Gson();
        T result = null;
        JsonReader jsonReader = gson.newJsonReader(reader);
        jsonReader.setLenient(true);
        TypeAdapter<T> adapter = gson.getAdapter(cls);
        try {
            result = adapter.read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } catch (Exception exception) {
            LogManager.e(TAG, "fromStringToList Exception: ", exception);
            return null;
        }
        return result;
    }

    /**
     * Any parse exception is logged without its details and gives null. The caller cannot tell
     * this apart from input that Gson maps to null.
     */
    public static <T> T fromStringToBean(String jsonString, Class<T> cls) {
        Gson gson = new Gson();
        T bean = null;
        try {
            bean = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            LogManager.e(TAG, "fromStringToBean catch a Exception: ");
        }
        return bean;
    }

    /**
     * Invalid array text gives an empty list, because the JSONException is thrown before any
     * element is added. Each element goes back through its string form into Gson. A JSON null
     * element becomes the text "null" and is added as a null entry. Gson's own exceptions are not
     * caught here.
     */
    public static <T> List<T> fromStringToList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int count = 0;
            while (count < jsonArray.length()) {
                T bean = gson.fromJson(jsonArray.get(count).toString(), cls);
                list.add(bean);
                count++;
            }
        } catch (JSONException e) {
            LogManager.e(TAG, "fromStringToList Exception: ");
        }
        return list;
    }

    /**
     * JSONObject writes "/" as "\/". Removing every backslash turns "a\/b" back into "a/b", but it
     * also removes backslashes from any other escapes inside the values.
     */
    public static String stringToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString().replace("\\", "");
    }


}
