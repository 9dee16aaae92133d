package unnamed;

/**
 * 弹窗状态监听器
 */
public interface PopStateListener {

    /**
     * 弹窗开始展示时回调
     */
    void onOpenPop();

    /**
     * 弹窗结束展示时回调
     */
    void onClosePop();
}
