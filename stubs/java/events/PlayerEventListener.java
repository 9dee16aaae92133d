// Stand-in for the QingTing player SDK's playback event listener (named events.PlayerEventListener by the
// audio module, an obfuscated type of the SDK): the player tells it each change of its state, from
// preparing a source (BUFFERING) to the end of it (ENDED).
package events;

import state.PlayerState;

public interface PlayerEventListener {
    void onPlayerStateChanged(PlayerState state);
}
