// Stand-in for the PPS ads SDK interface IAd: a loaded ad (no ad is ever loaded here).
package com.huawei.openalliance.ad.inter.data;

public interface IAd {
    String getTaskId();
}
