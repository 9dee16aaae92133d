/*
 * Fetches a list of downloadable resources of one type over HTTP. Each JSON entry becomes a
 * DownloadProperty, which is registered with FileDownloadManager, and the full list goes to a
 * LoadListener. load builds the URL and starts a CachedHttpRequest. Its event callback sends event
 * 5 responses to parseFontList and reports event 0 as a failure. Results arrive as type 5 with the
 * list, or as type 0 with null.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDownloadListLoader {
    /**
     * May be null; every callback checks it before use.
     */
    public LoadListener listener;
    /**
     * Holds the most recently started request so that cancel can stop it.
     */
    public CachedHttpRequest request;

    public FileDownloadListLoader(LoadListener pLoadListner) {
        listener = pLoadListner;
    }

    public interface LoadListener {
        /**
         * 完成回调
         *
         * @param type   结果类型
         * @param result 数据集合
         */
        void onLoadFinish(int type, ArrayList<DownloadProperty> result);
    }

    /**
     * 请求取消
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
        // Cleared so that a second cancel does nothing.
        request = null;
    }

    /**
     * @param type 资源类型，为0时不请求
     */
    public void load(int type) {
        load(type, false);
    }

    /**
     * @param type       资源类型，为0时不请求
     * @param silentDown 是否静默下载默认自定以字体
     */
    public void load(int type, boolean silentDown) {
        load(URL.URL_FILE_DOWNLOAD_LIST, type, silentDown);
    }

    /**
     * @param keyStr 请求的url结尾
     * @param type   资源类型，为0时不请求
     */
    public void load(String keyStr, int type) {
        load(keyStr, type, false);
    }

    /**
     * @param keyStr     请求的url结尾
     * @param type       资源类型，为0时不请求
     * @param silentDown 是否静默下载默认自定以字体
     */
    public void load(String keyStr, int type, boolean silentDown) {
        // A type of 0 returns without a request and without any listener callback.
        if (type == 0) {
            return;
        }
        String url = null;
        if (silentDown) {
            // The type number is appended directly to keyStr. Silent mode adds a mode parameter
            // before appendURLParam completes the URL.
            url = URL.appendURLParam(keyStr + type + "&mode=" + "slient");
        } else {
            url = URL.appendURLParam(keyStr + type);
        }
        request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest hander, int event, Object data) {
                // Events other than 0 and 5 are ignored, so the listener hears nothing for them.
                switch (event) {
                    case 0:
                        if (listener != null) {
                            listener.onLoadFinish(0, null);
                        }
                        break;
                    case 5:
                        String result = (String) data;
                        onResponseReceived(result);
                        break;
                }
            }
        });
        request.getUrlString(url);
    }

    private void onResponseReceived(String result) {
        parseFontList(result);
    }

    private void parseFontList(String pResuls) {
        try {
            ArrayList<DownloadProperty> iDownloadPropertys = new ArrayList<DownloadProperty>();
            JSONObject obj = new JSONObject(pResuls);
            // A missing "Result" array, or an entry missing Type, ShowName, FileName or
            // DownloadUrl, throws into the catch and fails the whole list with type 0. Entries
            // already handed to FileDownloadManager stay there.
            JSONArray jsonArray = obj.getJSONArray("Result");
            int len = jsonArray == null ? 0 : jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject myObj = jsonArray.getJSONObject(i);
                myObj.optInt("Hidden", 0);
                int type = myObj.getInt("Type");
                int version = myObj.optInt("ver", 0);
                String title = myObj.getString("ShowName");
                String fileName = myObj.getString("FileName");
                String iconUrl = myObj.optString("ImageUrl", "");
                String url = myObj.getString("DownloadUrl");
                String remark = myObj.optString("Introduce", "");
                String crc = myObj.optString("Crc", "");
                String version_low = myObj.optString("LowLimitVersion", ""); // 平台版本号
                String fileSize = myObj.optString("Size", "");
                String category = myObj.optString("Category", "");// 分类
                String preview_url = myObj.optString("PreviewImg");
                if (!TextUtils.isEmpty(title)) {
                    // The entry titled as the system default always uses the fixed font file name,
                    // whatever the server sent.
                    if ("系统默认".equals(title)) {
                        fileName = "FZYouH.ttf";
                    }
                }
                // Skips names that carry a path, so the file stays inside the font directory. For
                // example, "../a.ttf" yields "a.ttf" from getName and is rejected. "." and ".."
                // are checked explicitly because getName returns them unchanged.
                if (!isPlainFileName(fileName)) {
                    continue;
                }
                // Every type gets its path from the font helper, including skins.
                String path = FontUtils2.getFontFullPath(fileName);
                DownloadProperty downloadProperty = new DownloadProperty(type, path, 0, url, iconUrl, fileName,
                        fileSize, version_low, crc, remark, version, title, true, null, category, preview_url);
                // Status 4 is set when the file already exists; types 1 and 7 check only the file.
                // Type 2 also accepts an unzipped skin package under the title's folder. Other
                // types keep the status the constructor gave them.
                if (type == 1 || type == 7) {
                    if (FILE.isExist(path)) {
                        downloadProperty.mDownload_INFO.downloadStatus = 4;
                    }
                } else if (type == 2) {
                    String skinPkg = FileDownloadConfig.getSkinUnzipDstPath(title) + File.separator + "zy.skin";
                    if (FILE.isExist(path) || FILE.isExist(skinPkg)) {
                        downloadProperty.mDownload_INFO.downloadStatus = 4;
                    }
                }
                // Every listed entry is marked for automatic download before it is registered.
                downloadProperty.mAutoDownload = true;
                // 添加到下载管理
                FileDownloadManager.getInstance().add(downloadProperty);
                iDownloadPropertys.add(downloadProperty);
            }
            // Listeners receive the list even when it is empty, as long as parsing did not throw.
            if (listener != null) {
                listener.onLoadFinish(5, iDownloadPropertys);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadFinish(0, null);
            }
        }
    }

    /**
     * Accepts only a bare file name: non-null, not "." or "..", and equal to its own last path
     * element.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

}
