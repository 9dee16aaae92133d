/*
 * Carries the list of SignInfo entries for an agreement signing request.
 */
package com.huawei.reader.http.event;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.SignInfo;

import java.util.List;

/**
 * 签署协议事件
 *
 */
public class TermsSignEvent extends BaseInnerEvent {
    public List<SignInfo> signInfo;

    /**
     * 获取签署信息
     *
     * @return 签署信息
     */
    public List<SignInfo> getSignInfo() {
        return signInfo;
    }

    /**
     * 设置签署信息
     *
     * @param newSignInfo 签署信息
     */
    public void setSignInfo(@NonNull List<SignInfo> newSignInfo) {
        // The @NonNull mark is for static checks only; the caller's list is kept, so later edits
        // to it show in this event.
        this.signInfo = newSignInfo;
    }
}
