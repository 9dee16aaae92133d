/*
 * Maps screen orientation to codes, "1" for horizontal and "2" for vertical. V020EventUtil picks
 * one from the current landscape state.
 */
package com.huawei.reader.common.analysis.operation.v020;

/**
 * V020 屏幕类型
 *
 */
public enum V020ScreenType {
    /**
     * 横屏
     */
    HORIZONTAL("1"),
    /**
     * 竖屏
     */
    VERTICAL("2");

    public String screenType;

    V020ScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getScreenType() {
        return screenType;
    }
}
