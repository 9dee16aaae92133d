/*
 * Lists where an opening of the splash page comes from, gives each source a fixed int code, and
 * maps a code back to its source.
 */
package com.huawei.reader.launch.impl.splash.constants;

/**
 * 打开闪屏页来源定义
 */
public enum OpenSplashSource {
    /**
     * 默认
     */
    NORMAL(0),

    /**
     * app 后台到前台
     */
    APP_BACKGROUND_TO_FOREGROUND(1),

    /**
     * 使用开放能力
     */
    OPEN_ABILITY(2),

    /**
     * 语音控制
     */
    VOICE_CONTROL(3),

    /**
     * 桌面快捷方式
     */
    DESK_CUTSHOT(4);

    public int value;

    OpenSplashSource(int value) {
        this.value = value;
    }

    /**
     * The switch repeats the codes instead of reading the value field, so adding or renumbering a
     * constant needs a matching case here. For example, 4 gives DESK_CUTSHOT, while -1 or 5 give
     * null.
     */
    public static OpenSplashSource parse(int iValue) {
        OpenSplashSource source = null;
        switch (iValue) {
            case 0:
                source = NORMAL;
                break;

            case 1:
                source = APP_BACKGROUND_TO_FOREGROUND;
                break;

            case 2:
                source = OPEN_ABILITY;
                break;

            case 3:
                source = VOICE_CONTROL;
                break;

            case 4:
                source = DESK_CUTSHOT;
                break;

            default:
                break;
        }
        return source;
    }

    public int getValue() {
        return this.value;
    }
}
