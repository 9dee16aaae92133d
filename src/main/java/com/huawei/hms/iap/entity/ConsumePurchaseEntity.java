/*
 * Holds the reply to a consume request: the consumed purchase data with its signature, an error
 * message and a return code, all marked @Packed and read only through getters.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public final class ConsumePurchaseEntity extends AbstractMessageEntity {
    @Packed
    public String consumedPurchaseData;
    @Packed
    public String dataSignature;
    @Packed
    public String errMsg;
    @Packed
    public int returnCode;

    public final String getConsumePurchaseData() {
        return this.consumedPurchaseData;
    }

    public final String getDataSignature() {
        return this.dataSignature;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final int getReturnCode() {
        return this.returnCode;
    }
}
