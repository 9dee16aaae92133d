// Stand-in for the ByteDance PlayerKit PlaybackController: the playback controller (the player's controller, not rebuilt). Only the type is used here.
package com.bytedance.playerkit.player.playback;

public class PlaybackController {
}
