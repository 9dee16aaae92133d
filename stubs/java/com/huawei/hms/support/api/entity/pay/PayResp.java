// Stand-in for the HMS pay class PayResp: the pay service's answer code.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class PayResp implements IMessageEntity {
    @Packed
    public int retCode;
}
