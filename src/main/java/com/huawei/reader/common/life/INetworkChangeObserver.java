package com.huawei.reader.common.life;

import androidx.lifecycle.LifecycleOwner;

/**
 * 接收联网广播
 */
public interface INetworkChangeObserver extends LifecycleOwner {

    /**
     * 联网的回调函数
     *
     * @param isAvailable 是否联网
     */
    void onNetworkChanged(Boolean isAvailable);

}
