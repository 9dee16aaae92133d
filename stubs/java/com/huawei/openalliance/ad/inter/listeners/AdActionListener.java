// Stand-in for the PPS ads SDK interface AdActionListener: told when a shown ad is shown or clicked.
package com.huawei.openalliance.ad.inter.listeners;

public interface AdActionListener {
    void onAdShowed();

    void onAdClick();
}
