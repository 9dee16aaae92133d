/*
 * Callback contract reporting whether a download has completed, or a failure description.
 */
package unnamed;

/**
 * 下载完成情况查询回调
 */
public interface DownloadCallback4 {

    void onFailed(String info);

    void queryIsDownloadComplete(boolean success);
}
