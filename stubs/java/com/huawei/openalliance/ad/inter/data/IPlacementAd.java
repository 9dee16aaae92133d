// Stand-in for the PPS ads SDK interface IPlacementAd: a placement ad. None is ever loaded.
package com.huawei.openalliance.ad.inter.data;

public interface IPlacementAd {
    String getContentId();
}
