/*
 * Describes one note on a piece of content as a serializable bean made of plain fields with
 * getters and setters, plus integer constants for its category, share flag and note type. A new
 * note has noteType 1 and pos set to a ten-character string of zeros; every other field starts at
 * 0 or null. The class checks nothing, so setters accept values outside the declared constants.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class Note extends CustomFieldHolder implements Serializable {
    /**
     * Constants for the category field. Its default of 0 matches neither, so a note whose category
     * was never set falls in no named category.
     */
    public static final int CATEGORY_EBOOK = 1;

    public static final int CATEGORY_SOUND = 2;

    /**
     * Values for isShare. Its default of 0 equals NO_SHARE_FLAG, so a new note counts as not
     * shared.
     */
    public static final int IS_SHARE_FLAG = 1;

    public static final int NO_SHARE_FLAG = 0;

    /**
     * Values for noteType. The field starts at 1, the same as NOTE_TYPE_NORMAL.
     */
    public static final int NOTE_TYPE_NORMAL = 1;

    public static final int NOTE_TYPE_PEN = 2;

    /**
     * Fixed stream identifier for Java serialization. Changing it makes streams written under the
     * old value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = -1696006310928913916L;

    public int category;

    public String chapterId;

    public String chapterName;

    public String contentId;

    public String contentName;

    public String createTime;

    public int isShare;

    public String noteContent;

    /**
     * A boxed Long, so it is null until assigned and getNoteId can return null, unlike the int
     * fields.
     */
    public Long noteId;

    public String noteTitle;

    public int noteType = 1;

    /**
     * Starts as a non-null string, so getPos returns it rather than null until setPos replaces it.
     * setPos also accepts null.
     */
    public String pos = "0000000000";

    public String sharePos;

    public String trackBrief;

    public String trackDetail;

    public int getCategory() {
        return category;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsShare() {
        return isShare;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public Long getNoteId() {
        return noteId;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public int getNoteType() {
        return noteType;
    }

    public String getPos() {
        return pos;
    }

    public String getSharePos() {
        return sharePos;
    }

    public String getTrackBrief() {
        return trackBrief;
    }

    public String getTrackDetail() {
        return trackDetail;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setSharePos(String sharePos) {
        this.sharePos = sharePos;
    }

    public void setTrackBrief(String trackBrief) {
        this.trackBrief = trackBrief;
    }

    public void setTrackDetail(String trackDetail) {
        this.trackDetail = trackDetail;
    }
}
