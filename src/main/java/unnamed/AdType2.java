/*
 * Maps each ad placement to a fixed numeric string code, read through the adType field or
 * getAdType(). OTHER carries "0", and the remaining constants use "1" to "17" in declaration
 * order.
 */
package unnamed;

/**
 * 广告类型
 */

public enum AdType2
{
    /**
     * 开屏
     */
    SPLASH("1"),

    /**
     * 原生公告
     */
    NATIVE_ANNOUNCEMENT("2"),

    /**
     * 原生插入
     */
    NATIVE_INSERT("3"),

    /**
     * 原生底部
     */
    NATIVE_BOTTOM("4"),

    /**
     * 原生章头
     */
    NATIVE_CHAPTER_HEAD("5"),

    /**
     * 原生章尾
     */
    NATIVE_CHAPTER_TAIL("6"),

    /**
     * 激励视频
     */
    REWARDED_VIDEO("7"),

    /**
     * 应用分发
     */
    APP_DOWNLOAD("8"),

    /**
     * Banner
     */
    BANNER("9"),

    /**
     * 插屏
     */
    TABLE_PLAQUE("10"),

    /**
     * 信息流
     */
    PATCH("11"),

    /**
     * 轻阅读目录广告
     */
    LIGHT_READ_CATALOG_FULL_SCREEN("12"),

    /**
     * 轻阅读目录半屏页面插屏
     */
    LIGHT_READ_CATALOG_HALF_SCREEN("13"),

    /**
     * 轻阅读目录信息流
     */
    LIGHT_READ_CATALOG_INFO_STREAM("14"),

    /**
     * 轻阅读详情页顶部Banner
     */
    LIGHT_READ_DETAIL_TOP("15"),

    /**
     * 轻阅读详情页底部Banner
     */
    LIGHT_READ_DETAIL_BEHIND_BODY("16"),

    /**
     * 轻阅读详情页底部插屏
     */
    LIGHT_READ_DETAIL_BOTTOM("17"),

    /**
     * 其它
     */
    OTHER("0");

    /**
     * Public and not final. Each constant is a single shared instance, so any assignment here
     * changes the code that constant reports for the rest of the run.
     */
    public String adType;

    /**
     * Runs once per constant when the enum loads. The string is stored as given, with no check for
     * duplicate or non-numeric codes.
     */
    AdType2(String adType)
    {
        this.adType = adType;
    }

    public String getAdType()
    {
        return adType;
    }
}
