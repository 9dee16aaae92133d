// Stand-in for the HMS pay class HwWalletInoResp: the pay service's wallet information text.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class HwWalletInoResp implements IMessageEntity {
    @Packed
    private String result;

    public String getResult() {
        return result;
    }
}
