/*
 * Process-wide holder for the pending book download described by a server JSON reply. init parses
 * the reply into fields and may post an app message; submit then queues the download with those
 * fields and clears type, which makes isFinish and isDownloadFullBook false until the next
 * successful init. openBookId separately tracks the opened book, -1 meaning none.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

import org.json.JSONObject;

public class DownloadTaskInfo {
    public static DownloadTaskInfo instance;
    public int fileId;
    public String downloadUrl;
    public String bookPath;
    public int type;// 1:全本下载
    public boolean getDrmAuth;
    public int version;

    public int catalogType;
    public String genreName;
    public int genreId;
    public int orderId;
    public long openBookId = -1;

    /**
     * Lazy singleton, created under the class lock on first use.
     */
    public static DownloadTaskInfo getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskInfo.class) {
                if (instance == null) {
                    instance = new DownloadTaskInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Only type is reset; all other fields keep their last values.
     */
    public  void clear() {
        type = -1;
    }

    public  void closeBook() {
        openBookId = -1;
    }

    public  synchronized void init(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            // DownloadInfo and Charging are required; if either is missing the exception clears
            // type, so isFinish is false and nothing is submitted.
            JSONObject json = jsonObject.getJSONObject("DownloadInfo");
            // throws when the charging section is missing
            jsonObject.getJSONObject("Charging");
            // bookCatalog is optional and read first, so its values may already be updated when a
            // later required key makes init fail; missing catalog keys give optInt 0 or optString
            // empty, and a missing section leaves these fields untouched.
            JSONObject jsonBook = jsonObject.optJSONObject("bookCatalog");
            if (jsonBook != null) {
                JSONObject dataBook = jsonBook.optJSONObject("data");
                catalogType = jsonBook.optInt("type");
                if (dataBook != null) {
                    genreName = dataBook.optString("genreName");
                    genreId = dataBook.optInt("genreId");
                    orderId = dataBook.optInt("orderId");
                }
            }
            LOG.I("LOG", "ORder:" + json.toString());
            // Type, FileName, FileId and DownloadUrl are required and a missing one ends in
            // clear(); Version is optional and getDrmAuth defaults to true.
            type = json.getInt("Type");
            bookPath = PATH.getBookPath(json.getString("FileName"));
            fileId = json.getInt("FileId");
            downloadUrl = json.getString("DownloadUrl");
            version = json.optInt("Version");
            getDrmAuth = json.optBoolean("getDrmAuth",true);
            // The app message is posted only for a full-book download that has a URL and whose
            // book path doesn't end in .ebk3.
            if (type == 1&& !TextUtils.isEmpty(downloadUrl)) {
                if (!isEbk3()) {
                    APP.sendEmptyMessage(80050);
                }
            }

        } catch (Exception e) {
            clear();
            LOG.I("LOG", "DownloadTaskInfo init error: " + e);
        }
    }

    public  boolean isEbk3() {
        // Case-insensitive, so a path like books/a.EBK3 counts.
        return bookPath.toLowerCase().endsWith(".ebk3");
    }

    public  boolean isDownloadFullBook() {
        return type == 1;
    }

    public  boolean isOpenBook() {
        return openBookId != -1;
    }

    public  boolean isFinish() {
        return type == 1;
    }

    public  void setOpenBookId(long bookId) {
        openBookId = bookId;
    }

    public  void submit() {
        HashMap<String, Object> ext = new HashMap<String, Object>();
        ext.put("getDRMAuth",getDrmAuth);// 是否预先下载授权文件
        ext.put("bookVersion",version);//书籍版本
        ext.put("resourceName",genreName);
        ext.put("resourceId",genreId);
        ext.put("resourceType",catalogType);
        ext.put("resourceVersion",orderId);
        // 投入队列
        DownloadTaskManager6.getInstance().startTask(fileId,bookPath,0,"",downloadUrl,ext);
        clear();
    }
}
