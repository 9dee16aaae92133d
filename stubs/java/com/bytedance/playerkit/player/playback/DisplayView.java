// Stand-in for the ByteDance PlayerKit DisplayView: the display view (the player's surface holder, not rebuilt). Only the type and its nested type are used here.
package com.bytedance.playerkit.player.playback;

public class DisplayView {
    /** Told when the display's surface comes, changes or goes. */
    public interface SurfaceListener {
    }
}
