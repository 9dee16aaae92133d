/*
 * Launch channels for HA common data: initCommonData picks badge or online and reports its from
 * value and its channel id, which is empty for both.
 */
package com.huawei.reader.common.analysis;

/**
 * HA上报的来源渠道信息
 */
public enum HAChannelInfo {

    ACTIVE_OPEN_ONLINE("launcher.online", ""),

    ACTIVE_OPEN_BADGE("launcher.badge", "");

    public String from;

    public String channelId;

    HAChannelInfo(String from, String channelId) {
        this.from = from;
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFrom() {
        return from;
    }
}
