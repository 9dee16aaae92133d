/*
 * Describes a group of ads to show: ordering mode, daily and per-group count limits, fetch limit,
 * keyword source, CP placement offset and interval, the ad content groups, display texts and
 * paging flags. Count and option fields are boxed Integers that stay null when absent, while
 * opType and hasNextPage are primitive ints that default to 0. Every field is public with a plain
 * getter and setter.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

/**
 * 广告组合对象
 *
 */
@SuppressWarnings("deprecation")
public class AdComposition extends CustomFieldHolder implements Serializable, JsonBean {
    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = -5229739987152116183L;

    /**
     * 展现方式，1-升序，2-降序，3-混排
     */
    public Integer showType;

    /**
     * 每天最大展现广告数
     */
    public Integer dailyMaxCount;

    /**
     * 每组广告最大展现个数，按C4取值
     */
    public Integer contentMaxCount;

    /**
     * 一次最多拉取活动数
     */
    public Integer maxShowCount;

    /**
     * 关键词：0：取tagid 1：取appname
     */
    public Integer adKeyWord;

    /**
     * CP选广位置
     */
    public Integer posOffset;

    /**
     * CP选广间隔
     */
    public Integer posInterval;

    /**
     * 多组广告内容
     */
    public List<Content> content;

    /**
     * 显文案列表
     */
    public List<DisplayText> displayList;

    /**
     * 推荐流控制，1：下页回传，2：不回传
     */
    public int opType;

    /**
     * 拉取的广告是否有下一页，0 表示没有下一页，1表示有下一页
     */
    public int hasNextPage;

    public Integer getAdKeyWord() {
        return adKeyWord;
    }

    /**
     * Returns the stored list itself, not a copy; null when no content groups were sent.
     */
    public List<Content> getContent() {
        return content;
    }

    /**
     * Boxed, so null when absent; check for null before comparing with an int, or unboxing throws
     * NullPointerException.
     */
    public Integer getContentMaxCount() {
        return contentMaxCount;
    }

    public Integer getDailyMaxCount() {
        return dailyMaxCount;
    }

    public List<DisplayText> getDisplayList() {
        return displayList;
    }

    /**
     * Reads 0 both when no next page was reported and when the field was never filled, since a
     * primitive int defaults to 0.
     */
    public int getHasNextPage() {
        return hasNextPage;
    }

    public Integer getMaxShowCount() {
        return maxShowCount;
    }

    /**
     * Returns 0 when unset, which is outside the 1 and 2 listed in the field comment.
     */
    public int getOpType() {
        return opType;
    }

    public Integer getPosInterval() {
        return posInterval;
    }

    public Integer getPosOffset() {
        return posOffset;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setAdKeyWord(Integer adKeyWord) {
        this.adKeyWord = adKeyWord;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setContentMaxCount(Integer contentMaxCount) {
        this.contentMaxCount = contentMaxCount;
    }

    public void setDailyMaxCount(Integer dailyMaxCount) {
        this.dailyMaxCount = dailyMaxCount;
    }

    public void setDisplayList(List<DisplayText> displayList) {
        this.displayList = displayList;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setMaxShowCount(Integer maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setPosInterval(Integer posInterval) {
        this.posInterval = posInterval;
    }

    public void setPosOffset(Integer posOffset) {
        this.posOffset = posOffset;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }
}
