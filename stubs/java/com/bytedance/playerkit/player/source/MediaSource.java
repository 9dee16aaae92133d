// Stand-in for the ByteDance PlayerKit MediaSource: one playable item. Only the type is used here.
package com.bytedance.playerkit.player.source;

public class MediaSource {
}
