package com.huawei.reader.hrwidget.view.refreshview.listener;

import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;

/**
 * Callbacks a pull-to-refresh header receives as the drag and refresh state change (the states
 * of RefreshableLayout).
 */
public interface RefreshHeader {
    /**
     * 重置状态
     */
    void reset();

    /**
     * 松开刷新
     */
    void pull();

    /**
     * Called while the layout is in its refreshing state.
     */
    void refreshing();

    /**
     * 刷新完成
     */
    void complete();

    /**
     * @param y                  当前滑动位置
     * @param dragDistance       拖动距离
     * @param targetDragDistance 目标拖动距离
     * @param isMove             是否在移动
     * @param state              当前状态
     */
    void onPositionChange(float y, float dragDistance, float targetDragDistance, boolean isMove, RefreshableLayout.RefreshState state);
}
