package com.huawei.openalliance.ad.constant;

/**
 * The meaning of Flag on
 * 'Show size on download button'.
 */
public interface ShowSizeOnDownloadBtnFlag {

    /**
     * disable show download size on download button
     */
    int DISABLE = 0;
    /**
     * enable show download size on download button
     */
    int ENABLE = 1;
}
