/*
 * Callback contract for ad loading that reports count changes and delivers loaded ads grouped by
 * string key.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.inter.data.IAd;

import java.util.List;
import java.util.Map;

public interface AdLoadListener<T extends IAd> {
    public void onAdCountChanged(int i);

    void onAdsLoaded(Map<String, List<T>> ads);

}
