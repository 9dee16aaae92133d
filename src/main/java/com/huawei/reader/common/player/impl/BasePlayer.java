package com.huawei.reader.common.player.impl;

import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.common.player.model.PlayerStatus;

import java.io.IOException;

/**
 * Player of one chapter at a time. The chapter being played is kept here; the subclasses drive the
 * media player.
 */
public abstract class BasePlayer {
    private volatile PlayerItemInfo playerItem;

    public PlayerItemInfo getPlayerItem() {
        return playerItem;
    }

    public void setPlayerItem(PlayerItemInfo playerItem) {
        this.playerItem = playerItem;
    }

    /**
     * Forgets the chapter.
     */
    public void clear() {
        playerItem = null;
    }

    public abstract void start(PlayerItemInfo playerItem);

    public abstract void setDataSource(String url, boolean isOnline) throws IOException;

    public abstract void pause();

    public abstract void resume(String chapterId);

    public abstract void setIsTrackTouch(boolean isTrackTouch);

    public abstract boolean seekTo(String chapterId, int position);

    public abstract void release();

    public abstract void setPlaySpeed(float speed);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract PlayerStatus getPlayerStatus();
}
