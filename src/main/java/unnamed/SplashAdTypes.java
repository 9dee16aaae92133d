/*
 * Holds the splash-ad loading type constants and the key under which a type is passed around.
 * whether2Download treats any type whose integer division by ten is nonzero as needing a download.
 */
package unnamed;

/**
 * 开屏广告-广告加载类型
 */
public class SplashAdTypes {

    public static final String SPLASH_AD_TYPE_KEY = "SplashAdType";

    public static final int TYPE_LOCAL = 10;

    public static final int TYPE_NET = 100;

    public static final int TYPE_ACTIVITY = 2;

    public static final int TYPE_VIDEO = 3;

    public static final int TYPE_BANNER = 6;

    public static final int TYPE_TEXT = 7;

    public static final int TYPE_INTERSTITIAL = 8;

    public static final int TYPE_EXTERNAL = 107;

    public static final int TYPE_SPLASH_DEFAULT = 10;

    /**
     * 广告文件是否需要下载
     *
     * @param type 广告加载类型
     * @return 广告文件是否需要下载
     */
    public static boolean whether2Download(int type) {
        // For example, TYPE_VIDEO 3 gives 3/10 = 0, so false. TYPE_LOCAL 10 gives 1 and
        // TYPE_EXTERNAL 107 gives 10, so both are true.
        return type / 10 != 0;
    }
}
