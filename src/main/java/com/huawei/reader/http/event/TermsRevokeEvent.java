/*
 * Carries the list of agreement revocation entries for a revoke request, set and read through
 * plain accessors.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.ConsumerAgreementRevokeInformation;

import java.util.List;

/**
 * 撤销协议事件
 *
 */
public class TermsRevokeEvent extends BaseInnerEvent {
    public List<ConsumerAgreementRevokeInformation> revokeInfo;

    /**
     * 获取撤销信息
     *
     * @return 撤销信息
     */
    public List<ConsumerAgreementRevokeInformation> getRevokeInfo() {
        return revokeInfo;
    }

    /**
     * 设置撤销信息
     *
     * @param newRevokeInfo 撤销信息
     */
    public void setRevokeInfo(List<ConsumerAgreementRevokeInformation> newRevokeInfo) {
        // Unlike TermsSignEvent, this parameter has no @NonNull mark; null is stored as given.
        this.revokeInfo = newRevokeInfo;
    }
}
