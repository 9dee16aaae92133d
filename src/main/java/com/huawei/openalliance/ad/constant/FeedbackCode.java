package com.huawei.openalliance.ad.constant;

/**
 * feedback code
 */

public interface FeedbackCode {
    /**
     * choose to dislike
     */
    public static final String CLOSE_NEGATIVE = "2";

    /**
     * choose to like
     */
    public static final String CLOSE_POSITIVE = "1";

    /**
     * close pop up window for open ad
     */
    public static final String OPEN = "0";

    /**
     * close pop up window for slide
     */
    public static final String CLOSE_MASK = "3";

    /**
     * close pop up window for location change
     */
    public static final String CLOSE_LOCATION_CHANGE = "4";
}
