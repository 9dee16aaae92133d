// Stand-in for the HMS SNS entity UserSearchResp: a user search result as JSON text.
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class UserSearchResp implements IMessageEntity {
    @Packed
    private String result;

    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
}
