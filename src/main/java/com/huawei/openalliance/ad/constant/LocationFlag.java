package com.huawei.openalliance.ad.constant;

/**
 * ads location switch flag.
 *
 */
public interface LocationFlag {

    /**
     * ads location switch flag: off
     */
    int ADS_LOCATION_SWITCH_OFF = 0;

    /**
     * ads location switch flag: on
     */
    int ADS_LOCATION_SWITCH_ON = 1;

    /**
     * GPS location flag: off
     */
    int GPS_SWITCH_OFF = 0;

    /**
     * GPS location flag: on
     */
    int GPS_SWITCH_ON = 1;
}
