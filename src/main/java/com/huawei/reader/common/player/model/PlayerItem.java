/*
 * Concrete chapter item for the audio player, holding the stream URL or local path, download and
 * trial sizes, the decryption iv, expiry, version, trace id, play progress and the start second.
 * getStartSec reads its own field. getDuration uses its own value or, when that is not positive,
 * the first ChapterSourceInfo in the inherited list. getSpChapterId falls back to that same first
 * source when the inherited id is null. equals and hashCode stay those of the parent.
 */
package com.huawei.reader.common.player.model;

import com.huawei.reader.http.bean.ChapterSourceInfo;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.StringUtils;

/**
 * 音频播放的数据实体类
 */
public class PlayerItem extends CommonChapterInfo {

    public static final long serialVersionUID = 5141819415725197267L;

    /**
     * 下载长度
     */
    public long sourceSize;

    /**
     * 试听文件大小
     */
    public long trialSourceSize;

    /**
     * url
     */
    public String url;

    /**
     * 本地路径
     */
    public String localPath;

    /**
     * 播放的引擎ID
     */
    public String playerId;

    /**
     * 流媒体加密的iv
     */
    public String streamIv;

    /**
     * 是否从下载中播放
     */
    public boolean isFromDownload;

    /**
     * getDuration reads this as milliseconds; 0 or less means unset and triggers the fallback to
     * the chapter source.
     */
    public int duration;

    /**
     * 过期时间
     */
    public String expireTime;

    /**
     * 筛选出来的要下载的源文件的大小
     */
    public long chapterSize;

    public String bookName;

    public double startPlayPercent;

    public int cachePercent;

    public String traceId;

    /**
     * Boxed, so it can be null when no version is known.
     */
    public Integer versionCode;

    /**
     * 促销类型
     */
    public int promotionType;

    /**
     * 如果duration > 0 则使用duration，否则使用章节源信息中的时长（秒）换算为毫秒
     */
    @Override
    public int getDuration() {
        // Example: with duration 0 and a first source of 125 seconds, the result is 125 * 1000 =
        // 125000. The product uses int arithmetic, so a source length above 2147483 seconds would
        // overflow.
        if (duration > 0) {
            return duration;
        } else {
            ChapterSourceInfo chapterSourceInfo = getChapterSourceInfo();
            // With no source entry the length is unknown and reported as 0.
            if (chapterSourceInfo == null) {
                return 0;
            }
            return chapterSourceInfo.getDuration() * 1000;
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCachePercent() {
        return cachePercent;
    }

    public void setCachePercent(int cachePercent) {
        this.cachePercent = cachePercent;
    }

    public double getStartPlayPercent() {
        return startPlayPercent;
    }

    public void setStartPlayPercent(double startPlayPercent) {
        this.startPlayPercent = startPlayPercent;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(long sourceSize) {
        this.sourceSize = sourceSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getStreamIv() {
        return streamIv;
    }

    public void setStreamIv(String iv) {
        this.streamIv = iv;
    }

    public boolean isFromDownload() {
        return isFromDownload;
    }

    public void setFromDownload(boolean fromDownload) {
        isFromDownload = fromDownload;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getChapterSize() {
        return chapterSize;
    }

    public void setChapterSize(long chapterSize) {
        this.chapterSize = chapterSize;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getTrialSourceSize() {
        return trialSourceSize;
    }

    public void setTrialSourceSize(long trialSourceSize) {
        this.trialSourceSize = trialSourceSize;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    private ChapterSourceInfo getChapterSourceInfo() {
        if (CollectionUtils.isEmpty(getChapterSourceInfos())) {
            return null;
        }
        // Only the first entry is used; getDuration and getSpChapterId ignore any further sources.
        return getChapterSourceInfos().get(0);
    }

    /**
     * 获取开始播放时间
     *
     * @return 开始播放时间 秒
     */
    @Override
    public int getStartSec() {
        return startSec;
    }

    /**
     * In seconds, per getStartSec; the default 0 means the beginning.
     */
    public int startSec;

    /**
     * 设置开始播放时间
     *
     * @param startSec 开始播放时间 秒
     */
    public void setStartSec(int startSec) {
        this.startSec = startSec;
    }

    /**
     * 是否免费
     *
     * @return true 免费 false 非免费
     */
    public boolean isFree() {
        // Only pay type 0 counts as free; every other value is treated as not free.
        return getChapterPayType() == 0;
    }

    @Override
    public String getSpChapterId() {
        String curSpChapterId = super.getSpChapterId();
        // Only null triggers the fallback, so an empty string set on the item is returned as is
        // instead of being replaced by the source id.
        if (null != curSpChapterId) {
            return curSpChapterId;
        }
        ChapterSourceInfo chapterSourceInfo = getChapterSourceInfo();
        if (chapterSourceInfo == null) {
            return "";
        } else {
            // The first source's id is passed to StringUtils.trimNonNullStr with an empty string
            // as the fallback argument.
            return StringUtils.trimNonNullStr(chapterSourceInfo.getSpChapterId(), "");
        }
    }

    /**
     * Delegates unchanged up the parent chain; none of the player fields declared here take part
     * in equality or hashing.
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
