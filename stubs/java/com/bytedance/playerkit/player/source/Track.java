// Stand-in for the ByteDance PlayerKit Track: one track (quality) of a media source. Only the type is used here.
package com.bytedance.playerkit.player.source;

public class Track {
}
