/*
 * Holds the fields of one crash report as public strings and turns them into a JSONObject,
 * returning null when building the object fails.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

/**
 * 闪退信息上报
 *
 */
public class CrashLogInfo {
    public String id;
    public String clientVersion;
    public String versionName;
    public String versionCode;
    public String channelId;
    public String packageName;
    public String clientSource;
    public String systemVersion;
    public String phoneModel;
    public String otherMsg;
    public String errorMsg;
    public String crashTime;
    public String lcdType;
    public String screenInch;
    public String userId;
    public String romName;
    public String extraMsg;

    /**
     * 把对象转成json
     *
     * @return json，出错时返回null
     */
    public JSONObject obj2Json() {
        JSONObject json = null;
        try {
            // Each field is written under a fixed JSON key, and some keys differ from the field
            // names (systemVersion goes under systemVerison, screenInch under screenInsh), so
            // renaming a field or key changes the payload. A null field leaves its key out, since
            // org.json drops keys put with null.
            json = new JSONObject();
            json.put("id", id);
            json.put("errorMsg", errorMsg);
            json.put("clientVersion", clientVersion);
            json.put("systemVerison", systemVersion);
            json.put("phoneModel", phoneModel);
            json.put("otherMsg", otherMsg);
            json.put("packageName", packageName);
            json.put("versionName", versionName);
            json.put("versionCode", versionCode);
            json.put("crashTime", crashTime);
            json.put("romName", romName);
            json.put("otherMsg", otherMsg);
            json.put("clientSource", clientSource);
            json.put("channelId", channelId);
            json.put("lcdType", lcdType);
            json.put("screenInsh", screenInch);
            json.put("userId", userId);
            json.put("extraMsg", extraMsg);
        } catch (Exception e) {
            LOG.e(e);
            json = null;
        }
        return json;
    }
}
