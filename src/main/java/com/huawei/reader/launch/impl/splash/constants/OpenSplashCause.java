/*
 * Lists why the splash page is opened, gives each cause a fixed int code, and maps a code back to
 * its cause.
 */
package com.huawei.reader.launch.impl.splash.constants;

/**
 * 打开闪屏页原因定义
 */
public enum OpenSplashCause {
    /**
     * 默认
     */
    NORMAL(0),

    /**
     * 隐私协议到期，续签
     */
    TERMS(1),

    /**
     * 权限变更
     */
    PERMISSION(2),

    /**
     * 广告请求
     */
    ADVERT(3);

    public int value;

    OpenSplashCause(int value) {
        this.value = value;
    }

    /**
     * Scans all constants by their value. An unknown code such as 5 returns null, so callers must
     * handle null.
     */
    public static OpenSplashCause parse(int iValue) {
        for (OpenSplashCause openSplashCause : values()) {
            if (openSplashCause.value == iValue) {
                return openSplashCause;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
