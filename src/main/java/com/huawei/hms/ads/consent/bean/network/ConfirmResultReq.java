/*
 * Wraps a batch of ApiStatisticsReq records in a single request under caches.
 */
package com.huawei.hms.ads.consent.bean.network;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

import java.util.ArrayList;
import java.util.List;

@DataKeep
public class ConfirmResultReq {
    public List<ApiStatisticsReq> caches;

    /**
     * Starts with an empty list so callers can add records without a null check. setCaches may
     * replace it with any list, null included.
     */
    public ConfirmResultReq() {
        this.caches = new ArrayList<>();
    }

    @OuterVisible
    public List<ApiStatisticsReq> getCaches() {
        return this.caches;
    }

    @OuterVisible
    public void setCaches(List<ApiStatisticsReq> caches) {
        this.caches = caches;
    }
}
