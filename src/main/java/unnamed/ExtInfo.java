/*
 * Keeps extra settings as string key/value pairs in a single map, fills it from JSON or from typed
 * arguments, and writes it back to JSON. The typed getters read that map and return empty, zero or
 * false when a key is absent. onCallServer(packName) runs on the thread pool. It scans the tasks
 * returned by getTasks(4) for the first one whose ext info names the given package, deletes that
 * task's file and, if a callback URL is stored, reports an "install" event to that URL along with
 * device and signing parameters.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.FileDownload;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExtInfo {
    public static final String IS_INSTALL = "IsInstall";
    public static final String APK_PACKAGE_NAME = "ApkPackageName";
    public static final String IS_2_MANAGER = "Is2Manager";
    public static final String VERSION = "version";
    public static final String VERSION_CODE = "versioncode";
    public static final String IREADER = "ireader";
    public static final String CALLBACK_URL = "callback_url";
    public static final String APP_ID = "appId";
    public static final String CALLBACK_URL_KEY = "callback_url";
    public static final String BOOK_ID = "bookId";
    /**
     * Every value is a string: booleans and the version code are converted when written and parsed
     * back by the getters.
     */
    public HashMap<String, String> params = new HashMap<String, String>();

    public ExtInfo() {

    }

    /**
     * Never returns null. A null object gives an empty ExtInfo, and an exception returns whatever
     * entries were added before it.
     */
    public static final ExtInfo json2Ext(JSONObject obj) {
        ExtInfo extInfo = new ExtInfo();
        if (obj == null)
            return extInfo;
        try {
            // IsInstall defaults to "1", so isDownloadFinishInstall is true unless the JSON says
            // otherwise. optString(VERSION) with no default gives "", and optInt gives 0.
            String extIsInstall = obj.optString(IS_INSTALL, "1");
            String extApkPackageName = obj.optString(APK_PACKAGE_NAME, "");
            String extIs2Manager = obj.optString(IS_2_MANAGER, "");
            String extVer = obj.optString(VERSION);
            int extVerCode = obj.optInt(VERSION_CODE);
            boolean extIreader = obj.optBoolean(IREADER, false);
            String extCallbackUrl = obj.optString(CALLBACK_URL, "");

            // bookId is stored only when present and non-empty, so otherwise the key stays absent
            // from params.
            if (obj.has(BOOK_ID)) {
                String extBookId = obj.optString(BOOK_ID, "");
                if (!TextUtils.isEmpty(extBookId)) {
                    extInfo.add(BOOK_ID, extBookId);
                }
            }

            // updateURL is copied only alongside a non-empty isDiffUpdate, and it is "" when the
            // JSON lacks it.
            String isDiffUpdate = obj.optString("isDiffUpdate");
            if (!TextUtils.isEmpty(isDiffUpdate)) {
                extInfo.add("isDiffUpdate", isDiffUpdate);
                extInfo.add("updateURL", obj.optString("updateURL"));
            }

            extInfo.add(IS_INSTALL, extIsInstall);
            extInfo.add(APK_PACKAGE_NAME, extApkPackageName);
            extInfo.add(IS_2_MANAGER, extIs2Manager);
            extInfo.add(VERSION, extVer);
            // Stored as decimal text (for example 42 becomes "42"), which getVersionCode parses
            // back.
            extInfo.add(VERSION_CODE, String.valueOf(extVerCode));
            extInfo.add("version", extVer);
            // Stored as "true" or "false", which matches the case-insensitive check in
            // isDownloadIReader.
            extInfo.add(IREADER, String.valueOf(extIreader));
            extInfo.add(CALLBACK_URL, extCallbackUrl);

            return extInfo;
        } catch (Exception e) {
            LOG.e(e);
            return extInfo;
        }
    }

    /**
     * Replaces any earlier value for the same key. The json argument is stored as a plain string.
     */
    public void add(String key, String json) {
        params.put(key, json);
    }

    public void remove(String key) {
        params.remove(key);
    }

    /**
     * Copies every entry into a new JSONObject, so an empty map gives {}. If put throws (for
     * example on a null key), the error is logged and null is returned.
     */
    public JSONObject ext2Json() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> ext : params.entrySet()) {
                    jsonObject.put(ext.getKey(), ext.getValue());
                }
            }
            return jsonObject;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * Returns "" for an empty key or a missing entry. A key that was stored with a null value
     * returns null.
     */
    public String get(String key) {
        if (StringUtil.isEmpty(key))
            return "";
        if (params.containsKey(key))
            return params.get(key);
        return "";
    }

    public String getPackName() {
        if (params.containsKey(APK_PACKAGE_NAME))
            return params.get(APK_PACKAGE_NAME);
        return "";
    }

    /**
     * Integer.parseInt throws NumberFormatException if the stored text is not an integer. json2Ext
     * and the typed add always store integer text.
     */
    public int getVersionCode() {
        if (params.containsKey(VERSION_CODE))
            return Integer.parseInt(params.get(VERSION_CODE));
        return 0;
    }

    public boolean is2DownloadManager() {
        // Only the exact string "1" means yes. Any other stored text, including the "" default
        // from json2Ext, counts as false.
        if (params.containsKey(IS_2_MANAGER) && params.get(IS_2_MANAGER).equals("1"))
            return true;
        return false;
    }

    public boolean isDownloadFinishInstall() {
        if (params.containsKey(IS_INSTALL) && params.get(IS_INSTALL).equals("1"))
            return true;
        return false;
    }

    public boolean isDownloadIReader() {
        if (params.containsKey(IREADER) && params.get(IREADER).equalsIgnoreCase("true"))
            return true;
        return false;
    }

    /**
     * The typed counterpart of json2Ext. The install and manager flags become "1" or "0", but the
     * ireader flag becomes "true" or "false", matching the checks in the respective getters.
     */
    public final void add(String callbackUrl, String packName, String version, int versionCode, boolean isDownloadIreate, boolean isDownloadFinishInstall, boolean is2Manager) {
        add(IS_INSTALL, isDownloadFinishInstall ? "1" : "0");
        add(APK_PACKAGE_NAME, packName);
        add(IS_2_MANAGER, is2Manager ? "1" : "0");
        add(VERSION, version);
        add(VERSION_CODE, String.valueOf(versionCode));
        add(VERSION, version);
        add(IREADER, String.valueOf(isDownloadIreate));
        add(CALLBACK_URL, callbackUrl);
    }


    /**
     * Returns at once for an empty package name. Otherwise the search and the report run off the
     * calling thread, and any exception inside is swallowed.
     */
    public static final void onCallServer(final String packName) {
        if (StringUtil.isEmptyNull(packName))
            return;

        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<FileDownload> list = FileDownloadManager.getInstance().getTasks(4);
                    // A null task list is treated as empty.
                    int size = list == null ? 0 : list.size();
                    FileDownload fileDownload = null;
                    String _packName = "";
                    for (int i = 0; i < size; i++) {
                        fileDownload = list.get(i);
                        // Tasks without a file property or ext info are skipped, so only tasks
                        // that carry a package name can match.
                        if (fileDownload.mFileProperty == null || fileDownload.mFileProperty.mFileInforExt == null)
                            continue;

                        _packName = fileDownload.mFileProperty.mFileInforExt.getPackName();
                        if (StringUtil.isEmpty(_packName) || !_packName.equals(packName))
                            continue;

                        // The matched file is deleted before the callback URL is checked, so it is
                        // removed even when no report is sent.
                        FILE.delete(fileDownload.mFileProperty.mDownload_INFO.filePathName);
                        String callbackUrl = fileDownload.mFileProperty.mFileInforExt.get(CALLBACK_URL);
                        String appId = fileDownload.mFileProperty.mFileInforExt.get(APP_ID);
                        // Both paths leave the loop, so at most one matching task is handled per
                        // call.
                        if (StringUtil.isEmptyNull(callbackUrl))
                            break;

                        onCallServer(callbackUrl, appId, _packName, "install");
                        break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds the parameters for a report of the given type, such as "install", with device fields
     * and the appId (only when non-empty). It sends them through CachedHttpRequest with a listener
     * that ignores every event, so the outcome of the request is not observed.
     */
    public static final void onCallServer(String urlString, String appId, String packName, String type) {
        if (StringUtil.isEmptyNull(urlString)) {
            return;
        }
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("flag", type);
        mapData.put("imei", DeviceInfor.getOriginP7());
        mapData.put("pkgName", packName);
        mapData.put("displayW", String.valueOf(DeviceInfor.DisplayWidth()));
        mapData.put("displayH", String.valueOf(DeviceInfor.DisplayHeight()));
        if (!TextUtils.isEmpty(appId)) {
            mapData.put(APP_ID, appId);
        }
        // Called after every field is put, so the map it gets is complete.
        AbstractAccountHandler.addSignParam(mapData);
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest baseHttpRequest, int what, Object msg) {
            }
        });
        httpRequest.getUrlString(URL.appendURLParam(urlString), mapData);
    }
}
