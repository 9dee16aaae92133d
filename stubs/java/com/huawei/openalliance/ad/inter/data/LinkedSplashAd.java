// Stand-in for the PPS ads SDK interface LinkedSplashAd: a splash ad linked to a feed video.
package com.huawei.openalliance.ad.inter.data;

public interface LinkedSplashAd extends ILinkedSplashAd {
}
