/*
 * Implements the conversions with one Gson instance held by a holder-class singleton. The parsing
 * methods catch JsonSyntaxException and return null or an empty collection instead of throwing.
 * map round-trips an object through JSON text into a generic map. opt and opts parse nothing: they
 * filter objects that already exist by their runtime type.
 */
package com.huawei.cloudtwopizza.storm.foundation.parcel;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data conversion implementation based on Gson.
 */
public class ParcelFormatImpl implements IfsParcelFormat {
    private Gson mGson = new Gson();

    private ParcelFormatImpl() {
    }

    /**
     * Get a singleton instance of 'data conversion' implementation.
     *
     * @return ParcelFormatImpl instance.
     */
    public static ParcelFormatImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Map<String, Object> map(Object obj) {
        Map<String, Object> map;
        try {
            String params = mGson.toJson(obj);
            // The subclass captures the generic type Map<String, Object>, which a plain Class
            // argument cannot express. Gson then fills nested objects as maps and numbers as
            // Double, so an int field of 3 becomes 3.0.
            com.google.gson.reflect.TypeToken<Map<String, Object>> typeToken = new MapTypeToken();
            map = mGson.fromJson(params, typeToken.getType());
        } catch (com.google.gson.JsonSyntaxException e) {
            map = new HashMap<>(16);
        }
        return map;
    }

    @Override
    public <T> T object(String rcText, Class<T> cls) {
        T object;
        // Null or empty text returns null without calling Gson.
        if (TextUtils.isEmpty(rcText)) {
            object = null;
        } else {
            try {
                object = mGson.fromJson(rcText, cls);
            } catch (com.google.gson.JsonSyntaxException e) {
                object = null;
            }
        }
        return object;
    }

    @Override
    public <T> List<T> objects(String objectsRaw, Class<T> cls) {
        List<T> objectList;
        try {
            // The text is parsed to a tree first, so JSON that is not an array, such as an object,
            // yields an empty list instead of failing. Null input gives a null element and
            // therefore an empty list.
            com.google.gson.JsonElement element = mGson.fromJson(objectsRaw, com.google.gson.JsonElement.class);
            objectList = new ArrayList<>(16);
            if (element != null && element.isJsonArray()) {
                for (com.google.gson.JsonElement item : element.getAsJsonArray()) {
                    // A JSON null element is added to the list as null.
                    objectList.add(mGson.fromJson(item, cls));
                }
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            objectList = new ArrayList<>(16);
        }
        return objectList;
    }

    @Override
    public <T> T opt(Object object, Class<T> cls) {
        if (null == object) {
            return null;
        } else if (object.getClass() == cls || cls.isAssignableFrom(object.getClass())) {
            return (T) object;
        }
        return null;
    }

    @Override
    public <T> List<T> opts(Object objectsRaw, Class<T> cls) {
        List<T> objectList;
        if (objectsRaw instanceof List) {
            List objectsRawList = (List) objectsRaw;
            objectList = new ArrayList<>(16);
            if (objectsRawList.isEmpty()) {
                return objectList;
            }
            for (Object temp : objectsRawList) {
                // Nulls and elements of other types are dropped. For example, [1, "a", null] with
                // String.class gives ["a"].
                if (temp == null || (temp.getClass() != cls && !cls.isAssignableFrom(temp.getClass()))) {
                    continue;
                }
                objectList.add((T) temp);
            }

        } else {
            objectList = new ArrayList<>();
        }
        return objectList;
    }

    @Override
    public String string(Object object) {
        // A null object gives the JSON text "null".
        return mGson.toJson(object);
    }

    /**
     * Type token for Map<String, Object>.
     */
    private static class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Object>> {
    }

    /**
     * The instance holder "data conversion".
     */
    private static class InstanceHolder {
        /**
         * Created when getInstance first touches the holder. Class initialization makes this
         * thread-safe without locking.
         */
        static final ParcelFormatImpl INSTANCE = new ParcelFormatImpl();
    }
}
