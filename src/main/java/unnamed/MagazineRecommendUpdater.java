/*
 * Updates a magazine's recommendation package in two HTTP steps. update records the item's file,
 * id, version and save name, then requests a URL built from bookId plus magazine and device
 * parameters. httpListener hands a successful response text to parseResponse. A code of 0 with a
 * non-empty body.zip_url starts downloadZip, which writes to a .tmp file and renames it to the
 * save name when the download completes. Code 9005 instead writes a delete-marker file when a
 * versioned recommend directory exists; every other parseResponse outcome, including parse errors,
 * ends with listener.onError for the source file.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

public class MagazineRecommendUpdater extends BookUpdater {
    public static final int ACTION_CODE_ZIP = 1004;
    public static final int CODE_NOT_NEEDED = 9005;//不需要更新，请删除端内配置包
    /**
     * magazineId and zipVersion are set by update and read by buildRecommendUrl, so update must
     * assign them first.
     */
    public int magazineId;
    public int zipVersion;

    public MagazineRecommendUpdater(String path) {
        super(path);
    }
    @Override
    public void update(BookItem item, String saveFileName, int version) {
        // bookId serves as the base request URL here, which is why it is logged as url; an empty
        // value aborts the update.
        if (item == null || TextUtils.isEmpty(saveFileName) ||
            TextUtils.isEmpty(bookId)) {
            LOG.E("LOG", "MagazineRecomend update fail:" + "BookItem[" + item + "]," + "SaveFile[" + saveFileName
                    + "],url[" + bookId + "]");
            return;
        }
        sourceUrl = item.mFile;
        this.zipVersion = version;
        bookName = saveFileName;
        magazineId = item.mBookID;

        // Built only after zipVersion and magazineId are assigned, because buildRecommendUrl reads
        // those fields.
        String url = buildRecommendUrl(bookId);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(httpListener);
        request.getUrlString(url);
    }
    /**
     * Appends the query parameters straight onto baseUrl with no separator, so baseUrl must
     * already end in ? or &. For example, magazine 12 at version 3 gives
     * ...?adcmd=1004&magazine_id=12&zip_version=3&channel_id=... Only the model and the user name
     * are URL-encoded.
     */
    private String buildRecommendUrl(String baseUrl) {
        StringBuilder url = new StringBuilder();
        url.append(baseUrl);
        url.append("adcmd=");
        url.append(ACTION_CODE_ZIP);
        url.append("&magazine_id=");
        url.append(magazineId);
        url.append("&zip_version=");
        url.append(zipVersion);
        url.append("&channel_id=");
        url.append(Device.getP2());
        url.append("&version_id=");
        url.append(Device.getP3());
        url.append("&phone_model=");
        url.append(Util.urlEncode(DeviceInfor.mModelNumber));
        url.append("&iusr=");
        url.append(Util.urlEncode(Account.getInstance().getUserName()));

        return url.toString();
    }
    public HttpEventListener httpListener = new HttpEventListener() {
        @Override
        public void onHttpEvent(BaseHttpRequest request, int event, Object arg) {
            // Event 5's argument is cast to String and parsed, and event 0 reports an error; any
            // other event is ignored.
            switch (event) {
                case 5: {
                    parseResponse((String)arg);
                    break;
                }
                case 0:{
                    if (listener != null) {
                        listener.onError(sourceUrl);
                    }
                    break;
                }
            }
        }
    };
    private void parseResponse(String content) {
        try {
            JSONObject object = new JSONObject(content);
            int error = object.getInt("code");
            // Only code 0 with a non-empty zip_url returns early. Every other path, including
            // 9005, falls through to onError below.
            if (error == 0) {
                JSONObject json = object.getJSONObject("body");
                String url = json.getString("zip_url");
                if (!TextUtils.isEmpty(url)) {
                    downloadZip(url);
                    return;
                }
            } else if (error == CODE_NOT_NEEDED ) {
                // The marker file is created only when some version directory already exists for
                // this source.
                String versionDir = FILE.getMaxVersionDir(PATH.getBookRecomendPath(sourceUrl));
                if (versionDir != null) {
                    String removeRecomMagazinePath = PATH.getBookRecomendDelSignalFile(sourceUrl);
                    FILE.createEmptyFile(removeRecomMagazinePath);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        if (listener != null) {
            listener.onError(sourceUrl);
        }
    }
    private void downloadZip(String url) {
        // Downloads to the name plus .tmp and renames it on event 7, so a partial file never takes
        // the final name; event 0 deletes the temp file instead.
        final String savePath = bookName + ".tmp";
        final String savePathName = bookName;

        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest caller, int event, Object arg) {
                switch (event) {
                    case 7:
                        FILE.rename(savePath, savePathName);
                        if (listener != null) {
                            listener.onSuccess(sourceUrl);
                        }
                        break;

                    case 0:
                        FILE.delete(savePath);
                        if (listener != null) {
                            listener.onError(sourceUrl);
                        }
                        break;
                }
            }
        });
        request.getUrlFile(url, savePath);
    }
}
