package com.huawei.openalliance.ad.constant;

/**
 * h5 download config
 */
public interface H5DownloadConfig {

    /**
     * disable h5 download
     */
    int DISABLE = 0;

    /**
     * enable h5 download
     */
    int ENABLE = 1;
}
