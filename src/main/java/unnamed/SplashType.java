/*
 * Lists the splash-screen kinds, long and short, each tied to a string value.
 */
package unnamed;

/**
 * 开屏页类型
 *
 */
public enum SplashType {
    /**
     * 长开屏
     */
    LONG_SPLASH("long_splash"),
    /**
     * 短开屏
     */
    SHORT_SPLASH("short_splash");

    public final String value;

    /**
     * 构造函数
     *
     * @param value 开屏类型对应的常量
     */
    SplashType(String value) {
        this.value = value;
    }

    /**
     * 根据"常量"获取具体的枚举
     *
     * @param value 开屏类型对应的常量
     * @return 开屏类型
     */
    public static SplashType fromValue(String value) {
        // Each constant's value is compared with the input. Null or an unknown string matches none
        // and falls back to LONG_SPLASH, so "short_splash" gives SHORT_SPLASH and "x" gives
        // LONG_SPLASH.
        for (SplashType splashType : SplashType.values()) {
            if (splashType.value.equals(value)) {
                return splashType;
            }
        }
        return LONG_SPLASH;
    }

    public String getValue() {
        return value;
    }
}
