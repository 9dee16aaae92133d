/*
 * Holds one download record: a file name, an id and an end time. It converts to and from a JSON
 * object with the keys fileName, id and end_time, and builds a lookup key from the name and the
 * id.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载记录实体
 *
 */
public class DownloadRecord2 {
    public static final String KEY_ID = "id";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_FILE_NAME = "fileName";
    public String fileName;
    public long id;
    public long endTime;

    public static String buildKey(String fileName, Long id) {
        // Joins the name and the id with an underscore: "book.epub" and 12 give "book.epub_12". A
        // null name or a null id shows up as "null" in the key.
        return fileName + "_" + id;
    }

    public DownloadRecord2() {
    }

    public DownloadRecord2(String fileName, long id, long endTime) {
        this.fileName = fileName;
        this.id = id;
        this.endTime = endTime;
    }

    public String getKey() {
        return buildKey(this.fileName, this.id);
    }

    public boolean isExpired() {
        // endTime goes through convertTimeStampSecToMsec before the comparison. The record counts
        // as expired from the moment the server or phone time equals the converted value onward.
        return Util.getServerTimeOrPhoneTime() >= Util.convertTimeStampSecToMsec(endTime);
    }

    public static DownloadRecord2 fromJson(JSONObject obj) {
        DownloadRecord2 downloadRecord = null;
        if (obj != null) {
            downloadRecord = new DownloadRecord2();
            downloadRecord.fileName = obj.optString(KEY_FILE_NAME);
            // A missing id defaults to -1, and the record is then rejected as null. A stored id of
            // -1 is rejected in the same way. A missing fileName becomes an empty string, and a
            // missing end_time becomes 0.
            downloadRecord.id = obj.optLong(KEY_ID, -1);
            downloadRecord.endTime = obj.optLong(KEY_END_TIME);
            if (downloadRecord.id == -1) {
                return null;
            }
        }
        return downloadRecord;
    }

    public org.json.JSONObject toJson() {
        JSONObject downloadRecordJson = new JSONObject();
        try {
            downloadRecordJson.put(KEY_FILE_NAME, this.fileName);
            downloadRecordJson.put(KEY_ID, this.id);
            downloadRecordJson.put(KEY_END_TIME, this.endTime);
        } catch (JSONException e) {
            // On JSONException the method returns null rather than a partially filled object.
            downloadRecordJson = null;
            LOG.e(e);
        }
        return downloadRecordJson;
    }

}
