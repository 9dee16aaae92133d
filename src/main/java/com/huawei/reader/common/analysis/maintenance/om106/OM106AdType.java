/*
 * Pairs the two promotion kinds, start-up ad and activity, with the text codes that getAdType
 * returns for OM106 events.
 */
package com.huawei.reader.common.analysis.maintenance.om106;

/**
 * open106广告类型
 */
public enum OM106AdType
{
    /**
     * 开机广告
     */
    AD("ad"),

    /**
     * 活动
     */
    ACT("act");

    public String adType;

    OM106AdType(String adTypeStr)
    {
        adType = adTypeStr;
    }

    public String getAdType()
    {
        return adType;
    }
}
