// Stand-in for the HMS SNS entity UserDataResp: user data as JSON text.
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class UserDataResp implements IMessageEntity {
    @Packed
    private String userData;

    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
}
