/*
 * Message entity with one packed int field, type, which holds -1 until set.
 */
package com.huawei.hms.support.api.pay.json;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class HwWalletUiIntentReq implements IMessageEntity {
    @Packed
    public int type = -1;

    public int getType() {
        return this.type;
    }
}
