/*
 * Carries a content-share result on top of the OM104 base record. No constructor is declared, so
 * only the implicit empty one exists, and every share field and base field must be set through
 * setters.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

/**
 * 内容分享结果统计事件
 */
public class OM104ShareEvent extends OM104BaseEvent {

    @SerializedName("shareurl")
    public String shareUrl;

    @SerializedName("sharerslt")
    public String shareResult;

    public String shareDeepLink;

    public String shareChannel;

    public String getShareChannel() {
        return shareChannel;
    }

    public String getShareDeepLink() {
        return shareDeepLink;
    }

    public String getShareResult() {
        return shareResult;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setShareDeepLink(String shareDeepLink) {
        this.shareDeepLink = shareDeepLink;
    }

    public void setShareResult(String shareResult) {
        this.shareResult = shareResult;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
