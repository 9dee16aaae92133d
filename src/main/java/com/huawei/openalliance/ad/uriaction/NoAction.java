/*
 * Chain link that only logs and returns false, without calling checkNext().
 */
package com.huawei.openalliance.ad.uriaction;

import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.ChainableCheck;

/**
 * Dummy no action.
 */
public class NoAction extends ChainableCheck {
    private static final String TAG = "NoAction";

    @Override
    public boolean check() {
        AdLogger.info(TAG, "handle no action");
        return false;
    }
}
