/*
 * Holds one chapter's metadata as a JSON-mapped bean with public fields and plain accessors. Only
 * the two string getters change what they return: they turn a null field into an empty string.
 */
package unnamed;

import java.util.List;

/**
 * 章节信息
 */
public class ChapterInfo4 implements JsonBean {
    /**
     * 章节下标
     */
    public int chapterIndex;

    /**
     * 章节序号
     */
    public int chapterSerial;

    /**
     * 下标标志位
     */
    public int indexFlag;

    /**
     * 章节标题
     */
    public String chapterTitle;

    /**
     * 总数
     */
    public int total;

    /**
     * 试读标志位
     */
    public int trial;

    /**
     * 试读时长
     */
    public int trialDuration;

    /**
     * 试读消息标志
     */
    public boolean trialMsg;

    /**
     * 头部长度
     */
    public long headerLength;

    /**
     * 章节总大小
     */
    public long totalSize;

    /**
     * 章节的SP ID
     */
    public String spChapterId;

    /**
     * 章节时间
     */
    public long chapterTime;

    /**
     * 缓存分片信息列表
     */
    public List<CacheSliceInfo> cacheSliceInfoList;

    /**
     * Returns the stored list reference itself and may return null. Unlike the string getters, no
     * empty substitute is supplied, so callers must check before iterating.
     */
    public List<CacheSliceInfo> getCacheSliceInfoList() {
        return cacheSliceInfoList;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getChapterSerial() {
        return chapterSerial;
    }

    public long getChapterTime() {
        return chapterTime;
    }

    /**
     * Null is mapped to "" here, so callers can concatenate or compare the title without a null
     * check, even though the field itself may still be null.
     */
    public String getChapterTitle() {
        return chapterTitle == null ? "" : chapterTitle;
    }

    public long getHeaderLength() {
        return headerLength;
    }

    public int getIndexFlag() {
        return indexFlag;
    }

    /**
     * Reads spChapterId despite the getter's spelling and returns "" when it is null. For example,
     * a bean parsed without that key yields "" rather than null.
     */
    public String getSpChatperId() {
        return spChapterId == null ? "" : spChapterId;
    }

    public int getTotal() {
        return total;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getTrial() {
        return trial;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    public boolean isTrialMsg() {
        return trialMsg;
    }

    public void setCacheSliceInfoList(List<CacheSliceInfo> cacheSliceInfoList) {
        this.cacheSliceInfoList = cacheSliceInfoList;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public void setChapterTime(long chapterTime) {
        this.chapterTime = chapterTime;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public void setHeaderLength(long headerLength) {
        this.headerLength = headerLength;
    }

    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    /**
     * Stores the value as given, including null. The null-to-empty conversion happens only when
     * reading through getSpChatperId.
     */
    public void setSpChatperId(String spChatperId) {
        this.spChapterId = spChatperId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    public void setTrialMsg(boolean trialMsg) {
        this.trialMsg = trialMsg;
    }
}
