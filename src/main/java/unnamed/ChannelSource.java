/*
 * Enumerates launch sources, each pairing a from tag with a channel id; the constructor takes from
 * first, and every constant's channel id is the empty string.
 */
package unnamed;

public enum ChannelSource {
    LAUNCHER_ONLINE("launcher.online", ""),
    SHORTCUT("com.huawei.launcher", ""),
    NOTIFICATION("hwread.msg", ""),
    ACTIVE_OPEN_BADGE("launcher.badge", ""),
    ONE_HOP("com.huawei.pcassistant", ""),
    LOCAL_READ("localread", "");
    
    public String channelId;
    public String from;

    ChannelSource(String from, String channelId) {
        this.from = from;
        this.channelId = channelId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getFrom() {
        return this.from;
    }
}
