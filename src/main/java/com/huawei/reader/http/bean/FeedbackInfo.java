/*
 * Carries one feedback record: the book and chapter it concerns, its description, type, time,
 * provider ID, status and a list of attachments. Fields are public and mirrored by getters and
 * setters that store and return values unchanged.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * Feedback
 *
 */

public class FeedbackInfo extends CustomFieldHolder implements JsonBean, Serializable {
    public static final long serialVersionUID = -4129147690372679618L;

    /**
     * Attachment list
     */
    public List<Attachment> attachmentList;

    /**
     * book ID
     */
    public String bookId;

    /**
     * book name
     */
    public String bookName;

    /**
     * Chapter ID
     */
    public String chapterId;

    /**
     * Chapter name
     */
    public String chapterName;

    /**
     * Feedback description
     */
    public String feedbackDesc;

    /**
     * Feedback time
     */
    public String feedbackTime;

    /**
     * Feedback type
     */
    public long feedbackType;

    /**
     * sp ID
     */
    public String spId;

    /**
     * Feedback status
     */
    public int status;

    /**
     * attachmentList has no initializer, so it is null until set, and the getter hands back the
     * stored list itself, so changes to it alter this record.
     */
    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * chapterId and chapterName are independent of bookId; nothing checks that the chapter belongs
     * to the book.
     */
    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    /**
     * feedbackTime is kept as a String and never parsed here, so ordering feedback by time needs a
     * conversion by the caller.
     */
    public String getFeedbackTime() {
        return feedbackTime;
    }

    /**
     * feedbackType is a long while status is an int; both read 0 when never set, which cannot be
     * told apart from an explicit 0.
     */
    public long getFeedbackType() {
        return feedbackType;
    }

    public String getSpId() {
        return spId;
    }

    public int getStatus() {
        return status;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setFeedbackType(long feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
