/*
 * Describes one creative, with identity fields fixed at construction and a linear part and a
 * non-linear part attached later through setters. Nothing here makes the two parts exclusive, so
 * either, both or neither may be null.
 */
package com.huawei.openalliance.ad.beans.vast;

public class Creative {

    public final String id;

    public final Integer sequence;

    public final String adId;

    public LinearCreative linearAd;

    public NonLinearAds nonLinearAd;

    /**
     * The sequence is a boxed Integer, so it may arrive as null.
     */
    public Creative(String id, Integer sequence, String adId) {
        this.id = id;
        this.sequence = sequence;
        this.adId = adId;
    }

    public LinearCreative getLinearAd() {
        return linearAd;
    }

    public void setLinearAd(LinearCreative linearAd) {
        this.linearAd = linearAd;
    }

    public void setNonLinearAd(NonLinearAds nonLinearAd) {
        this.nonLinearAd = nonLinearAd;
    }

    public NonLinearAds getNonLinearAd() {
        return nonLinearAd;
    }
}
