package unnamed;

/**
 * Callbacks for the VIP rights page. A missing network is reported separately from a load failure.
 */
public interface VipRightsView extends ViewHost {
    /**
     * 数据加载完成
     */
    void onGetDataSuccess();

    /**
     * 数据加载失败
     */
    void onGetDataFail();

    /**
     * 没有网络
     */
    void onNoNet();

    /**
     * 刷新成功
     */
    void refreshSuccess();

    /**
     * 获取控件宽度
     *
     * @return int
     */
    int getWidth();
}
