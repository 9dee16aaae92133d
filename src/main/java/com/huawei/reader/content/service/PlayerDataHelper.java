package com.huawei.reader.content.service;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.listen.bean.AudioPlayInfo;
import com.huawei.reader.common.listen.utils.ListenSDKUtils;
import com.huawei.reader.common.player.model.PlayBookInfo;

import com.huawei.reader.http.bean.BookInfo;

import java.util.Date;

import unnamed.AudioPlayerUtil;
import unnamed.BookInfoListener;
import unnamed.BookInfoTask;
import unnamed.ContentCacheManager;
import unnamed.PlayerItemList;
import unnamed.SpUtils;
import unnamed.StringUtils;

/**
 * Reads the play state of this player layer (PlayerManager's list and status) for the player helpers: the book and
 * chapter of the list, whether it can move on, and the play info reported to the host. The list readers are those of
 * AudioPlayerUtil, which does the same for the other player layer.
 */
public final class PlayerDataHelper {
    private static final String TAG = "Player_PlayerDataHelper";

    private PlayerDataHelper() {
    }

    public static String getBookId(PlayerItemList playerItemList) {
        return AudioPlayerUtil.getBookId(playerItemList);
    }

    public static String getBookName(PlayerItemList playerItemList) {
        return AudioPlayerUtil.getBookName(playerItemList);
    }

    public static String getSpId(PlayerItemList playerItemList) {
        return AudioPlayerUtil.getSpId(playerItemList);
    }

    public static com.huawei.reader.common.player.model.PlayerItem getCurrentPlayItem(PlayerItemList playerItemList) {
        return AudioPlayerUtil.getCurrentPlayItem(playerItemList);
    }

    /**
     * Moves the playing book to the top of the bookshelf (its entry's time becomes now).
     */
    public static void updateBookShelfTime(PlayerItemList playerItemList) {
        String bookId = getBookId(playerItemList);
        if (StringUtils.isEmpty(bookId)) {
            Logger.w(TAG, "updateBookShelfTime, bookId is empty");
            return;
        }
        AudioPlayerUtil.updateBookShelfEntity(bookId);
    }

    /**
     * Fetches the book's details again and keeps them in the content cache, where the player reads the book's info.
     */
    public static void updateBookInfo(String bookId, String bookType) {
        if (StringUtils.isEmpty(bookId)) {
            Logger.w(TAG, "updateBookInfo, bookId is empty");
            return;
        }
        new BookInfoTask(bookId, new BookInfoListener() {
            @Override
            public void onFinish(BookInfo bookInfo) {
                if (bookInfo != null) {
                    ContentCacheManager.getInstance().addBookInfo(bookInfo);
                }
            }

            @Override
            public void onError(String errorMsg) {
                Logger.w(TAG, "updateBookInfo, bookType: " + bookType + ", error: " + errorMsg);
            }
        }).startTask();
    }

    public static String getChapterId(com.huawei.reader.common.player.model.PlayerItem playerItem) {
        return AudioPlayerUtil.getChapterId(playerItem);
    }

    /**
     * The item's position in whole seconds (1999 ms gives "1"); "" without an item.
     */
    public static String getCurrentPosition(com.huawei.reader.common.player.model.PlayerItem playerItem) {
        return AudioPlayerUtil.getCurrentPosition(playerItem);
    }

    public static boolean isPlaying() {
        return PlayerManager.getInstance().isPlaying();
    }

    public static boolean hasPlayNext() {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        return playerItemList != null && playerItemList.hasNext();
    }

    public static boolean hasPlayPrevious() {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        return playerItemList != null && playerItemList.hasPrevious();
    }

    /**
     * The previous/next buttons of the player pages: bit 1 when the list has a previous item, bit 2 when it has a
     * next one (0 to 3; 0 without a list).
     */
    public static int getButtonStatus() {
        int buttonStatus = 0;
        if (hasPlayPrevious()) {
            buttonStatus += 1;
        }
        if (hasPlayNext()) {
            buttonStatus += 2;
        }
        return buttonStatus;
    }

    /**
     * The play info of the current chapter for the host; null without a list, book or current chapter. Previous and
     * next follow the play direction.
     */
    public static AudioPlayInfo createAudioPlayInfo() {
        PlayerItemList itemList = PlayerManager.getInstance().getPlayerItemList();
        if (itemList == null) {
            Logger.e(TAG, "createAudioPlayInfo playerItemList is null");
            return null;
        }
        PlayBookInfo playBookInfo = itemList.getPlayBookInfo();
        com.huawei.reader.common.player.model.PlayerItem currentPlayItem = itemList.getCurrentPlayItem();
        if (playBookInfo == null || currentPlayItem == null) {
            Logger.e(TAG, (playBookInfo == null) ? "playBookInfo is null" : "currentPlayItem is null");
            return null;
        }
        AudioPlayInfo playInfo = new AudioPlayInfo(ListenSDKUtils.convertToAudioBookInfo(playBookInfo),
            currentPlayItem.getChapterId(), currentPlayItem.getChapterName());
        playInfo.setChapterSize(currentPlayItem.getChapterSize() * 1024L);
        playInfo.setPlayDuration(currentPlayItem.getDuration());
        playInfo.setPlayTime(new Date());
        playInfo.setPlayState(PlayerStateHelper.getInstance().getCurrentPlayerState());
        playInfo.setPlaySpeed((int) (SpUtils.getFloat("user_sp", "key_play_speed_setting", 1.0F)
            * PlayerStateHelper.PLAY_SPEED));
        playInfo.setPlayProgress(currentPlayItem.getStartSec());
        boolean asc = PlayerManager.getInstance().getPlayerAudioHelper().isAsc();
        playInfo.setHasPrevChapter(asc ? itemList.hasPrevious() : itemList.hasNext());
        playInfo.setHasNextChapter(asc ? itemList.hasNext() : itemList.hasPrevious());
        playInfo.setChapterIndex(currentPlayItem.getChapterIndex());
        playInfo.setChapterCount(playBookInfo.getSum());
        playInfo.setCachedPercent(currentPlayItem.getCachePercent());
        return playInfo;
    }
}
