package com.huawei.reader.common.life;

import android.app.Application;

/**
 * 作用 : 应用生命周期回调
 */
public interface IApplicationLifeListener {
    /**
     * 当application回调onCreate
     */
    void onAppCreated(Application application);

    /**
     * 当系统内存不足的时候回调onLowMemory
     */
    void onLowMemory();

    /**
     * 退出应用装备做完就直接finish
     */
    void onQuitApp();

    /**
     * 当系统要求释放内存时回调onTrimMemory
     *
     * @param level 内存清理级别
     */
    void onTrimMemory(int level);
}
