package com.huawei.reader.content;

/**
 * Tab 重复选择回调接口
 *
 */
public interface OnTabReSelectListener {

    /**
     * Tab 选择后回调
     */
    void onTabReSelected();
}
