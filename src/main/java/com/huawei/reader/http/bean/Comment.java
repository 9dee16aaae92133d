/*
 * Holds one user comment as read from and sent to the server: who wrote it, its text and any
 * comment it mentions, counters, status and the reader's own like state. Gson annotations shape
 * the JSON: five user-identity fields carry @Expose(serialize = false), and two fields are mapped
 * to JSON keys that differ from their Java names. starRating and likeStatus start at -1 so an
 * absent value differs from a real 0.
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 评论消息
 */
public class Comment extends CustomFieldHolder implements Serializable {
    /**
     * Fixed version for Java serialization; changing it breaks reading back Comment objects
     * serialized with the old value.
     */
    public static final long serialVersionUID = 4276344682301959541L;

    @Expose(serialize = false)
    @SerializedName("openID")
    public String openId;

    @Expose(serialize = false)
    public String nickName;

    @Expose(serialize = false)
    public String deviceNickName;

    @Expose(serialize = false)
    public String mentionNickName;

    /**
     * Mapped to the JSON key contentID, so renaming this Java field does not change the wire name.
     */
    @SerializedName("contentID")
    public String commentContentID;

    public String commentID;

    public String mentionCommentID;

    @Expose(serialize = false)
    public String mentionUserID;

    public String areaName;

    public String avatar;

    public String clientVersion;

    public String comment;

    public String createTime;

    /**
     * Counts are kept as strings; parse before arithmetic and expect null when the value was not
     * sent.
     */
    public String dislikesCount;

    public String likesCount;

    public String mentionComment;

    public String deviceType;
    /**
     * Defaults to -1 so a rating that was never set differs from 0. Gson keeps this default when
     * the key is missing because the class has a no-argument constructor.
     */
    public int starRating = -1;

    public String repliesCount;

    public String sharesCount;

    public String status;

    public String rejectType;

    /**
     * Same -1 default as starRating, marking a like state that was not supplied.
     */
    public int likeStatus = -1;

    public String getAreaName() {
        return areaName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentContentID() {
        return commentContentID;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDislikesCount() {
        return dislikesCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public String getMentionComment() {
        return mentionComment;
    }

    public String getMentionCommentID() {
        return mentionCommentID;
    }

    public String getMentionNickName() {
        return mentionNickName;
    }

    public String getMentionUserID() {
        return mentionUserID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRejectType() {
        return rejectType;
    }

    public String getRepliesCount() {
        return repliesCount;
    }

    public String getSharesCount() {
        return sharesCount;
    }

    public int getStarRating() {
        return starRating;
    }

    public String getStatus() {
        return status;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentContentID(String commentContentID) {
        this.commentContentID = commentContentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDislikesCount(String dislikesCount) {
        this.dislikesCount = dislikesCount;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    public void setMentionComment(String mentionComment) {
        this.mentionComment = mentionComment;
    }

    public void setMentionCommentID(String mentionCommentID) {
        this.mentionCommentID = mentionCommentID;
    }

    public void setMentionNickName(String mentionNickName) {
        this.mentionNickName = mentionNickName;
    }

    public void setMentionUserID(String mentionUserID) {
        this.mentionUserID = mentionUserID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRejectType(String rejectType) {
        this.rejectType = rejectType;
    }

    public void setRepliesCount(String repliesCount) {
        this.repliesCount = repliesCount;
    }

    public void setSharesCount(String sharesCount) {
        this.sharesCount = sharesCount;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
