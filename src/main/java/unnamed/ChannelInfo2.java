/*
 * Pairs a channel name with a map of extra channel values; both are fixed at construction, and the
 * map is stored as given.
 */
package unnamed;

import java.util.Map;

/**
 * 包含渠道有关的信息
 */
public class ChannelInfo2 {

    public final String channel; // 渠道

    // 渠道相关的其它信息
    public final Map<String, String> extraInfo;

    public ChannelInfo2(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
