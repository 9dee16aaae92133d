package com.huawei.hvi.ability.component.log.custom;

import androidx.annotation.NonNull;

/**
 * Hvi Crash callback interface
 */
public interface GetCrashExtInfoCallback {

    /**
     * Get the extension info when crash
     *
     * @param throwableInfo throwableInfo
     * @return Information about the extension
     */
    String getCrashExtInfo(@NonNull Throwable throwableInfo);
}
