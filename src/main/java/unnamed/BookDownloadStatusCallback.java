package unnamed;

import org.json.JSONObject;

/**
 * 下载状态回调接口
 *
 */

public interface BookDownloadStatusCallback {
    /**
     * 下载状态回调接口
     *
     * @param json 下载状态信息
     */
    void onBookDownloadStatus(JSONObject json);
}
