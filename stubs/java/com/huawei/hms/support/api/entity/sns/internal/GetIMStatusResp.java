// Stand-in for the HMS SNS entity GetIMStatusResp: the instant messaging status.
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class GetIMStatusResp implements IMessageEntity {
    @Packed
    private int status;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
