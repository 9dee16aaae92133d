/*
 * Carries the values needed to open an e-book: which item, where the request came from, an
 * optional chapter and position to start at, and display and shelf options. It adds these fields
 * to BaseParam as public fields with matching getters and setters and does no checking of its own.
 */
package com.huawei.reader.common.ebook;

import unnamed.BaseParam;

/**
 * 打开电子书传参实体类
 */
public class OpenBookParam extends BaseParam {
    /** 条目ID */
    public String itemId;

    /** 书籍来源 */
    public String fromWhere;

    /** 是否显示详情页 */
    public String showDetail;

    /**
     * May stay null; nothing here requires a chapter or a position to be set.
     */
    public String chapterId;

    public String domPos;

    public String noteMode;

    /** 是否需要加入书架 */
    public String addToShelf;

    /**
     * Defaults to false when never set.
     */
    public boolean useTargetDomPos;

    /**
     * Defaults to 0 when never set; no file-type value is checked here.
     */
    public int bookFileType;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getShowDetail() {
        return showDetail;
    }

    public void setShowDetail(String showDetail) {
        this.showDetail = showDetail;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getDomPos() {
        return domPos;
    }

    public void setDomPos(String domPos) {
        this.domPos = domPos;
    }

    public String getNoteMode() {
        return noteMode;
    }

    public void setNoteMode(String noteMode) {
        this.noteMode = noteMode;
    }

    public String getAddToShelf() {
        return addToShelf;
    }

    public void setAddToShelf(String addToShelf) {
        this.addToShelf = addToShelf;
    }

    public boolean isUseTargetDomPos() {
        return useTargetDomPos;
    }

    public void setUseTargetDomPos(boolean useTargetDomPos) {
        this.useTargetDomPos = useTargetDomPos;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }
}
