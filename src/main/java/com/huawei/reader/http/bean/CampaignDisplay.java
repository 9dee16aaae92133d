package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 活动展示信息
 *
 */
public class CampaignDisplay extends CustomFieldHolder implements Serializable {
    /**
     * 支持分享
     */
    public static final int SUPPORT_SHARE = 1;

    /**
     * Changing this value makes instances serialized with the old one fail to deserialize.
     */
    public static final long serialVersionUID = -5510654501618745999L;

    public String campAlias;

    public String campSubject;

    public String detailUrl;

    public String displayPicUrl;

    /**
     * The display window is kept separately from the campaign window in startTime and endTime. All
     * four are strings, and nothing here checks that a start comes before its end.
     */
    public String displayStartTime;

    public String displayEndTime;

    public int displayStatus;

    public String endTime;

    /**
     * Sharing is enabled only when this equals SUPPORT_SHARE. The int default 0 leaves a new
     * instance unshareable.
     */
    public int isShare;

    public int needUpdate;

    public String shareDesc;

    public String sharePictureUrl;

    public String shareShortUrl;

    public String shareTitle;

    public String startTime;

    /**
     * 获取活动别名
     *
     * @return 活动别名
     */
    public String getCampAlias() {
        return campAlias;
    }

    /**
     * 获取活动主题
     *
     * @return 活动主题
     */
    public String getCampSubject() {
        return campSubject;
    }

    /**
     * 获取详情URL
     *
     * @return 详情URL
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * 获取展示结束时间
     *
     * @return 展示结束时间
     */
    public String getDisplayEndTime() {
        return displayEndTime;
    }

    /**
     * 获取展示图片
     *
     * @return 展示图片
     */
    public String getDisplayPicUrl() {
        return displayPicUrl;
    }

    /**
     * 获取展示开始时间
     *
     * @return 展示开始时间
     */
    public String getDisplayStartTime() {
        return displayStartTime;
    }

    /**
     * 获取展示状态
     *
     * @return 展示状态
     */
    public int getDisplayStatus() {
        return displayStatus;
    }

    /**
     * 获取结束时间
     *
     * @return 结束时间
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取分享标志
     *
     * @return 分享标志
     */
    public int getIsShare() {
        return isShare;
    }

    /**
     * 获取分享描述
     *
     * @return 分享描述
     */
    public String getShareDesc() {
        return shareDesc;
    }

    /**
     * 获取分享图片
     *
     * @return 分享图片
     */
    public String getSharePictureUrl() {
        return sharePictureUrl;
    }

    /**
     * 获取分享地址
     *
     * @return 分享地址
     */
    public String getShareShortUrl() {
        return shareShortUrl;
    }

    /**
     * 获取分享标题
     *
     * @return 分享标题
     */
    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 获取是否需要更新
     *
     * @return 是否需要更新
     */
    public int isNeedUpdate() {
        // Returns the raw int flag rather than a boolean. Callers decide which values mean an
        // update is needed.
        return needUpdate;
    }

    /**
     * 是否支持分享
     *
     * @return 是否支持分享
     */
    public boolean isSupportShare() {
        // Only the exact value 1 counts as shareable. Zero, negatives and any other code all give
        // false.
        return isShare == SUPPORT_SHARE;
    }

    /**
     * 设置活动别名
     *
     * @param campAlias 活动别名
     */
    public void setCampAlias(String campAlias) {
        this.campAlias = campAlias;
    }

    /**
     * 设置活动主题
     *
     * @param campSubject 活动主题
     */
    public void setCampSubject(String campSubject) {
        this.campSubject = campSubject;
    }

    /**
     * 设置详情URL
     *
     * @param detailUrl 详情URL
     */
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * 设置展示结束时间
     *
     * @param displayEndTime 展示结束时间
     */
    public void setDisplayEndTime(String displayEndTime) {
        this.displayEndTime = displayEndTime;
    }

    /**
     * 设置展示图片
     *
     * @param displayPicUrl 展示图片
     */
    public void setDisplayPicUrl(String displayPicUrl) {
        this.displayPicUrl = displayPicUrl;
    }

    /**
     * 设置展示开始时间
     *
     * @param displayStartTime 展示开始时间
     */
    public void setDisplayStartTime(String displayStartTime) {
        this.displayStartTime = displayStartTime;
    }

    /**
     * Stores the status code as given. No range is checked here.
     */
    public void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
    }

    /**
     * 设置结束时间
     *
     * @param endTime 结束时间
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置分享标志
     *
     * @param isShare 分享标志
     */
    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    /**
     * 设置是否需要更新
     *
     * @param needUpdate 是否需要更新
     */
    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * 设置分享描述
     *
     * @param shareDesc 分享描述
     */
    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    /**
     * 设置分享图片
     *
     * @param sharePictureUrl 分享图片
     */
    public void setSharePictureUrl(String sharePictureUrl) {
        this.sharePictureUrl = sharePictureUrl;
    }

    /**
     * 设置分享地址
     *
     * @param shareShortUrl 分享地址
     */
    public void setShareShortUrl(String shareShortUrl) {
        this.shareShortUrl = shareShortUrl;
    }

    /**
     * 设置分享标题
     *
     * @param shareTitle 分享标题
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * 设置开始时间
     *
     * @param startTime 开始时间
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
