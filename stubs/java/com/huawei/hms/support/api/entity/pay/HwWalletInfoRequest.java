// Stand-in for the HMS pay class HwWalletInfoRequest: a wallet information query.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class HwWalletInfoRequest implements IMessageEntity {
    @Packed
    public String queryFlag;

    @Packed
    private String merchantId;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
