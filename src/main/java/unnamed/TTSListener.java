package unnamed;

/**
 * What the read-aloud (TTS) panel of the reader asks its host to do: enter listening, change the
 * stop timer, speed, voice or voice mode (onChangeMode returns false to refuse the change), or
 * leave TTS.
 */
public interface TTSListener {
    void onEnterTing();

    void onChangeExitTimeout();

    void onChangeSpeed(int value);

    void onChangeVoice(int voiceType, String voiceId, String voiceName);

    boolean onChangeMode(int mode, String modeName);

    void onExitTTS();
}
