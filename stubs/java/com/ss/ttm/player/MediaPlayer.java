// Stand-in for the VolcEngine TTM player SDK's MediaPlayer: the media player (a player engine, not rebuilt). Only the type is used here.
package com.ss.ttm.player;

public interface MediaPlayer {
}
