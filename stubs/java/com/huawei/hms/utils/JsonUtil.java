// Stand-in for the HMS Core class JsonUtil: writes the @Packed fields of a message entity to JSON text and reads them back.
package com.huawei.hms.utils;

import android.util.Log;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    /** JSON of the entity's @Packed fields of simple types ("{}" for null). */
    public static String createJsonString(IMessageEntity entity) {
        JSONObject json = new JSONObject();
        if (entity == null) {
            return json.toString();
        }
        try {
            for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.isAnnotationPresent(Packed.class) || Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(entity);
                    if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                        json.put(f.getName(), value);
                    }
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            Log.e(TAG, "createJsonString failed", e);
        }
        return json.toString();
    }

    /** Fills the entity's @Packed fields of simple types from the JSON text; gives the entity. */
    public static IMessageEntity jsonToEntity(String json, IMessageEntity entity) {
        if (json == null || entity == null) {
            return entity;
        }
        try {
            JSONObject obj = new JSONObject(json);
            for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.isAnnotationPresent(Packed.class) || Modifier.isStatic(f.getModifiers())
                        || !obj.has(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(entity, obj.getString(f.getName()));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, obj.getInt(f.getName()));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, obj.getLong(f.getName()));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, obj.getBoolean(f.getName()));
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, obj.getDouble(f.getName()));
                    }
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            Log.e(TAG, "jsonToEntity failed", e);
        }
        return entity;
    }
}
