/*
 * Fetches the status from WlacStatusProvider inside a task handed to ExecutorUtils and stores it
 * on the given AdSlotParam, so the value may reach the param after this method has returned.
 */
package com.huawei.openalliance.ad.utils;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.WlacStatusProvider;

public class WlacStatusUtil {
    public static void updateWlacStatus(final AdSlotParam adSlotParam) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                Integer status = null;
                try {
                    status = new WlacStatusProvider().getStatus();
                } catch (Throwable e) {
                    AdLogger.warn("WLACManagerUtils", "getWlacStatus ex: %s", e.getClass().getSimpleName());
                }
                // If the provider threw, null is still passed to setWlacStatus.
                if (adSlotParam != null) {
                    adSlotParam.setWlacStatus(status);
                }
            }
        });
    }
}
