// Stand-in for the HMS pay class OrderResp: the pay service's answer to an order query.
package com.huawei.hms.support.api.entity.pay;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class OrderResp implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private String returnDesc;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }
}
