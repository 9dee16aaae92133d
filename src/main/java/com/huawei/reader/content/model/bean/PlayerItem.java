/*
 * Describes one playable chapter for the player. It wraps a never-null ChapterInfo and adds
 * playback state: purchase flag, start second, size, duration, cache percent, expiry time and
 * promotion type. Several getters read through to the chapter info or fall back to the chapter's
 * source info (via ChapterSourceUtils) when no explicit value was set.
 */
package com.huawei.reader.content.model.bean;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.utils.ChapterSourceUtils;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;

/**
 * 播放类目
 *
 */
public class PlayerItem {
    /**
     * 章节详细信息，不可空
     */
    @NonNull
    public ChapterInfo chapterInfo = new ChapterInfo();

    /**
     * 是否已购买
     */
    public boolean purchased;

    /**
     * Position at which playback of this chapter begins.
     */
    public int startSec;

    public long chapterSize;

    public int duration;

    public String spChapterId;

    public int cachePercent;

    public String expireTime;

    public int promotionType;

    /**
     * True by default; setStartPlay changes it.
     */
    public boolean isStartPlay = true;

    public String getBookId() {
        return chapterInfo.getBookId();
    }

    public int getCachePercent() {
        return cachePercent;
    }

    public String getChapterId() {
        return chapterInfo.getChapterId();
    }

    public int getChapterIndex() {
        return chapterInfo.getChapterIndex();
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public String getChapterName() {
        return chapterInfo.getChapterName();
    }

    /**
     * 获取章节序号
     *
     * @return 章节序号
     */
    public int getChapterSerial() {
        return chapterInfo.getChapterSerial();
    }

    public long getChapterSize() {
        return chapterSize;
    }

    /**
     * An explicit positive duration wins; otherwise the source info's duration is multiplied by
     * 1000 (90 gives 90000), and 0 is returned when there is no source info.
     */
    public int getDuration() {
        if (duration > 0) {
            return duration;
        }
        ChapterSourceInfo chapterSourceInfo = ChapterSourceUtils.getChapterSourceInfo(chapterInfo);
        if (null == chapterSourceInfo) {
            return 0;
        }
        return chapterSourceInfo.getDuration() * 1000;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getSpChapterId() {
        // Any explicitly set value, including an empty string, is returned as is; only null falls
        // back to the source info, and "" is returned when there is none.
        if (null != spChapterId) {
            return spChapterId;
        }
        ChapterSourceInfo chapterSourceInfo = ChapterSourceUtils.getChapterSourceInfo(chapterInfo);
        return null == chapterSourceInfo ? ""
                : StringUtils.trimNonNullStr(chapterSourceInfo.getSpChapterId(), "");
    }

    public int getStartSec() {
        return startSec;
    }

    public String getUrl() {
        // A null source list gives "" before any lookup.
        if (null == chapterInfo.getChapterSourceInfos()) {
            return "";
        }
        ChapterSourceInfo chapterSourceInfo = ChapterSourceUtils.getChapterSourceInfo(chapterInfo);
        return null == chapterSourceInfo ? ""
                : StringUtils.trimNonNullStr(chapterSourceInfo.getUrl(), "");
    }

    /**
     * A chapter pay type of 0 means free.
     */
    public boolean isFree() {
        return chapterInfo.getChapterPayType() == 0;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isStartPlay() {
        return isStartPlay;
    }

    public void setCachePercent(int cachePercent) {
        this.cachePercent = cachePercent;
    }

    public void setChapterInfo(@NonNull ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /**
     * 设置章节序号
     *
     * @param chapterSerial 章节序号
     */
    public void setChapterSerial(int chapterSerial) {
        // Writes into the held ChapterInfo, so anyone else holding that object sees the change.
        this.chapterInfo.setChapterSerial(chapterSerial);
    }

    public void setChapterSize(long chapterSize) {
        this.chapterSize = chapterSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public void setStartPlay(boolean startPlay) {
        isStartPlay = startPlay;
    }

    public void setStartSec(int startSec) {
        this.startSec = startSec;
    }
}
