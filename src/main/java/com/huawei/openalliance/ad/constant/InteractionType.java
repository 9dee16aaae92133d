package com.huawei.openalliance.ad.constant;

/**
 * Interaction type of ad
 */
public interface InteractionType {
    /**
     * Display only
     */
    int DISPLAY = 0;
    
    /**
     * Web page type
     */
    int WEB_PAGE = 1;

    /**
     * Application(download) type
     */
    int APP_DOWNLOAD = 2;

    /**
     * Application(open)  type
     */
    int OPEN_APP = 3;

    /**
     * Fast application type
     */
    int FAST_APP = 4;
    
    /**
     * APP_PROMT
     */
    int APP_PROMT = 5;

    /**
     * Application(appoint)  type
     */
    int APP_RESERVE = 8;
}
