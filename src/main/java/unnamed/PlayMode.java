package unnamed;

/**
 * Audio book playing mode
 *
 */
public enum PlayMode {

    /**
     * Online playback
     */
    ONLINE_PLAY("1"),

    /**
     * local playback
     */
    LOCAL_PLAY("2"),

    /**
     * TTS
     */
    TTS_PLAY("3");

    public String mValue;
    /**
     * Each mode carries a string code, "1" to "3", which value() returns.
     */
    PlayMode(String value) {
        mValue = value;
    }

    /**
     * get value
     *
     * @return PlayMode value
     */
    public String value(){
        return mValue;
    }
}
