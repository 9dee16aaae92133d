// Stand-in for the PPS ads SDK type PromoteInfo: what an ad click opens (type and name).
package com.huawei.openalliance.ad.beans.metadata;

public interface PromoteInfo {
    int getType();

    String getName();
}
