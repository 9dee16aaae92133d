/*
 * Describes a plugin as read from a JSON descriptor with fastjson: names, min and max version,
 * main class, package names, files with MD5 values, and an entry map from keys to class names. The
 * JSON constructor fills fields one by one, so a JSONException leaves the fields read before it
 * set and the rest at their defaults. toString writes the same keys back. The entry list is read
 * from either an object or an array of key/value pairs but is always written as an object, so a
 * round trip converts the array form.
 */
package unnamed;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PluginConfig2 implements Serializable {
    /**
     * JSON keys shared by the parsing constructor and toString; renaming one changes both the
     * accepted and the produced format.
     */
    public static final String PLUG_FILE_NAME = "fileName";
    public static final String PLUG_FILE_MD5 = "fileMD5";
    public static final String PLUG_FILE_LIST = "fileList";
    public static final String PLUG_MIN_VERSION = "minVersion";
    public static final String PLUG_MAINCLASS = "mainClass";
    public static final String PLUG_CFG_NAME = "cfgName";
    public static final String PLUG_VERSION = "version";
    public static final String PLUG_NAME = "name";
    public static final String PLUG_ENTER_LIST = "enterlist";
    public static final String PLUG_OTHER_INFO = "otherInfo";
    public static final String PLUG_PACKAGE_NAMES = "packageNames";
    public static final String PLUG_DEPENDENCIES = "dependencies";
    public static final String PLUG_MAX_VERSION = "maxVersion";

    /**
     * String fields default to "", and the JSON constructor keeps "" for missing keys, so neither
     * constructor leaves them null.
     */
    public String name = "";

    public String cfgName = "";

    public String minVersion = "";

    public String version = "";
    public String mainClass = "";
    public String otherInfo = "";
    public ArrayList<String> packageNames = new ArrayList<String>();

    public ArrayList<PluginConfig2.FileInfo> fileList = new ArrayList<PluginConfig2.FileInfo>();

    /**
     * Null until the JSON constructor finds an entry list; until then getEnterClassName falls back
     * to mainClass.
     */
    public ArrayMap<String, String> mEnterList;

    public HashMap<String, Double> mDependencies = null;
    public String maxVersion = "";

    public PluginConfig2() {
    }

    /**
     * For a non-empty key with the map present, returns the map's value, which is null when the
     * key is absent; an empty key or a missing map gives mainClass.
     */
    public String getEnterClassName(String key) {
        return (!TextUtils.isEmpty(key) && this.mEnterList != null) ? (String) this.mEnterList.get(key) : this.mainClass;
    }

    public ArrayList<String> getPackageNames() {
        return this.packageNames;
    }

    /**
     * Parses version as a double; empty or unparseable text gives 0.0. For example, "2.5" gives
     * 2.5 and "1.2.3" gives 0.0.
     */
    public Double getVersion() {
        if (!TextUtils.isEmpty(this.version))
            try {
                return Double.valueOf(this.version);
            } catch (Throwable ignored) {}
        return Double.valueOf(0.0D);
    }

    public PluginConfig2(String json) {
        try {
            PluginConfig2.FileInfo fileInfo;
            Iterator<Map.Entry<String, Object>> iterator;
            int i;

            JSONObject root = JSON.parseObject(json);
            String value = root.getString(PLUG_NAME);
            // getString yields null for a missing key, so each field falls back to "".
            this.name = (value == null) ? "" : value;
            value = root.getString(PLUG_CFG_NAME);
            this.cfgName = (value == null) ? "" : value;
            value = root.getString(PLUG_MIN_VERSION);
            this.minVersion = (value == null) ? "" : value;
            value = root.getString(PLUG_MAX_VERSION);
            this.maxVersion = (value == null) ? "" : value;
            value = root.getString(PLUG_VERSION);
            this.version = (value == null) ? "" : value;
            value = root.getString(PLUG_MAINCLASS);
            this.mainClass = (value == null) ? "" : value;
            value = root.getString(PLUG_OTHER_INFO);
            this.otherInfo = (value == null) ? "" : value;
            // Only a JSON array is read, and empty or null names are dropped.
            JSONArray packageArray = null;
            Object node = root.get(PLUG_PACKAGE_NAMES);
            if (node instanceof JSONArray) {
                packageArray = (JSONArray) node;
            }
            if (packageArray != null) {
                int size = packageArray.size();
                for (int index = 0; index < size; index++) {
                    String packageName = packageArray.getString(index);
                    if (!TextUtils.isEmpty(packageName)) {
                        this.packageNames.add(packageName);
                    }
                }
            }
            node = root.get(PLUG_FILE_LIST);
            JSONArray fileArray = null;
            if (node instanceof JSONArray) {
                fileArray = (JSONArray) node;
            }

            if (fileArray != null) {
                int size = fileArray.size();
                for (int index = 0; index < size; index++) {
                    fileInfo = new PluginConfig2.FileInfo();
                    // Null elements are skipped; a file entry missing either key gets null for
                    // that field, replacing the "" default.
                    if (fileArray.getJSONObject(index) != null) {
                        fileInfo.fileName = fileArray.getJSONObject(index).getString(PLUG_FILE_NAME);
                        fileInfo.fileMD5 = fileArray.getJSONObject(index).getString(PLUG_FILE_MD5);
                        this.fileList.add(fileInfo);
                    }
                }
            }
            JSONArray enterArray = null;
            // Object form, {"key": "class"}. Any failure here, such as a non-string value, is
            // swallowed; entries put before it are kept, and if there are any, the array form
            // below is skipped.
            try {
                JSONObject enterObject = root.getJSONObject(PLUG_ENTER_LIST);
                if (enterObject != null) {
                    this.mEnterList = new ArrayMap();
                    iterator = enterObject.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        this.mEnterList.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            } catch (Exception ignored) {}

            // Fall back to the older array form of the entry list: [{"key": ..., "value": ...}]
            if (this.mEnterList == null || this.mEnterList.size() == 0) {
                Object enterNode = root.get(PLUG_ENTER_LIST);
                if (enterNode instanceof JSONArray) {
                    enterArray = (JSONArray) enterNode;
                }
                if (enterArray != null) {
                    // A new map replaces the empty one from the object form; a repeated key
                    // overwrites the earlier class name.
                    int size = enterArray.size();
                    this.mEnterList = new ArrayMap();
                    for (i = 0; i < size; i++) {
                        JSONObject item = enterArray.getJSONObject(i);
                        String key = item.getString("key");
                        String className = item.getString("value");
                        this.mEnterList.put(key, className);
                    }
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // String fields are always written, even when empty; list and map keys are written only
        // when non-empty, so an empty packageNames produces no packageNames key.
        JSONObject result = new JSONObject();
        try {
            result.put(PLUG_NAME, this.name);
            result.put(PLUG_CFG_NAME, this.cfgName);
            result.put(PLUG_MIN_VERSION, this.minVersion);
            result.put(PLUG_MAX_VERSION, this.maxVersion);
            result.put(PLUG_VERSION, this.version);
            result.put(PLUG_MAINCLASS, this.mainClass);
            result.put(PLUG_OTHER_INFO, this.otherInfo);
            if (this.packageNames != null && this.packageNames.size() > 0) {
                JSONArray array = new JSONArray();
                array.addAll(this.packageNames);
                result.put(PLUG_PACKAGE_NAMES, array);
            }
            if (this.fileList != null && this.fileList.size() > 0) {
                JSONArray array = new JSONArray();
                Iterator<PluginConfig2.FileInfo> iterator = this.fileList.iterator();
                while (iterator.hasNext()) {
                    PluginConfig2.FileInfo fileInfo = iterator.next();
                    JSONObject fileObject = new JSONObject();
                    fileObject.put(PLUG_FILE_NAME, fileInfo.fileName);
                    fileObject.put(PLUG_FILE_MD5, fileInfo.fileMD5);
                    array.add(fileObject);
                }
                result.put(PLUG_FILE_LIST, array);
            }
            if (this.mEnterList != null && this.mEnterList.size() > 0) {
                JSONObject enterObject = new JSONObject();
                for (String key : this.mEnterList.keySet()) {
                    enterObject.put(key, this.mEnterList.get(key));
                }
                result.put(PLUG_ENTER_LIST, enterObject);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Name and MD5 of one plugin file, as listed in the descriptor's file list.
     */
    public static class FileInfo {
        public String fileName = "";
        public String fileMD5 = "";

        public FileInfo() {}
    }
}
