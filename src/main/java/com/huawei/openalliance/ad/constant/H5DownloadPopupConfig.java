package com.huawei.openalliance.ad.constant;

/**
 * whether the popup window is enabled when the "h5 download" function is used
 */
public interface H5DownloadPopupConfig {

    /**
     * disable
     */
    int DISABLE = 0;

    /**
     * enable
     */
    int ENABLE = 1;
}
