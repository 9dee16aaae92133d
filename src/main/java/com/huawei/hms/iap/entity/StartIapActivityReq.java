/*
 * Requests that an IAP screen be opened, choosing it by type and optionally naming a subscription
 * product; both fields are @Packed.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class StartIapActivityReq implements IMessageEntity {
    /**
     * Known values for type: 2 selects the subscription manager, 3 the subscription edit screen;
     * setType does not check them.
     */
    public static final int TYPE_SUBSCRIBE_EDIT_ACTIVITY = 3;
    public static final int TYPE_SUBSCRIBE_MANAGER_ACTIVITY = 2;
    @Packed
    public String subscribeProductId;
    @Packed
    public int type;

    public String getSubscribeProductId() {
        return this.subscribeProductId;
    }

    public int getType() {
        return this.type;
    }

    public void setSubscribeProductId(String subscribeProductId) {
        this.subscribeProductId = subscribeProductId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
