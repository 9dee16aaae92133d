package com.huawei.reader.content.callback;

/**
 * Tab宿主容器端的刷新监听接口。
 *
 */
public interface OnTabHostRefreshListener {

    /**
     * 刷新回调。
     */
    void onRefresh();
}
