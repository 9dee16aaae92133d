/*
 * Callback receiving a CartoonHeadWorker pending head with one of three integer state codes.
 */
package unnamed;

public interface DownloadHeadListener {
    int STATE_START = 1;//开始下载
    int STATE_SUCCESS = 2;//下载成功
    int STATE_FAILED = 3;//下载失败
    void onDownloadHead(int state, CartoonHeadWorker.PendingHead downloadHead);
}
