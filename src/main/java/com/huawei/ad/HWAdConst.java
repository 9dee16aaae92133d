/*
 * Collection of compile-time constants: a debug switch, a default time value, opaque ten-character
 * KEY_ strings for many placements (several with FREEMODE variants), local cache key names and
 * test keys. Every member is a static final primitive or String literal, so the compiler inlines
 * these values into each class that reads them. Changing one therefore requires recompiling those
 * callers as well.
 */
package com.huawei.ad;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(765)
public class HWAdConst {
    /**
     * Because this is a constant false, the compiler drops any if (DEBUG) block in callers at
     * compile time.
     */
    public static final boolean DEBUG = false;
    public static final int DEF_TIME = 3;
    public static final String KEY_ACTIVITY = "p96w7ruwl1";
    public static final String KEY_ACTIVITY_FREEMODE = "j26zg8ln41";
    public static final String KEY_APP = "q9dpju5tgk";
    public static final String KEY_APP_FIXED = "j0adzxago8";
    public static final String KEY_BANNER = "l2d4ec6csv";
    public static final String KEY_BANNER_FREEMODE = "p7gsrebd4m";
    public static final String KEY_CHAPTER_BOTTOM = "c42peszb7c";
    @VersionCode(767)
    public static final String KEY_CHAPTER_BOTTOM_VIDEO = "t8pt57tiu9";
    public static final String KEY_CLOUD_FILE = "w6kudp1m2i";
    public static final String KEY_DETAIL = "d7vrfp4biw";
    @VersionCode(767)
    public static final String KEY_DETAIL_DOWNLOAD = "t6drgx7x1u";
    @VersionCode(767)
    public static final String KEY_DETAIL_DOWNLOAD_FREEMODE = "o573qmpjj8";
    public static final String KEY_DETAIL_FREEMODE = "i8vy7gurxg";
    public static final String KEY_FEATURED_RED_ENVELOPE_RAIN = "w41p7zj9jz";
    public static final String KEY_FREE_LADDER_REWARD = "x4qdwcr20z";
    public static final String KEY_FREE_MODE_CHAPTER_BOTTOM = "f1uu3q2a55";
    public static final String KEY_INFO_FLOW = "u81b6lm4oh";
    public static final String KEY_INFO_FLOW_FREEMODE = "i1evlcv9fz";
    public static final String KEY_INTERACTIVE = "w7tocbgxmk";
    public static final String KEY_NATIVE_ACTIVITY = "f11bggbtuz";
    public static final String KEY_NATIVE_ACTIVITY_FREEMODE = "g3o13qfy0i";
    public static final String KEY_NATIVE_RECHARGE_FINISH = "r3g6on3cpp";
    public static final String KEY_PAY_LADDER_REWARD = "t3yjpp9kl5";
    public static final String KEY_SIGN = "b5mowytfln";
    public static final String KEY_WELFARE_RED_ENVELOPE_RAIN = "l8p2jfkd8v";
    /**
     * These three are readable key names, unlike the opaque KEY_ strings above.
     */
    public static final String LOCAL_CACHE_RED_POINT = "local_cache_ad_data_red_point";
    public static final String LOCAL_CACHE_REMIND = "local_cache_ad_data_remind";
    public static final String LOCAL_CACHE_TIME = "local_cache_ad_data";
    /**
     * Several test keys share values. BIG_PIC_1080_607, CHAPTER_BOTTOM, CHAPTER_START and
     * PARAGRAPHS are identical, BOOKSHELF_OR_WELFARE_VIDEO matches CHAPTER_BOTTOM_VIDEO, and
     * GROUP_PIC_225_150 matches PARAGRAPHS_DOWNLOAD, so they cannot be told apart by value.
     */
    public static final String TEST_KEY_BIG_PIC_1080_607 = "u7m3hc4gvm";
    public static final String TEST_KEY_BOOKSHELF_OR_WELFARE_VIDEO = "e7hm5vx799";
    public static final String TEST_KEY_CHAPTER_BOTTOM = "u7m3hc4gvm";
    public static final String TEST_KEY_CHAPTER_BOTTOM_VIDEO = "e7hm5vx799";
    public static final String TEST_KEY_CHAPTER_START = "u7m3hc4gvm";
    public static final String TEST_KEY_GROUP_PIC_225_150 = "r6w14o0hqz";
    public static final String TEST_KEY_PARAGRAPHS = "u7m3hc4gvm";
    public static final String TEST_KEY_PARAGRAPHS_DOWNLOAD = "r6w14o0hqz";
}
