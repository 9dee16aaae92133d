/*
 * Mutable pair of channel id and channel type strings; the fields are public, so the accessors are
 * not the only way to read or change them.
 */
package unnamed;

public class ChannelInfo3 {
    public String channelId;
    public String channelType;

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
