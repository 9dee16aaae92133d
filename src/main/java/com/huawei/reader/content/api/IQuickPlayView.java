package com.huawei.reader.content.api;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Mini player view. Its click listener gets the host activity only through a WeakReference.
 */
public interface IQuickPlayView {

    /**
     * 更新迷你播放器显示状态
     *
     * @param b boolean
     */
    void setForeground(boolean b);

    /**
     * 初始化播放器显示状态
     */
    void initQuickViewStatus();

    /**
     * 设置点击监听器
     *
     * @param activity activity
     */
    void setClickListener(WeakReference<Activity> activity);
}
