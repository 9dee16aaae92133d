// Stand-in for the VolcEngine TTM player SDK's FrameMetadataListener: the TTM player's frame metadata listener. Only the type is used here.
package com.ss.ttm.player;

public interface FrameMetadataListener {
}
