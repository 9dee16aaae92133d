package com.huawei.reader.common.player.model;

/**
 * Constans
 *
 */
public interface PlayerConst {
    /**
     * Play service keys
     *
     */
    interface PlayServiceKeys {

        /**
         * Fade in when audio goes into focus
         */
        int GET_FOCUS_FADE_IN = 4;

        /**
         * Fade out when audio loss focus
         */
        int LOSS_FOCUS_FADE_OUT = 5;

        /**
         * Normal fade in
         */
        int NORMAL_FADE_IN = 11;

        /**
         * Normal fade out
         */
        int NORMAL_FADE_OUT = 12;

        /**
         * Silent timeout
         */
        int SILENT_TIMEOUT = 27;

    }

    /**
     * Lowercase URL scheme names without the "://" separator; compare them with a scheme string,
     * not a whole URL prefix.
     */
    interface NetProtocol {
        String HTTP = "http";
        String HTTPS = "https";
    }
}
