/*
 * Extends the HTTP chapter bean with playback state. It adds flags for closing the loading state
 * after a list refresh, opening from the notification bar, returning paused from the
 * auto-play-next page and having started playing, plus a right id and creation and finish times.
 * Subclasses must supply the start second and the duration. Both the copying constructor and
 * setChapterInfo load base chapter data from another ChapterInfo through cloneData, which copies a
 * fixed set of inherited fields. equals and hashCode are passed on to ChapterInfo.
 */
package com.huawei.reader.common.player.model;

import com.huawei.reader.http.bean.ChapterInfo;

/**
 * 播放信息实体类
 *
 */
public abstract class CommonChapterInfo extends ChapterInfo {

    public static final long serialVersionUID = 9222560152298228052L;

    /**
     * 是否需要在刷新列表后关闭loading状态
     */
    public boolean isNeedCloseLoadingStatus;

    /**
     * The explicit false matches the default; it changes only through setFromNotification or
     * direct field access.
     */
    public boolean isFromNotification = false;

    /**
     * 是否从自动播下一集页面返回
     */
    public boolean isPausedFromAutoPlay;

    /**
     * 获取开始播放时间
     *
     * @return 开始播放时间 秒
     */
    public abstract int getStartSec();

    /**
     * 获取时长
     *
     * @return 时长
     */
    public abstract int getDuration();

    /**
     * getRightId returns this as stored, null included, unlike CacheInfo.getRightId, which maps
     * null to an empty string.
     */
    public String rightId;

    /**
     * 是否已开始播放过
     */
    public boolean isStartPlay;

    /**
     * 章节创建时间
     */
    public String createTimeUTC;

    /**
     * 章节完结时间
     */
    public String finishTimeUTC;

    /**
     * A null source leaves every field at its default.
     */
    public CommonChapterInfo(ChapterInfo chapterInfo) {
        cloneData(chapterInfo);
    }

    public CommonChapterInfo() {
    }

    /**
     * Overwrites only the fields cloneData copies; the playback flags, rightId and the two time
     * fields declared here keep their current values.
     */
    public void setChapterInfo(ChapterInfo chapterInfo) {
        cloneData(chapterInfo);
    }

    /**
     * Passing null does nothing. Values are handed to the inherited setters one by one, so a
     * ChapterInfo field not named here is not copied, and new base fields must be added to this
     * list to be carried over.
     */
    private void cloneData(ChapterInfo chapterInfo) {
        if (chapterInfo != null) {
            setSpId(chapterInfo.getSpId());
            setBookId(chapterInfo.getBookId());
            setSpChapterId(chapterInfo.getSpChapterId());
            setChapterId(chapterInfo.getChapterId());
            setChapterName(chapterInfo.getChapterName());
            setChapterDes(chapterInfo.getChapterDes());
            setOnlineTime(chapterInfo.getOnlineTime());
            setChapterType(chapterInfo.getChapterType());
            setChapterIndex(chapterInfo.getChapterIndex());
            setChapterSerial(chapterInfo.getChapterSerial());
            setChapterSourceInfos(chapterInfo.getChapterSourceInfos());
            setPicture(chapterInfo.getPicture());
            setChapterPayType(chapterInfo.getChapterPayType());
            setSections(chapterInfo.getSections());
            setPlayNum(chapterInfo.getPlayNum());
            setWordNum(chapterInfo.getWordNum());
            setPurchase(chapterInfo.isPurchase());
            setIndexFlag(chapterInfo.getIndexFlag());
            setChapterStatus(chapterInfo.getChapterStatus());
            setTotal(chapterInfo.getTotal());
            setTrial(chapterInfo.getTrial());
            setTrialDuration(chapterInfo.getTrialDuration());
        }
    }

    /**
     * 是否从消息栏点击后打开
     *
     * @param isFromNotification true 表述从消息栏点击后打开,false表示不是从消息栏点击后打开
     */
    public void setFromNotification(boolean isFromNotification) {
        this.isFromNotification = isFromNotification;
    }

    /**
     * 是否从消息栏点击后打开
     *
     * @return boolean
     */
    public boolean isFromNotification() {
        return isFromNotification;
    }

    /**
     * 是否需要在刷新列表后关闭loading状态
     *
     * @return boolean
     */
    public boolean isNeedCloseLoadingStatus() {
        return isNeedCloseLoadingStatus;
    }

    /**
     * 设置是否需要在刷新列表后关闭loading状态
     *
     * @param isNeedCloseLoadingStatus 是否需要在刷新列表后关闭loading状态
     */
    public void setNeedCloseLoadingStatus(boolean isNeedCloseLoadingStatus) {
        this.isNeedCloseLoadingStatus = isNeedCloseLoadingStatus;
    }

    /**
     * 设置是否从自动播下一集页面返回
     *
     * @param isPausedFromAutoPlay 是否从自动播下一集页面返回
     */
    public void setPausedFromAutoPlay(boolean isPausedFromAutoPlay) {
        this.isPausedFromAutoPlay = isPausedFromAutoPlay;
    }

    /**
     * 获取是否从自动播下一集页面返回结果
     *
     * @return boolean
     */
    public boolean isPausedFromAutoPlay() {
        return isPausedFromAutoPlay;
    }

    /**
     * 设置当前有效的拓展信息ID
     *
     * @param rightId 拓展信息ID
     */
    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    /**
     * 获取当前有效的拓展信息ID
     *
     * @return 拓展信息ID
     */
    public String getRightId() {
        return rightId;
    }

    /**
     * 章节创建时间
     *
     * @param createTimeUTC 章节创建时间
     */
    public void setCreateTimeUTC(String createTimeUTC) {
        this.createTimeUTC = createTimeUTC;
    }

    /**
     * 章节创建时间
     *
     * @return 章节创建时间
     */
    public String getCreateTimeUTC() {
        return createTimeUTC;
    }

    /**
     * 获取章节完结时间
     *
     * @return 章节完结时间
     */
    public String getFinishTimeUTC() {
        return finishTimeUTC;
    }

    /**
     * 设置章节完结时间
     *
     * @param finishTimeUTC 章节完结时间
     */
    public void setFinishTimeUTC(String finishTimeUTC) {
        this.finishTimeUTC = finishTimeUTC;
    }

    /**
     * 设置是否已开始播放过
     *
     * @param startPlay isStartPlay
     */
    public void setStartPlay(boolean startPlay) {
        isStartPlay = startPlay;
    }

    /**
     * 是否已开始播放过
     *
     * @return 是否已开始播放过
     */
    public boolean isStartPlay() {
        return isStartPlay;
    }

    /**
     * Delegates to ChapterInfo, so the flags, rightId and times declared here are not compared;
     * hashCode delegates the same way, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
