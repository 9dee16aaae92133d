/*
 * Builds a unique_key string from the app id, a crash's crash_time and its crash type. It writes
 * the key into the object obtained from the header, or into the crash JSON itself when no header
 * is given.
 */
package unnamed;

import android.text.TextUtils;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 生成 unique_key
 **/
public final class CrashUniqueKeyUtils {

    public static void addUniqueKeyFromCrash(final CrashRecord currentRecord, final Header header, final CrashType type) {
        if (currentRecord != null) {
            final JSONObject crash = currentRecord.toJson();
            addUniqueKey(crash, header, type);
        }
    }

    public static void addUniqueKey(final JSONObject crashJson, final Header header, final CrashType type) {
        if (crashJson == null || type == null) {
            return;
        }
        final long crashTime = crashJson.optLong("crash_time");
        String aid = GlobalConfig.getAid();
        // optLong yields 0 when crash_time is absent, so a missing or non-positive time, or a type
        // with an empty name, adds no key.
        if (crashTime <= 0 || TextUtils.isEmpty(type.getName())) {
            return;
        }
        // The type's string form is appended, not getName(). For aid A, crash_time 1000 and type T
        // this gives "android__A_1000_T".
        String uniqueKey = "android_" + "_" + aid + "_" +  crashTime + "_" + type;
        try {
            JSONObject comHeader = header != null ? header.g() : crashJson;
            if (comHeader != null) {
                comHeader.put("unique_key", uniqueKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
