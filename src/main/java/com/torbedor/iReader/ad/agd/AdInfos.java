/*
 * Pairs an ad id with its Material and an isActivateCache flag, which defaults to false.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

@Keep
@VersionCode(793)
public class AdInfos {

    public String adId;
    public Material material;

    @VersionCode(798)
    public boolean isActivateCache;

    public String getAdId() {
        return adId;
    }

    public Material getMaterial() {
        return material;
    }

    @VersionCode(798)
    public boolean isActivateCache() {
        return isActivateCache;
    }

    @VersionCode(798)
    public void setActivateCache(boolean activateCache) {
        isActivateCache = activateCache;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}
