/*
 * Static helpers for chapter advertisements kept in a per-book directory. Ad JSON becomes a
 * DownloadInfo4 record, and each ad is stored as an "<ad_id>-<schedule_version>.adv" file.
 * AdvertiseCache keeps a map from chapter key to ad file names, and material files are named by
 * the SHA-256 of their URL. A raw template picked by ad type is rendered into a
 * JNIChapterPatchItem. Start and end times, checked by isPremature and isOutOfDate, decide whether
 * an ad is current.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterAdvUtil {
    /**
     * Joins the book directory, the name and ".adv"; book "B" with name "12-3" gives
     * getAdvDir("B") + "/12-3.adv".
     */
    public static String getAdvrtisePath(String bookId, String fileName) {
        return getAdvDir(bookId) + "/" + fileName + ".adv";
    }

    /**
     * Because the file name is the SHA-256 of the URL, one URL always maps to the same file in a
     * book's directory; an empty or null URL yields "" instead of a path.
     */
    public static String getMaterialPath(String bookId, String url) {
        if (!TextUtils.isEmpty(url)) {
            String md5 = Sha256Util.sha256(url);
            return getAdvDir(bookId) + "/" + md5;
        }
        return "";
    }

    /**
     * Builds the key shared by ad files and the chapter map: id "12" with version 3 gives "12-3",
     * and a version missing from JSON arrives as -1, giving "12--1".
     */
    public static String getAdvFileName(String advID, int version) {
        return advID + "-" + version;
    }

    /**
     * JSON values go into DownloadInfo4 fields whose names do not match them. priority holds
     * ad_id, retryCount holds schedule_version, fileName holds ad_type, flags and md5 hold
     * action_type and action_url, totalBytes and downloadedBytes hold start_time and end_time, and
     * mimeType holds source. Other methods here read the fields with these meanings.
     */
    public static DownloadInfo4 parseAdvJson(String bookId, JSONObject advJsonObject) throws JSONException {
        DownloadInfo4 downloadInfo = new DownloadInfo4();
        downloadInfo.path = bookId;
        downloadInfo.state = advJsonObject.optInt("schedule_id", -1);
        downloadInfo.retryCount = advJsonObject.optInt("schedule_version", -1);
        downloadInfo.errorCode = advJsonObject.optInt("priority", -1);
        downloadInfo.priority = advJsonObject.optInt("ad_id", -1);
        downloadInfo.fileName = advJsonObject.optString("ad_type", "");
        downloadInfo.speed = advJsonObject.optInt("chapter_type", -1);
        downloadInfo.name = advJsonObject.optString("chapters", "");
        downloadInfo.flags = advJsonObject.optInt("action_type", -1);
        downloadInfo.md5 = advJsonObject.optString("action_url", "");
        // Missing times become 0, because optLong defaults to 0, while missing int fields become
        // -1.
        downloadInfo.totalBytes = advJsonObject.optLong("start_time");
        downloadInfo.downloadedBytes = advJsonObject.optLong("end_time");
        downloadInfo.startTime = advJsonObject.optLong("timestamp");
        downloadInfo.height = advJsonObject.optInt("show_times", -1);
        downloadInfo.width = advJsonObject.optInt("session_num", -1);
        // If "source" is a JSON array, optString returns its JSON text, which parseSourceJson
        // re-parses later.
        downloadInfo.mimeType = advJsonObject.optString("source", "");
        return downloadInfo;
    }

    /**
     * Parses an array of {type, content} objects. Any failure is swallowed and the entries read
     * before it are returned, so null or invalid input gives an empty list, not an exception.
     */
    public static List<Pair4> parseSourceJson(String soruceJsonString) {
        List<Pair4> result = new ArrayList<>();
        try {
            JSONArray object = new JSONArray(soruceJsonString);
            for (int i = 0; i < object.length(); i++) {
                Pair4 pair = new Pair4();
                JSONObject obj = object.getJSONObject(i);
                pair.number = obj.optInt("type", -1);
                pair.text = obj.optString("content", "");
                result.add(pair);
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Writes only when no file exists for this id and version, so removeSessionCount runs only the
     * first time a new id/version pair is stored; a repeated delivery changes nothing.
     */
    public static void updateAdvertise(String bookId, AdvertiseCache advertiseCache, JSONObject advJsonObject) {
        String advID = advJsonObject.optString("ad_id", "");
        String fileName = ChapterAdvUtil.getAdvFileName(advID, advJsonObject.optInt("schedule_version", -1));
        String path = getAdvrtisePath(bookId, fileName);
        File file = new File(path);
        if (!file.exists()) {
            FILE.writeFile(advJsonObject.toString().getBytes(), path);
            advertiseCache.removeSessionCount(advID);
        }
    }

    public static void check2LoadMaterial(String bookId, DownloadInfo4 downloadInfo) {
        String soruceJson = downloadInfo.mimeType;
        List<Pair4> resultList = parseSourceJson(soruceJson);
        if (resultList.isEmpty()) {
            return;
        }
        downloadMaterialIfAbsent(bookId, resultList.get(0).text);
    }

    public static String getSessionCountPath(String bookID) {
        return getAdvDir(bookID) + "/session.count";
    }

    public static String getChapterAdvMapPath(String bookID) {
        return getAdvDir(bookID) + "/chapterAdv.map";
    }

    /**
     * File names for one key pile up as a comma-separated list with no duplicate check: "12-3"
     * plus id 15 version 1 becomes "12-3,15-1", and adding 12-3 again appends it a second time.
     * The map from getResponseMap is changed in place.
     */
    public static void addChapInMap(AdvertiseCache advertiseCache, String mapKey, String advID, int version) {
        Map<String, String> map = advertiseCache.getResponseMap();
        String fileName = ChapterAdvUtil.getAdvFileName(advID, version);
        if (map.containsKey(mapKey)) {
            String fileNames = map.get(mapKey);
            fileNames = fileNames + "," + fileName;
            map.put(mapKey, fileNames);
        } else {
            map.put(mapKey, fileName);
        }
    }

    public static void deleteAdvertise(String bookId, DownloadInfo4 downloadInfo) {
        int priority = downloadInfo.priority;
        // Rebuilds the name from priority (ad_id) and retryCount (schedule_version), which
        // parseAdvJson set, to mirror the name that updateAdvertise wrote.
        String fileName = getAdvFileName(String.valueOf(priority), downloadInfo.retryCount);
        String pathAdvertise = getAdvrtisePath(bookId, fileName);
        File advertiseFile = new File(pathAdvertise);
        FILE.deleteFileSafe(advertiseFile);
    }

    /**
     * Does nothing when the book id is empty, the source list is empty or the material file is
     * absent.
     */
    public static void deleteMaterial(String bookID, DownloadInfo4 downloadInfo) {
        if (TextUtils.isEmpty(bookID)) {
            return;
        }
        List<Pair4> resultList = parseSourceJson(downloadInfo.mimeType);
        if (resultList.isEmpty()) {
            return;
        }
        String materialPath = getMaterialPath(bookID, resultList.get(0).text);
        if (!FILE.isExist(materialPath)) {
            return;
        }
        FILE.delete(materialPath);
    }

    public static String getMaterialUrl(DownloadInfo4 downloadInfo) {
        String soruceJson = downloadInfo.mimeType;
        List<Pair4> resultList = parseSourceJson(soruceJson);
        if (resultList.isEmpty()) {
            return "";
        }
        return resultList.get(0).text;
    }

    /**
     * Source entries are read by index: 0 is the material URL, 1 the text, 2 the button text and 3
     * the button jump target. Extra entries are ignored and missing ones stay "". Returns null
     * only when the source list is empty.
     */
    public static Map<String, String> buildChapAdvParams(String bookId, DownloadInfo4 downloadInfo) {
        String soruceJson = downloadInfo.mimeType;
        List<Pair4> resultList = parseSourceJson(soruceJson);
        if (resultList == null || resultList.size() == 0) {
            return null;
        }
        String materialUrl = "";
        String text = "";
        String buttonText = "";
        String buttonJump = "";
        for (int i = 0; i < resultList.size(); i++) {
            Pair4 pair = resultList.get(i);
            switch (i) {
                case 0:
                    materialUrl = pair.text;
                    break;
                case 1:
                    text = pair.text;
                    break;
                case 2:
                    buttonText = pair.text;
                    break;
                case 3:
                    buttonJump = pair.text;
                    break;
                default:
                    break;
            }
        }

        String materialPath = getMaterialPath(bookId, materialUrl);
        if (!FILE.isExist(materialPath)) {
            // The map gets the local material path whatever the outcome of this download.
            downloadSourceFile(materialUrl, materialPath);
        }
        String href = "iReaderChapAdv://actionType." + downloadInfo.flags + "@url=" + downloadInfo.md5;
        Map<String, String> ins = new HashMap<>();
        ins.put("href", href);
        ins.put("material-1", materialPath);
        ins.put("material-2", text);
        ins.put("material-3", buttonText);
        ins.put("material-4", buttonJump);
        ins.put("button-char-count", buttonText.length()+"");
        return ins;
    }

    /**
     * Maps the ad_type names CAD1, CAD2 and CAD3 to raw template resources and returns null for
     * any other name; modelName must be non-null because equals is called on it.
     */
    public static InputStream openTemplateStream(String modelName) {
        if (modelName.equals("CAD1")) {
            return APP.getAppContext().getResources().openRawResource(R.raw.chap_adv_template_cad1);
        } else if (modelName.equals("CAD2")) {
            return APP.getAppContext().getResources().openRawResource(R.raw.chap_adv_template_cad2);
        } else if (modelName.equals("CAD3")) {
            return APP.getAppContext().getResources().openRawResource(R.raw.chap_adv_template_cad3);
        }
        return null;
    }

    /**
     * Returns null for a null record, an empty or unknown template name, an empty template, an
     * empty source list or any exception. Otherwise it renders the template with the
     * buildChapAdvParams values into UTF-8 bytes, keyed by the ad id held in priority.
     */
    public static JNIChapterPatchItem generateJNIChapterPatchItem(String bookId,  DownloadInfo4 downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        if (TextUtils.isEmpty(downloadInfo.fileName)) {
            return null;
        }
        InputStream is = openTemplateStream(downloadInfo.fileName);
        if (is == null) {
            return null;
        }
        String content;
        JNIChapterPatchItem jniChapterPatchItem;

        // The finally block closes the template stream on every exit from this try, including the
        // early null returns.
        try {
            content = Util.readString(is);
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            Map<String, String> ins = buildChapAdvParams(bookId, downloadInfo);
            if (ins == null) {
                return null;
            }

            // 用参数渲染模板，转为字节返回
            String target = TemplateRenderer.render(content, ins);

            byte[] bytes = target.getBytes("utf-8");
            if (bytes == null) {
                return null;
            }

            jniChapterPatchItem = new JNIChapterPatchItem(String.valueOf(downloadInfo.priority), "", bytes);
        } catch (Exception e) {
            return null;
        } finally {
            FILE.close(is);
        }

        return jniChapterPatchItem;
    }

    /**
     * end_time, held in downloadedBytes, is compared with epoch milliseconds; a missing end_time
     * (0) makes the ad out of date at once.
     */
    public static boolean isOutOfDate(DownloadInfo4 downloadInfo4) {
        long endDate = downloadInfo4.downloadedBytes;
        return System.currentTimeMillis() > endDate;
    }

    /**
     * start_time is held in totalBytes; when it is missing it is 0, so the ad is never premature.
     */
    public static boolean isPremature(DownloadInfo4 downloadInfo4) {
        long startDate = downloadInfo4.totalBytes;
        return System.currentTimeMillis() < startDate;
    }

    public static String getAdvDir(String bookId) {
        return PATH.getChapAdvDir() + bookId;
    }

    public static void clearDir(String bookId) {
        File chapAdvDir = new File(ChapterAdvUtil.getAdvDir(bookId));
        FILE.deleteDirectorySafe(chapAdvDir);
    }

    /**
     * Unlike clearDir, this swallows any exception thrown by the deletion.
     */
    public static void clearChapAdvDir(String bookId)
    {
        try {
            String pdfPath = getAdvDir(bookId);
            File file = new File(pdfPath);
            if (file.exists())
                FILE.deleteDirectory(file);
        } catch (Exception e) {

        }
    }

    public static void downloadMaterialIfAbsent(String bookId, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = getMaterialPath(bookId, url);
        if (FILE.isExist(path))
            return;
        downloadSourceFile(url, path);
    }

    public static void downloadMaterial(String bookId, JSONObject bookJsonItem) {
        String url = parseMaterialUrl(bookJsonItem);
        downloadMaterialIfAbsent(bookId, url);
    }

    /**
     * Reads content from the first source entry, the same entry that index 0 of parseSourceJson
     * yields. Returns "" when the array is missing or empty, or when its first element is not an
     * object.
     */
    public static String parseMaterialUrl(JSONObject bookJsonItem) {
        JSONArray sourceArray = bookJsonItem.optJSONArray("source");
        if (sourceArray == null || sourceArray.length() == 0) {
            return "";
        }
        String sourceUrl = "";
        try {
            JSONObject sourceObject = sourceArray.getJSONObject(0);
            sourceUrl = sourceObject.optString("content", "");
        } catch (JSONException e) {
            LOG.e(e);
        }
        return sourceUrl;
    }

    public static void downloadSourceFile(final String url, final String localPath) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                // Only event code 0 is handled: it logs the event data, or "download error" when
                // the data is null.
                if (event == 0) {
                    String info = data == null ? "download error" : data.toString();
                    LOG.I("download", info);
                }
            }
        });
        request.getUrlFile(url, localPath);
    }

    /**
     * baseUrl is appended as is before "adcmd=1011", so it must already end with a query
     * separator. Book and chapter are left out when empty. Model and user name are URL-encoded,
     * channel and version are not, and URL.appendURLParam is applied last.
     */
    public static String getRequestUrl(String baseUrl, String bookId, String chapterId) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("adcmd=1011&app_id=4");
        if (!TextUtils.isEmpty(bookId)) {
            sb.append("&book_id=");
            sb.append(bookId);
        }
        if (!TextUtils.isEmpty(chapterId)) {
            sb.append("&chapter=");
            sb.append(chapterId);
        }
        sb.append("&channel_id=");
        sb.append(Device.getP2());
        sb.append("&version_id=");
        sb.append(Device.getP3());
        sb.append("&phone_model=");
        sb.append(Util.urlEncode(DeviceInfor.mModelNumber));
        sb.append("&iusr=");
        sb.append(Util.urlEncode(Account.getInstance().getUserName()));

        return URL.appendURLParam(sb.toString());
    }
}
