/*
 * Request for a book's chapters by id. It extends GetBookChaptersByIdEvent with what the player
 * needs once the answer arrives: a callback, book info, a play record, locally known chapters,
 * whether to play the resolved chapter, and a queue of chapter-id sources to try in order. It only
 * stores values, so the sender fills it and the result handler reads it back.
 */
package com.huawei.reader.content.impl.player.net;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;

import java.util.ArrayDeque;
import java.util.List;

import unnamed.BookChapter;
import unnamed.PlayerItemListListener;

/**
 * 获取章节信息参数扩展类
 */
public class GetChaptersByIdEventParams extends GetBookChaptersByIdEvent {
    /**
     * 章节id来源  出参，记录表，默认值
     */
    public enum ChapterIdType {
        OUT_CHAPTER_ID,
        RECORD_CHAPTER_ID,
        DEFAULT_CHAPTER_ID,
    }

    private PlayerItemListListener callback;
    private PlayBookInfo playBookInfo;
    private PlayRecord playRecord;
    private List<BookChapter> localChapterList;
    private boolean needPlay;  // 是否需要播放出参章节

    /**
     * 获取章节ID请求的先后顺序
     */
    private ArrayDeque<ChapterIdType> requestListDeque;

    public PlayerItemListListener getCallback() {
        return callback;
    }

    public void setCallback(PlayerItemListListener callback) {
        this.callback = callback;
    }

    public List<BookChapter> getLocalChapterList() {
        return localChapterList;
    }

    public void setLocalChapterList(List<BookChapter> localChapterList) {
        this.localChapterList = localChapterList;
    }

    public PlayBookInfo getPlayBookInfo() {
        return playBookInfo;
    }

    public void setPlayBookInfo(PlayBookInfo playBookInfo) {
        this.playBookInfo = playBookInfo;
    }

    /**
     * This override keeps the record in this class's own field, so this getter returns what was
     * set through this object, not any value held by the parent event.
     */
    @Override
    public PlayRecord getPlayRecord() {
        return playRecord;
    }

    @Override
    public void setPlayRecord(PlayRecord playRecord) {
        this.playRecord = playRecord;
    }

    public boolean isNeedPlay() {
        return needPlay;
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    /**
     * The deque itself is returned, not a copy, so polling it consumes the shared order of sources
     * for every holder of this object.
     */
    public ArrayDeque<ChapterIdType> getRequestListDeque() {
        return requestListDeque;
    }

    public void setRequestListDeque(ArrayDeque<ChapterIdType> requestListDeque) {
        this.requestListDeque = requestListDeque;
    }
}
