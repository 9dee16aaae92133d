package unnamed;

/**
 * Play settings of the audio module, kept in PreferenceStore: the play speed (0.75x, 1.0x, 1.25x, 1.5x, 2.0x; the
 * speed button steps through them), the play and download quality, and the reminder before using mobile data.
 */
public final class PlaySpeedConfig {
    /**
     * The speeds, in the order of the speed icons.
     */
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private static final int DEFAULT_SPEED_INDEX = 1;

    private static final String KEY_SPEED_INDEX = "qt_play_speed_index";
    private static final String KEY_TRAFFIC_TIP = "isTrafficTipOpen";
    private static final String KEY_PLAY_HIGH_QUALITY = "qt_play_high_quality";
    private static final String KEY_DOWNLOAD_HIGH_QUALITY = "qt_download_high_quality";

    private static final PlaySpeedConfig INSTANCE = new PlaySpeedConfig();

    private PlaySpeedConfig() {
    }

    public static PlaySpeedConfig getInstance() {
        return INSTANCE;
    }

    private static PreferenceStore store() {
        return PreferenceStore.getInstance();
    }

    public int getSpeedIndex() {
        int index = store().getInt(KEY_SPEED_INDEX, DEFAULT_SPEED_INDEX);
        return index >= 0 && index < SPEEDS.length ? index : DEFAULT_SPEED_INDEX;
    }

    /**
     * Steps to the next speed (after 2.0x comes 0.75x) and keeps it.
     *
     * @return the new speed index
     */
    public int nextSpeedIndex() {
        int index = (getSpeedIndex() + 1) % SPEEDS.length;
        store().setInt(KEY_SPEED_INDEX, index);
        return index;
    }

    public float getSpeed() {
        return SPEEDS[getSpeedIndex()];
    }

    /**
     * @return whether the user is reminded before playing or downloading over mobile data (on by default)
     */
    public boolean isTrafficTipEnabled() {
        return store().getBoolean(KEY_TRAFFIC_TIP, true);
    }

    public void setTrafficTipEnabled(boolean enabled) {
        store().setBoolean(KEY_TRAFFIC_TIP, enabled);
    }

    public boolean isMobileDownloadTipEnabled() {
        return isTrafficTipEnabled();
    }

    public boolean isMobileNetworkRemind() {
        return isTrafficTipEnabled();
    }

    public boolean shouldRemindMobileData() {
        return isTrafficTipEnabled();
    }

    public boolean isPlayHighQuality() {
        return store().getBoolean(KEY_PLAY_HIGH_QUALITY, false);
    }

    public void setPlayHighQuality(boolean highQuality) {
        store().setBoolean(KEY_PLAY_HIGH_QUALITY, highQuality);
    }

    public boolean isDownloadHighQuality() {
        return store().getBoolean(KEY_DOWNLOAD_HIGH_QUALITY, false);
    }

    public void setDownloadHighQuality(boolean highQuality) {
        store().setBoolean(KEY_DOWNLOAD_HIGH_QUALITY, highQuality);
    }

    /**
     * @return the quality of downloads (the files that are kept)
     */
    public boolean isHighQuality() {
        return isDownloadHighQuality();
    }
}
