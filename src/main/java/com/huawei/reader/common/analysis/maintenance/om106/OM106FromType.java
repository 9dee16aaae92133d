/*
 * Pairs each promotion entry point (push message, desktop icon, dialog, banner, other) with the
 * numeric text code "1" to "5" that getFromType returns for OM106 events.
 */
package com.huawei.reader.common.analysis.maintenance.om106;

/**
 * open106推广类型
 */
public enum OM106FromType
{
    /**
     * 消息推送
     */
    PUSH_MESSAGE("1"),

    /**
     * 桌面图标
     */
    DESK_RED("2"),

    /**
     * 弹窗
     */
    DIALOG("3"),

    /**
     * 图片广告
     */
    BANNER("4"),

    /**
     * 其他
     */
    OTHER("5");

    public String fromType;

    OM106FromType(String fromTypeStr)
    {
        fromType = fromTypeStr;
    }

    public String getFromType()
    {
        return fromType;
    }
}
