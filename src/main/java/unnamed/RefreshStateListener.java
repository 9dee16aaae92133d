package unnamed;

import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;

/**
 * 刷新状态监听器
 *
 */

public interface RefreshStateListener {
    /**
     * 下拉
     */
    void pull();

    /**
     * 位置变化时
     *
     * @param offset 偏移
     * @param maxHeaderHeight
     * @param headerHeight
     * @param isTouch
     * @param state
     */
    void onPositionChange(float offset, float maxHeaderHeight, float headerHeight, boolean isTouch, RefreshableLayout.RefreshState state);

    /**
     * 刷新中
     */
    void refreshing();

    /**
     * 刷新完成
     */
    void complete();

    /**
     * 重置
     */
    void reset();

}
