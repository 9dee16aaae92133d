/*
 * Serializable holder that exposes an underlying native ad object of type T through getEntity.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

import java.io.Serializable;

@VersionCode(777)
public interface INativeAdWrapper<T> extends Serializable {
    /**
     * 获取原生广告实体
     * @return 原生广告
     */
    T getEntity();
}
