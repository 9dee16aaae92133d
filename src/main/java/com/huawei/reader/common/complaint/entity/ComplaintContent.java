/*
 * Data holder describing the content or comment a complaint refers to: a content ID, a CDN value,
 * a title, a comment ID and the comment text, all public strings with getter and setter pairs. It
 * extends CustomFieldHolder and implements JsonBean, and ComplaintJsonBean carries one instance as
 * its additionalContext.
 */
package com.huawei.reader.common.complaint.entity;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * 投诉内容（内容、评论相关信息）
 */
public class ComplaintContent extends CustomFieldHolder implements JsonBean {


    /***
     * 内容ID
     */
    public String contentId;

    /**
     * CDN
     */
    public String contentCDN;
    /**
     * 内容标题
     */
    public String contentTitle;
    /**
     * 评论ID
     */
    public String commentId;

    /**
     * 评论内容
     */
    public String commentContent;

    public String getContentId() {
        return contentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * Reads commentId; the accessor pair spells ID in capitals while the field itself uses Id.
     */
    public String getCommentID() {
        return commentId;
    }

    public String getContentCDN() {
        return contentCDN;
    }


    public String getContentTitle() {
        return contentTitle;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentID(String commentId) {
        this.commentId = commentId;
    }

    public void setContentCDN(String contentCDN) {
        this.contentCDN = contentCDN;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

}
