/*
 * Carries a campaign's share content (title, description, picture URL, short URL and detail URL)
 * and the share window's start and end times as strings. isShare is an int code, and
 * isSupportShare turns it into a boolean, so callers do not compare the literal themselves.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 获取活动详情响应类
 */
public class GetCampaignInfoResp extends BaseCloudRESTfulResp {

    /**
     * 活动标题
     */
    public String shareTitle;

    /**
     * 活动描述
     */
    public String shareDesc;

    /**
     * 活动图片URL
     */
    public String sharePicUrl;

    /**
     * 活动短链接
     */
    public String shareShortUrl;

    /**
     * 活动详情地址
     */
    public String detailUrl;

    /**
     * 是否支持分享：1，支持
     */
    public int isShare;

    /**
     * 活动分享开始时间
     */
    public String startTime;

    /**
     * 活动分享结束时间
     */
    public String endTime;

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns the raw code; isSupportShare gives the yes or no answer.
     */
    public int getIsShare() {
        return isShare;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getShareShortUrl() {
        return shareShortUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * 是否支持分享，“1”支持
     *
     * @return true支持
     */
    public boolean isSupportShare() {
        // Only the exact value 1 counts as supported, so 0, 2 or any other code returns false
        // (isShare = 2 gives false). An unset field is 0, so the default is not shareable.
        return isShare == 1;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Any int is stored as given without a range check.
     */
    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public void setShareShortUrl(String shareShortUrl) {
        this.shareShortUrl = shareShortUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
