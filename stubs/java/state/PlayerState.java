// Stand-in for the QingTing player SDK's playback state (named state.PlayerState by the audio module, an
// obfuscated type of the SDK): what the device player is doing.
package state;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSE,
    ENDED
}
