// Stand-in for the HMS SNS entity UserUnreadMsg: the number of unread social messages.
package com.huawei.hms.support.api.entity.sns;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class UserUnreadMsg implements IMessageEntity {
    @Packed
    private int unreadCount;

    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
