package com.huawei.reader.content.service;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.listen.callback.HwHostHandler;
import com.huawei.reader.common.listen.config.ListenSDKConfig;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.model.bean.NotificationMsg;

import unnamed.AudioPlayerUtil;
import unnamed.NotificationHelper;
import unnamed.PlayerItemList;
import unnamed.PlayerNoteMessage;

/**
 * What PlayerAudioHelper tells the outside on player events: the play notification, the host's loading state, the
 * play record of the current chapter, and whether a failed chapter still has to be bought.
 */
public final class PlayerNotifyHelper {
    private static final String TAG = "Player_PlayerNotifyHelper";

    private PlayerNotifyHelper() {
    }

    public static boolean isPlaying() {
        return PlayerManager.getInstance().isPlaying();
    }

    public static PlayerItem getCurrentPlayItem(PlayerItemList playerItemList) {
        return AudioPlayerUtil.getCurrentPlayItem(playerItemList);
    }

    /**
     * Shows the play notification for the current list as playing or not, with the note of the given type (network
     * or order note). The notification shows the note of its type; the text is logged.
     */
    public static void showNotify(boolean isPlaying, String msg, NotificationMsg.MsgType msgType) {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            Logger.w(TAG, "showNotify, playerItemList is null");
            return;
        }
        Logger.i(TAG, "showNotify " + msgType + " " + msg);
        PlayerNoteMessage noteMessage = new PlayerNoteMessage();
        noteMessage.setPlaying(isPlaying);
        noteMessage.setMsgType(msgType == null ? PlayerNoteMessage.MsgType.NORMAL_NOTE
            : PlayerNoteMessage.MsgType.valueOf(msgType.name()));
        noteMessage.setPlayerItemList(playerItemList);
        NotificationHelper.getInstance().showNotify(noteMessage);
    }

    /**
     * Tells the host whether the player is loading, with the current play info.
     */
    public static void notifyPlayerLoading(boolean isLoading) {
        HwHostHandler hwHostHandler = ListenSDKConfig.getInstance().getHwHostHandler();
        if (hwHostHandler != null) {
            hwHostHandler.onPlayerLoading(isLoading, PlayerDataHelper.createAudioPlayInfo());
        }
    }

    /**
     * The book's play list has ended: the notification shows it stopped and the host no longer waits for loading.
     */
    public static void notifyPlayStop(String bookId, String bookType) {
        Logger.i(TAG, "notifyPlayStop, bookId: " + bookId + ", bookType: " + bookType);
        showNotify(false, "", NotificationMsg.MsgType.NORMAL_NOTE);
        notifyPlayerLoading(false);
    }

    /**
     * Posts the play record of the current chapter. A chapter played to its end (isPlaySuccess) is recorded as
     * finished; needSave also updates the book's progress on the bookshelf (else the record is only kept locally).
     */
    public static void postPlayRecordMsg(boolean isPlaySuccess, String playerId, boolean needSave) {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            Logger.w(TAG, "postPlayRecordMsg, playerItemList is null, playerId: " + playerId);
            return;
        }
        AudioPlayerUtil.postPlayRecordMsg(playerItemList.getPlayBookInfo(), playerItemList.getCurrentPlayItem(),
            isPlaySuccess, !needSave, 2);
    }

    /**
     * True when the chapter is paid and not bought, so a failure means it has to be ordered.
     */
    public static boolean needOrder(PlayerItemList playerItemList, PlayerItem playerItem) {
        if (playerItemList == null || playerItem == null) {
            return false;
        }
        return playerItem.getChapterPayType() != 0 && !playerItem.isPurchase();
    }
}
