/*
 * Static helpers that convert JSON text to Java lists and maps and back, trim and split handler
 * names, and cast without throwing. The parsing helpers catch JSONException and return empty or
 * null results instead of throwing; most of them log the failure.
 */
package com.huawei.hyfe.hybridge.utils;

import android.text.TextUtils;

import com.huawei.hyfe.hybridge.log.HyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils
 *
 */

public final class Utils {

    public static final String TAG = "Utils";

    /**
     * 获取Json字符串值
     * @param json  json对象
     * @param key   key
     * @return  字符串值
     * @throws JSONException json异常
     */
    public static String getJsonString(JSONObject json, String key) throws JSONException {
        // A null object or absent key gives null instead of an exception.
        if (json != null && json.has(key)) {
            return json.getString(key);
        }

        return null;
    }

    /**
     * 判断是否是空Map
     * @param map   map对象
     * @return true -- 是空Map， false -- 不是空Map
     */
    public static boolean isEmpty(Map map) {
        return (map == null || map.isEmpty());
    }

    /**
     * json字符串转List
     * @param jsonStr json字符串
     * @return  List<String> String类型List
     */
    public static List<String> jsonStr2List(String jsonStr) {

        // Never null: empty or malformed input gives an empty list, and non-string elements are
        // dropped, so ["a",1,"b"] gives [a, b].
        List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray javaUploadFiles = new JSONArray(jsonStr);
                for (int i = 0; i < javaUploadFiles.length(); ++i) {
                    Object o = javaUploadFiles.get(i);
                    if (o instanceof String) {
                        list.add((String) o);
                    }
                }
            } catch (JSONException e) {
                HyLogger.e(TAG, "jsonStr2List exception");
            }
        }

        return list;
    }

    /**
     * json字符串转Map
     * @param jsonStr json字符串
     * @return  Map<String, String> key value都是String类型的Map
     */
    public static Map<String, String> jsonStr2Map(String jsonStr) {

        // Never null; only string values are kept, so {"k":"v","n":2} gives {k=v}, and malformed
        // input gives an empty map.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key =  iterator.next();
                    Object object = json.get(key);
                    if (object instanceof String) {
                        map.put(key, (String) object);
                    }
                }
            } catch (JSONException e) {
                HyLogger.e(TAG, "jsonStr2Map exception");
            }
        }

        return map;
    }





    /**
     * 解析handler名称 类似"包名.类名.方法名"
     * @param name handler名称
     * @return  String[] 长度固定为2 [0]:类名， [1]:方法名
     */
    public static String[] parseHandlerName(String name) {

        // Always two entries. "a.b.Foo.bar" gives ["a.b.Foo","bar"]; "bar" gives ["","bar"]; null
        // gives ["",""]; "Foo." gives ["Foo",""].
        String[] result = new String[2];

        // Trimming first makes " x.y " split the same as "x.y", and a null name becomes "" instead
        // of throwing.
        name = prettyString(name);

        int index = name.lastIndexOf('.');
        String className = "";
        String methodName;
        if (index != -1) {
            className = name.substring(0, index);
            methodName = name.substring(index+1);
        } else {
            methodName = name;
        }

        result[0] = className;
        result [1] = methodName;

        return result;
    }

    /**
     * String格式化
     * 如果输入字符串str == null 返回"" ；反之去除两端空后返回str
     * 概念上对应js的prettyString
     * @param str 入参String
     * @return String
     */
    public static String prettyString(String str) {
        // Only leading and trailing whitespace is removed; inner spaces stay.
        return str != null ? str.trim() : "";
    }



    /**
     * Map 转 json string
     * @param map   入参
     * @return  String
     */
    public static String toJson(Map<String, ?> map) {
        // A null or empty map gives "{}", and entries with a null key or value are skipped rather
        // than written.
        JSONObject json = new JSONObject();
        if (!isEmpty(map)) {
            try {
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (key != null && value != null) {
                        json.put(key, value);
                    }
                }
            } catch (JSONException e) {
                HyLogger.e(TAG, "map toJson exception");
            }
        }

        return json.toString();
    }

    /**
     * 强制类型转换
     * @param instance 任意对象（这里为需要进行类型转换的对象）
     * @param clazz 对象类型，比如 Object.class
     * @param <T> T类型
     * @return null or T Object
     */
    public static <T> T cast(Object instance, Class<T> clazz) {
        // A null class, a null instance or an instance of another type all give null, never a
        // ClassCastException.
        if (clazz == null) {
            return null;
        }
        return clazz.isInstance(instance) ? clazz.cast(instance) : null;
    }

    /**
     * json字符串转JSONObject，为空或解析失败返回null
     * @param jsonStr json字符串
     * @return JSONObject
     */
    public static JSONObject toJsonObject(String jsonStr) {
        // Null is returned for an empty, null or malformed string, which the JSONObject handler
        // invokers pass straight on to the handler.
        JSONObject json = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                json = null;
            }
        }

        return json;
    }
}
