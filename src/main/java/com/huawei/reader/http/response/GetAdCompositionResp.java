/*
 * Describes one ad placement configuration: showType picks the source, and the other fields give
 * limits and positions, several of which apply to only one source according to their comments,
 * alongside the list of Content to show. Unset int fields read as 0, while the boxed Integer and
 * Short fields read as null, so for those an absent value and an explicit 0 stay distinct.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Content;

import java.util.List;

public class GetAdCompositionResp extends BaseCloudRESTfulResp {
    /*
     * 广告配置来源，取值见 ShowType
     */
    public int showType = ShowType.ONE;

    /**
     * Null until filled; the list is stored and returned by reference, with no copy.
     */
    public List<Content> content;

    /*
     * 广告配置来源为桌面时，两次广告展示间隔，单位为天
     */
    public int intervalDays;

    /*
     * 广告配置来源为书城横幅时，每日上限次数，负数则不限制
     */
    public int dailyMaxCount;

    /*
     * 广告配置来源为尾页时，是否有下一页信息，1-有，0-无
     */
    public int hasNextPage;

    /*
     * 广告配置来源为电子书时，单位时间内热门书达到的固定X的值
     */
    public int hotInterval;

    /*
     * 广告位类型：0-流媒体广告、1-文字横幅、2-图片横幅
     */
    public Integer opType;

    /*
     * 广告标识查看规则，0-重复查看，1禁止重复，2非上传不可
     */
    public Short countRule;

    /*
     * 广告榜位置偏移
     */
    public Integer posOffset;

    /*
     * 广告榜位置间隔
     */
    public Integer posInterval;

    /*
     * 广告榜推荐内容上限
     */
    public Integer contentMaxCount;

    /*
     * 广告榜一天内最大展示次数
     * 注意：当该值为0时，代表此广告榜不存在
     */
    public Integer maxShowCount;

    /*
     * 关键词类型
     */
    public Integer adKeyWord;

    /**
     * A new instance starts at ShowType.ONE (1) rather than 0, so it reads as a valid source even
     * before any value is written.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    public int getDailyMaxCount() {
        return dailyMaxCount;
    }

    public void setDailyMaxCount(int dailyMaxCount) {
        this.dailyMaxCount = dailyMaxCount;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getHotInterval() {
        return hotInterval;
    }

    public void setHotInterval(int hotInterval) {
        this.hotInterval = hotInterval;
    }

    /**
     * Unboxing a null Integer or Short from these getters into an int or short throws
     * NullPointerException, so check for null first.
     */
    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public Short getCountRule() {
        return countRule;
    }

    public void setCountRule(Short countRule) {
        this.countRule = countRule;
    }

    public Integer getPosOffset() {
        return posOffset;
    }

    public void setPosOffset(Integer posOffset) {
        this.posOffset = posOffset;
    }

    public Integer getPosInterval() {
        return posInterval;
    }

    public void setPosInterval(Integer posInterval) {
        this.posInterval = posInterval;
    }

    public Integer getContentMaxCount() {
        return contentMaxCount;
    }

    public void setContentMaxCount(Integer contentMaxCount) {
        this.contentMaxCount = contentMaxCount;
    }

    /**
     * Null and 0 differ here: 0 means the board does not exist, while null means no value was
     * given.
     */
    public Integer getMaxShowCount() {
        return maxShowCount;
    }

    public void setMaxShowCount(Integer maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public Integer getAdKeyWord() {
        return adKeyWord;
    }

    public void setAdKeyWord(Integer adKeyWord) {
        this.adKeyWord = adKeyWord;
    }

    /**
     * The constants are 1, 2, 3, 5, 6 and 7, with none for 4, so a switch over these values alone
     * will not cover a 4.
     */
    public static class ShowType {
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FIVE = 5;
        public static final int SIX = 6;
        public static final int SEVEN = 7;
    }
}
