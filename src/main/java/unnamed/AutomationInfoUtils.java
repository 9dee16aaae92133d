/*
 * Collects extra fields for an automation test tool from a JSON file in the app's external data
 * directory and merges them into caller-supplied JSON objects. loadInfo lazily builds the file
 * path, parses the file and caches the result in the static automationInfo; a read or parse
 * failure caches an empty object instead. copyInfo copies every top-level key except
 * "slardar_filter" into the target. copyFilters merges that key's object into the target's
 * "filters" object via CrashRecord.merge. addInfo and addFilters skip null targets and swallow any
 * throwable from these copies.
 */
package unnamed;

import android.os.Environment;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 额外添加自动化测试工具需要收集的接口信息
 */
public class AutomationInfoUtils {

    //路径
    public static String filePath;

    //收集的信息
    public static JSONObject automationInfo;

    public static void loadInfo() {

        if (filePath == null) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + AppContextHolder.getContext().getPackageName() + "/AutomationTestInfo.json";
        }

        // Once this field is non-null the file is not read again, so later changes to the file are
        // not seen.
        if (automationInfo == null) {
            try {
                String infoStr = LocalFileUtils.readFile(filePath);
                automationInfo = new JSONObject(infoStr);

            } catch (JSONException | IOException e) {
                //吞
                automationInfo = new JSONObject();
            }
        }

    }

    public static void addInfo(final JSONObject content) {
        if (content == null) {
            return;
        }

        try {
            copyInfo(content);
        } catch (Throwable e) {
            //吞
        }
    }

    public static void addFilters(final JSONObject content) {
        if (content == null) {
            return;
        }

        try {
            copyFilters(content);
        } catch (Throwable e) {
            //吞
        }
    }

    public static void copyInfo(JSONObject content) {
        loadInfo();
        if (automationInfo == null) {
            return;
        }

        Iterator<String> itr = automationInfo.keys();

        while (itr.hasNext()) {
            String key = itr.next();
            if ("slardar_filter".equals(key)) {
                //忽略
                continue;
            }

            Object val = automationInfo.opt(key);
            if (val != null) {
                try {
                    content.put(key, val);
                } catch (JSONException e) {
                    //吞
                }
            }
        }

    }

    public static void copyFilters(JSONObject content) {
        loadInfo();
        if (automationInfo == null) {
            return;
        }

        JSONObject filters = automationInfo.optJSONObject("slardar_filter");
        if (JsonUtils.isEmpty(filters)) {
            return;
        }

        // An existing "filters" object in the target is reused so the merge writes into it;
        // otherwise a new one is attached first.
        JSONObject filtersObj = content.optJSONObject("filters");
        if (filtersObj == null) {
            filtersObj = new JSONObject();
            try {
                content.put("filters", filtersObj);
            } catch (JSONException e) {
                //吞
            }
        }

        CrashRecord.merge(filtersObj, filters);
    }
}
