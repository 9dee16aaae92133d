package unnamed;

/**
 * The channel a share went out through, as the share events report it (ShareUtils.getShareChannel
 * maps each ShareWay to one).
 */
public enum ShareChannelType {
    FACEBOOK("1"),
    TWITTER("2"),
    WHAT_APPS("3"),
    WEI_XIN("4"),
    MOMENTS("5"),
    WEI_BO("6"),
    SYSTEM_SHARE("7"),
    SHORTCUT("8");

    private final String shareChannel;

    ShareChannelType(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getShareChannel() {
        return shareChannel;
    }
}
