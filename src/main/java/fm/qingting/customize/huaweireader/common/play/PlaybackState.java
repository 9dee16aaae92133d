package fm.qingting.customize.huaweireader.common.play;

/**
 * State of the audio module's player: nothing loaded, loading, playing, paused, the programme
 * played to its end, or refused because the user may not play it (not bought).
 */
public enum PlaybackState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSE,
    ENDED,
    FORBID
}
