/*
 * Holds a channel type and channel id as plain strings, null until set, with accessors that read
 * and write the public fields directly.
 */
package com.huawei.reader.common.listen.bean;

public class HwChannelInfo {
    //渠道号类型
    public String channelType;
    public String channelId;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
