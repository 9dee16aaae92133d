package com.huawei.reader.content.service;

import com.huawei.reader.common.analysis.operation.v016.V016IfType;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.common.player.model.PlayerItem;

import unnamed.PlayerItemList;

/**
 * What PlayerLogHelper reports for one play: the list and chapter, the event type, where the play came from and the
 * position it ended at (seconds).
 */
public class PlayLogParams {
    private PlayerItemList playerItemList;

    private PlayerItem playerItem;

    private V016IfType ifType;

    private WhichToPlayer fromWhere;

    private String endTime;

    public PlayerItemList getPlayerItemList() {
        return playerItemList;
    }

    public void setPlayerItemList(PlayerItemList playerItemList) {
        this.playerItemList = playerItemList;
    }

    public PlayerItem getPlayerItem() {
        return playerItem;
    }

    public void setPlayerItem(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    public V016IfType getIfType() {
        return ifType;
    }

    public void setIfType(V016IfType ifType) {
        this.ifType = ifType;
    }

    public WhichToPlayer getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(WhichToPlayer fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
