package unnamed;

/**
 * 列表可显示下载视图
 */
public interface DownloadViewListener extends RecycleListListener {

    /**
     * 显示下载中
     */
    void onDownloadGoing(int percentage);

    /**
     * 隐藏下载中
     */
    void onHideDownloadView();
}
