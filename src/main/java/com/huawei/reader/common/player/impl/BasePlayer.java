package com.huawei.reader.common.player.impl;

import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.common.player.model.PlayerStatus;

import java.io.IOException;

/**
 * Player of one chapter at a time. The chapter being played is kept here; the subclasses drive the
 * media player and report its events, which go to the PlayerListeners registered on the PLAYER
 * dispatch topic (method names of PlayerListener, the chapter first).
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

    protected void notifyOnFailed(int errorCode) {
        post("notifyOnFailed", errorCode, int.class);
    }

    protected void notifyOnLoadSuccess() {
        post("notifyOnLoadSuccess");
    }

    protected void notifyOnBufferUpdate(int percent, int currentMsec) {
        PlayerItemInfo item = playerItem;
        if (item == null) {
            return;
        }
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).post(new CallbackInfo.Builder()
            .setMethodName("notifyOnBufferUpdate")
            .addMsg(item).addMsgClazz(IPlayerInfo.class)
            .addMsg(percent).addMsgClazz(int.class)
            .addMsg(currentMsec).addMsgClazz(int.class)
            .build());
    }

    protected void notifyOnPause() {
        post("notifyOnPause");
    }

    protected void notifyOnCompletion() {
        post("notifyOnCompletion");
    }

    protected void notifyCacheAvailable(int percent) {
        post("onCacheAvailable", percent, int.class);
    }

    private void post(String methodName) {
        PlayerItemInfo item = playerItem;
        if (item == null) {
            return;
        }
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).post(new CallbackInfo.Builder()
            .setMethodName(methodName).addMsg(item).addMsgClazz(IPlayerInfo.class).build());
    }

    private void post(String methodName, Object value, Class<?> valueClass) {
        PlayerItemInfo item = playerItem;
        if (item == null) {
            return;
        }
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).post(new CallbackInfo.Builder()
            .setMethodName(methodName)
            .addMsg(item).addMsgClazz(IPlayerInfo.class)
            .addMsg(value).addMsgClazz(valueClass)
            .build());
    }
}
