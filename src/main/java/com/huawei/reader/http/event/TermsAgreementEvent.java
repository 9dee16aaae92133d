/*
 * Describes an agreement-information query: a list of AgrInfo entries and a flag that, when true,
 * asks for the latest version of agreements the user has already signed.
 */
package com.huawei.reader.http.event;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.AgrInfo;

import java.util.List;

/**
 * 查询协议信息事件
 *
 */
public class TermsAgreementEvent extends BaseInnerEvent {
    /**
     * Null until setAgrInfo is called; the setter keeps the caller's list.
     */
    public List<AgrInfo> agrInfo;

    /** 是否获取协议最新版本，true--系统自动获取用户已经签署的协议的最新版本 **/
    public boolean obtainVersion;

    /**
     * 获取协议信息
     *
     * @return 协议信息
     */
    public List<AgrInfo> getAgrInfo() {
        return agrInfo;
    }

    /**
     * 判断是否获取协议最新版本
     *
     * @return true--系统自动获取用户已经签署的协议的最新版本
     */
    public boolean isObtainVersion() {
        // Returns false unless the flag was set, since the field is a primitive boolean.
        return obtainVersion;
    }

    /**
     * 设置协议信息
     *
     * @param newAgrInfo 协议信息
     */
    public void setAgrInfo(@NonNull List<AgrInfo> newAgrInfo) {
        // @NonNull only guides static tools; a null list would still be stored.
        this.agrInfo = newAgrInfo;
    }

    /**
     * 设置是否获取协议最新版本
     *
     * @param newObtainVersion true--系统自动获取用户已经签署的协议的最新版本
     */
    public void setObtainVersion(boolean newObtainVersion) {
        this.obtainVersion = newObtainVersion;
    }
}
