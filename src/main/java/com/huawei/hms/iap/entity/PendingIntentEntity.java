/*
 * Carries a PendingIntent together with the return code that came with it, as @Packed fields
 * exposed through read-only getters.
 */
package com.huawei.hms.iap.entity;

import android.app.PendingIntent;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public final class PendingIntentEntity extends AbstractMessageEntity {
    @Packed
    public PendingIntent pendingIntent;
    @Packed
    public int returnCode;

    public final PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public final int getReturnCode() {
        return this.returnCode;
    }
}
