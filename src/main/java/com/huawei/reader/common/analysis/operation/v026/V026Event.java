/*
 * Records a share action as String fields: action and share type, content id and name, share URL,
 * model, channel, deep link, search query and experiment id. The constructor sets the first five;
 * the rest stay null until their setters are called. The class is final and adds no logic beyond
 * field access.
 */
package com.huawei.reader.common.analysis.operation.v026;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public final class V026Event extends CustomFieldHolder {
    public String actionType;

    public String shareType;

    /**
     * Written by Gson as contentID. The searchQuery and experiment fields likewise map to
     * srch_query and expt_id, while the other fields keep their Java names.
     */
    @SerializedName("contentID")
    public String contentId;

    public String contentName;

    public String shareUrl;

    public String model;

    public String shareChannel;

    /**
     * 分享时上报的deeplink
     */
    public String shareDeepLink;

    /**
     * 搜索分享的关键词，否则不上报
     */
    @SerializedName("srch_query")
    public String searchQuery;

    @SerializedName("expt_id")
    public String experiment;

    /**
     * The parameters are all Strings in field order. The constructor does not take model,
     * shareChannel, shareDeepLink, searchQuery or experiment, so with Gson's default settings
     * those fields are left out of the JSON unless set afterwards.
     */
    public V026Event(String actionType, String shareType, String contentId, String contentName, String shareUrl) {
        this.actionType = actionType;
        this.shareType = shareType;
        this.contentId = contentId;
        this.contentName = contentName;
        this.shareUrl = shareUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getExperiment() {
        return experiment;
    }

    public String getModel() {
        return model;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public String getShareDeepLink() {
        return shareDeepLink;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setShareDeepLink(String shareDeepLink) {
        this.shareDeepLink = shareDeepLink;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
