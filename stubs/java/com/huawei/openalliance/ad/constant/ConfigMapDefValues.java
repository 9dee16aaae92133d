// Stand-in for the PPS ads SDK constants ConfigMapDefValues: defaults of the ad configuration map.
package com.huawei.openalliance.ad.constant;

public final class ConfigMapDefValues {
    public static final Integer DEF_PARTNER_RULE = Integer.valueOf(0);

    private ConfigMapDefValues() {
    }
}
