// Stand-in for the HMS pay class WalletIntentResp: the pay service's answer to a wallet screen request.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class WalletIntentResp implements IMessageEntity {
    @Packed
    public int returnCode;
}
