// Stand-in for ExoPlayer's Player interface in the player's repackaged namespace: the player that a
// ControlDispatcher hands seek, shuffle, stop and play operations to. No ExoPlayer is shipped, so it declares nothing.
package com.google.android.exoplayercommon;

public interface Player {
}
