/*
 * Holds one note's data as plain public fields with getters and setters. It is serializable, and
 * it extends CustomFieldHolder. The same class is what AddNoteEvent sends and what QueryNoteResp
 * returns, so a note keeps one shape in both directions. Only noteType and pos start with values;
 * every other field stays null until its setter runs.
 */
package com.huawei.reader.pen.impl.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class Note extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialVersionUID: a stored form of this class deserializes only while this value stays
     * the same, so changing it makes earlier stored notes fail with InvalidClassException.
     */
    public static final long serialVersionUID = 566098123615091500L;

    /**
     * Boxed Integer with no default, so it is null until set, unlike noteType.
     */
    public Integer category;

    public String chapterId; // 章节ID（书籍）

    public String chapterName; // 章节名

    public String contentId; // 电子书id

    public String contentName; // 电子书名称

    public String createTime; // 笔记创建时间

    public String noteContent; // 笔记内容

    /**
     * Boxed Long that is null until set; it has the same type as the ids in AddNoteResp and
     * DelNoteEvent.
     */
    public Long noteId; // 笔记id

    public String noteTitle; // 笔记信息的概括说明

    /**
     * Starts at 2, the same default QueryNoteEvent.noteType uses, so a new note and an unchanged
     * query agree on type unless either one is set.
     */
    public Integer noteType = 2; // 笔记类型

    /**
     * Defaults to a ten-character string of zeros, so getPos is non-null before setPos; setPos
     * then accepts any value, null included.
     */
    public String pos = "0000000000"; // 笔记位置信息

    public String trackBrief; //书籍笔记/评论的概要描述

    public String trackDetail; //书籍笔记/评论的详细描述

    public Integer getCategory() {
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

    public String getNoteContent() {
        return noteContent;
    }

    public Long getNoteId() {
        return noteId;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public Integer getNoteType() {
        return noteType;
    }

    public String getPos() {
        return pos;
    }

    public String getTrackBrief() {
        return trackBrief;
    }

    public String getTrackDetail() {
        return trackDetail;
    }

    public void setCategory(Integer category) {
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

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setTrackBrief(String trackBrief) {
        this.trackBrief = trackBrief;
    }

    public void setTrackDetail(String trackDetail) {
        this.trackDetail = trackDetail;
    }
}
