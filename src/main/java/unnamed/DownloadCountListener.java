package unnamed;

/**
 * 下载本书的数量监听回调
 */
public interface DownloadCountListener {

    /**
     * 回调本书的下载量
     * @param downloadCount 下载量
     */
    void onDownLoadCount(int downloadCount);
}
