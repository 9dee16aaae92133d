package unnamed;

public interface UIEventListener {

    /**
     * 已开始下载
     */
    int EVENT_3 = 3;

    /**
     * 等待下载
     */
    int EVENT_5 = 5;

    /**
     * 开始下载中
     */
    int EVENT_4 = 4;

    /**
     * 内部事件，不需要回调
     */
    int EVENT_1 = 1;

    /**
     * UI事件回调
     *
     * @param downloadProperty 下载属性
     * @param event 事件
     */
    void onUIEvent(DownloadProperty downloadProperty, int event);

}
