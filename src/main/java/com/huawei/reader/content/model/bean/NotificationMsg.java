/*
 * Carries the data for a player notification: a message text, its kind, a force-show flag, whether
 * playback is running, and a snapshot of the current play item with its book and neighbour flags.
 */
package com.huawei.reader.content.model.bean;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import unnamed.PlayerItemList;

public class NotificationMsg {
    public String msg;

    public boolean playing;

    public MsgType msgType;

    /**
     * False unless set, so the notification is shown normally.
     */
    public boolean forceShow = false;

    public PlayerItem playerItem;

    public boolean hasPreviousItem;

    public boolean hasNextItem;

    public PlayBookInfo playBookInfo;

    public String getMsg() {
        return msg;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public PlayBookInfo getPlayBookInfo() {
        return playBookInfo;
    }

    public PlayerItem getPlayerItem() {
        return playerItem;
    }

    public boolean hasNext() {
        return hasNextItem;
    }

    public boolean hasPre() {
        return hasPreviousItem;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    /**
     * Copies the current item, the book info and the previous/next flags from the list; a null
     * list leaves all four fields as they were.
     */
    public void setPlayerItemList(PlayerItemList mPlayerItemList) {
        if (null != mPlayerItemList) {
            this.playerItem = mPlayerItemList.getCurrentPlayItem();
            this.playBookInfo = mPlayerItemList.getPlayBookInfo();
            this.hasPreviousItem = mPlayerItemList.hasPrevious();
            this.hasNextItem = mPlayerItemList.hasNext();
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Kinds of notification message: normal, network and order.
     */
    public static enum MsgType {
        NORMAL_NOTE, NET_NOTE, ORDER_NOTE;

        private MsgType() {

        }
    }
}
