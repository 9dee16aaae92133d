/*
 * Maps each user action reported through OM104 (collect, uncollect, play, download, order,
 * sign-in) to the short code string that getIfType returns for the event's ifType field.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

/**
 * 运维统计104接口ifType
 */
public enum OM104IfType
{
    /**
     * 收藏
     */
    COLLECT("sc1"),

    /**
     * 播放
     */
    PLAY("playrc"),

    /**
     * 取消收藏
     */
    CANCEL_COLLECT("sc2"),

    /**
     * 离线下载
     */
    DOWNLOAD("downloadrc"),

    /**
     * 书籍订购
     */
    ORDER("orderrc"),

    /**
     * 签到事件
     */
    SIGN("qd");

    public String ifType;

    OM104IfType(String ifTypeStr)
    {
        ifType = ifTypeStr;
    }

    public String getIfType()
    {
        return ifType;
    }
}
