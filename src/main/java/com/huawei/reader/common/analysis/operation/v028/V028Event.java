/*
 * Holds one ad event as Strings: ad id, keyword, title, type and source, content id, show time,
 * action, and page, refer, sp and task ids, each with a direct getter and setter. The no-arg
 * constructor leaves everything null; the four-argument one fills only ad id, type, keyword and
 * action.
 */
package com.huawei.reader.common.analysis.operation.v028;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V028Event extends CustomFieldHolder {
    /**
     * The Gson keys are lowercase for adid, pageid, referid, spid and taskid, and contentID for
     * contentId. Renaming these Java fields does not change the JSON, but renaming an unannotated
     * one such as adKeyWord does.
     */
    @SerializedName("adid")
    public String adId;

    public String adKeyWord;

    public String adTitle;

    public String adType;

    public String adSource;

    @SerializedName("contentID")
    public String contentId;

    public String showTime;

    public String action;

    @SerializedName("pageid")
    public String pageId;

    @SerializedName("referid")
    public String referId;

    @SerializedName("spid")
    public String spId;

    @SerializedName("taskid")
    public String taskId;

    public V028Event() {
    }

    /**
     * The argument order is adId, adType, adKeyWord, action, which swaps type and keyword relative
     * to the field order. All four are Strings, so a mix-up compiles silently; for example,
     * passing a keyword second stores it in adType.
     */
    public V028Event(String adId, String adType, String adKeyWord, String action) {
        this.adId = adId;
        this.adType = adType;
        this.adKeyWord = adKeyWord;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdKeyWord() {
        return adKeyWord;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdType() {
        return adType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getReferId() {
        return referId;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getSpId() {
        return spId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdKeyWord(String adKeyWord) {
        this.adKeyWord = adKeyWord;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
