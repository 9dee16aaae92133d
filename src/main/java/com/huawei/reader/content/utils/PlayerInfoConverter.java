package com.huawei.reader.content.utils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;

import unnamed.BookInfoOperateUtils;
import unnamed.PlayerItemList;

/**
 * Builds the PlayerInfo handed to the player pages, the float bar and the order flow from what is
 * at hand: the current play list, a play-history record, or a book with one of its chapters.
 */
public final class PlayerInfoConverter {
    private static final String TAG = "Content_PlayerInfoConverter";

    private PlayerInfoConverter() {
    }

    /**
     * The book of the play list with its current item; null when there is no list, no book or no
     * current item.
     */
    public static PlayerInfo convertToPlayerInfo(PlayerItemList playerItemList) {
        if (playerItemList == null) {
            Logger.w(TAG, "convertToPlayerInfo playerItemList is null");
            return null;
        }
        PlayBookInfo bookInfo = playerItemList.getPlayBookInfo();
        PlayerItem item = playerItemList.getCurrentPlayItem();
        if (bookInfo == null || item == null) {
            Logger.w(TAG, "convertToPlayerInfo bookInfo or current item is null");
            return null;
        }
        // The play item is the chapter itself, with the play position and duration added.
        PlayerInfo playerInfo = convert2PlayerInfo(bookInfo, item);
        if (playerInfo == null) {
            return null;
        }
        if (item.getDuration() > 0) {
            playerInfo.setDuration(item.getDuration());
        }
        playerInfo.setStartTime(item.getStartSec());
        if (playerItemList.getSpId() != null) {
            playerInfo.setSpId(playerItemList.getSpId());
        }
        return playerInfo;
    }

    /**
     * The book and chapter of a play-history record, resuming where the record stopped; null for
     * a null record.
     */
    public static PlayerInfo convertRecordToPlayerInfo(PlayRecord record) {
        if (record == null) {
            Logger.w(TAG, "convertRecordToPlayerInfo record is null");
            return null;
        }
        PlayerInfo playerInfo = new PlayerInfo();
        if (record.getContentId() != null) {
            playerInfo.setBookId(record.getContentId());
        }
        playerInfo.setBookName(record.getContentName());
        playerInfo.setBookType(record.getType());
        playerInfo.setCategoryType(record.getCategory());
        playerInfo.setChapterId(record.getChapterId());
        playerInfo.setChapterName(record.getChapterName());
        playerInfo.setChapterIndex(record.getChapterIndex());
        playerInfo.setStartTime(record.getPlayTime());
        if (record.getDuration() != null) {
            playerInfo.setDuration(record.getDuration());
        }
        playerInfo.setSpId(record.getSpId());
        playerInfo.setSpBookId(record.getSpContentId());
        return playerInfo;
    }

    /**
     * The book with one of its chapters (the chapter may be null: the book's first chapter is then
     * left to the player).
     */
    public static PlayerInfo convert2PlayerInfo(BookInfo bookInfo, ChapterInfo chapterInfo) {
        if (bookInfo == null) {
            Logger.w(TAG, "convert2PlayerInfo bookInfo is null");
            return null;
        }
        PlayerInfo playerInfo = AudioBookUtils.buildPlayerInfo(bookInfo, chapterInfo);
        playerInfo.setBookType(bookInfo.getBookType());
        playerInfo.setCategoryType(bookInfo.getCategoryType());
        playerInfo.setChildrenLock(bookInfo.getChildrenLock());
        playerInfo.setBookDes(bookInfo.getBookDes());
        playerInfo.setPackageId(bookInfo.getPackageId());
        playerInfo.setSpId(bookInfo.getSpId());
        playerInfo.setSpBookId(BookInfoOperateUtils.getSpBookId(bookInfo));
        if (chapterInfo != null) {
            playerInfo.setChapterName(chapterInfo.getChapterName());
            playerInfo.setChapterIndex(chapterInfo.getChapterIndex());
            playerInfo.setChapterSerial(chapterInfo.getChapterSerial());
            playerInfo.setChapterStatus(chapterInfo.getChapterStatus());
            playerInfo.setIndexFlag(chapterInfo.getIndexFlag());
            playerInfo.setTotal(chapterInfo.getTotal());
            playerInfo.setTrial(chapterInfo.getTrial());
            playerInfo.setTrialDuration(chapterInfo.getTrialDuration());
        }
        return playerInfo;
    }
}
