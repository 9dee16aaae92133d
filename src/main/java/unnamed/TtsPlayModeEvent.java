/*
 * Broadcasts a boolean as an event message under a fixed action, through the default holder's
 * publisher.
 */
package unnamed;

public class TtsPlayModeEvent {


    public static final String ACTION_NAME = "ACTION_TTS_PLAY_MODE";

    public static final String ACTION_EXTRA_NAME = "ACTION_TTS_PLAY_MODE_EXTRA";

    /**
     * 分享结果
     *
     * @param share true 分享成功 false 分享失败
     */
    public static void sendShareResult(boolean share) {
        // Receivers read the boolean flag back with ACTION_EXTRA_NAME.
        DefaultHolder.getInstance().getPublisher().post(new EventMessage().
                setAction(ACTION_NAME).
                putExtra(ACTION_EXTRA_NAME, share));
    }
}
