// Stand-in for the HMS pay class WithholdRequest: the fields of a withholding (subscription) request.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.annotation.Packed;

public class WithholdRequest extends PayReq {
    @Packed
    public String tradeType;
}
