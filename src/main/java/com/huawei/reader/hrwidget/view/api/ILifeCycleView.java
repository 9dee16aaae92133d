package com.huawei.reader.hrwidget.view.api;

import android.view.View;

/**
 * 自定义View生命周期
 */
public interface ILifeCycleView {
    /**
     * 页面回到前台触发
     */
    void onPageResumed();

    /**
     * 页面退到后台触发
     */
    void onPagePaused();

    /**
     * 获取实例
     *
     * @return 实例
     */
    View getViewInstance();
}
