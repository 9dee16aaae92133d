/*
 * Carries one chapter's data as public fields with plain getters and setters, plus two nested
 * holders of constants for index and pay flags. Identity is the pair bookId and chapterId: equals
 * and hashCode use only those two, while compareTo orders by chapterIndex, so sorting and equality
 * look at different fields. getSpId is the only getter with logic; it falls back to the first
 * ChapterSourceInfo in chapterSourceInfos when the chapter's own spId is blank. createChapterInfo
 * builds a field-by-field copy that shares list and picture references with the source.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import unnamed.AdDisplayConfig;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomFieldHolder;
import unnamed.JsonBean;
import unnamed.StringUtils4;

/**
 * 章节详细信息
 *
 */
public class ChapterInfo extends CustomFieldHolder implements Serializable, JsonBean, Comparable<ChapterInfo> {
    /**
     * 章节免费状态
     */
    public static final int PAY_TYPE_FREE = 0;

    /**
     * 章节购买状态
     */
    public static final int PAY_TYPE_PURCHASE = 1;

    /**
     * 章节目录展示顺序标签
     */
    public static class ChapterIndexFlags {
        /**
         * 章节没有设置目录展示顺序标签
         */
        public static final int INDEX_NONE = 0;
        /**
         * 章节设置目录展示顺序标签
         */
        public static final int INDEX_SET = 1;
    }

    /**
     * 章节目录支付状态
     */
    public static class ChapterPayFlags {
        /**
         * 支付模式1
         */
        public static final int PAY_TYPE_ONE = 1;
        /**
         * 支付模式2
         */
        public static final int PAY_TYPE_TWO = 2;
    }

    /**
     * Fixed stream version for Serializable; changing it makes instances written before the change
     * fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 3527527328951539699L;

    public String bookId;

    public String spId;

    public String spChapterId;

    public String chapterId;

    public String chapterName;

    public String chapterDes;

    public String onlineTime;

    public String chapterType;

    /**
     * ChapterIndexFlags holds the two constants named for this flag, INDEX_NONE 0 and INDEX_SET 1;
     * the int default 0 equals INDEX_NONE.
     */
    public int indexFlag;

    /**
     * 章节索引值
     */
    public int chapterIndex;

    public int chapterSerial;

    /**
     * Read by getSpId, whose fallback takes element 0 of this list, so the order of sources
     * decides which spId a chapter reports.
     */
    public List<ChapterSourceInfo> chapterSourceInfos;

    public AdDisplayConfig picture;

    /**
     * 章节支付类型
     */
    public int chapterPayType = -1;

    /**
     * 分段信息列表（分段播放信息）
     */
    public List<Section> sections;

    /**
     * A long, unlike int counters such as wordNum, so the play count can go past
     * Integer.MAX_VALUE.
     */
    public long playNum;

    public int wordNum;

    /**
     * 购买标识
     */
    public boolean isPurchase;

    /**
     * 章节状态
     */
    public int chapterStatus;

    public int total;

    public int trial;

    public int trialDuration;

    /**
     * Builds a new ChapterInfo through the setters, one call per field. chapterSourceInfos,
     * sections and picture are passed as references, so changes to those lists show in both
     * objects. spId is copied from the field rather than through getSpId, so a blank spId stays
     * blank in the copy, and the copy's fallback resolves through the shared source list.
     * chapterPayType is copied as well, so an unset -1 carries over. State held by the
     * CustomFieldHolder base is not passed, and any field added to this class must be added here
     * too.
     */
    public ChapterInfo createChapterInfo() {
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setBookId(this.bookId);
        chapterInfo.setSpId(this.spId);
        chapterInfo.setSpChapterId(this.spChapterId);
        chapterInfo.setChapterId(this.chapterId);
        chapterInfo.setChapterName(this.chapterName);
        chapterInfo.setChapterDes(this.chapterDes);
        chapterInfo.setOnlineTime(this.onlineTime);
        chapterInfo.setChapterType(this.chapterType);
        chapterInfo.setIndexFlag(this.indexFlag);
        chapterInfo.setChapterIndex(this.chapterIndex);
        chapterInfo.setChapterSerial(this.chapterSerial);
        chapterInfo.setChapterSourceInfos(this.chapterSourceInfos);
        chapterInfo.setPicture(this.picture);
        chapterInfo.setChapterPayType(this.chapterPayType);
        chapterInfo.setSections(this.sections);
        chapterInfo.setPlayNum(this.playNum);
        chapterInfo.setWordNum(this.wordNum);
        chapterInfo.setPurchase(this.isPurchase);
        chapterInfo.setChapterStatus(this.chapterStatus);
        chapterInfo.setTotal(this.total);
        chapterInfo.setTrial(this.trial);
        chapterInfo.setTrialDuration(this.trialDuration);
        return chapterInfo;
    }

    /**
     * Two chapters are equal when bookId and chapterId both match, with Objects.equals treating
     * two nulls as equal; every other field, such as name or index, is ignored. The instanceof
     * check lets a subclass instance compare equal to a plain ChapterInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChapterInfo)) {
            return false;
        }
        ChapterInfo that = (ChapterInfo) o;
        return Objects.equals(this.getBookId(), that.getBookId())
            && Objects.equals(this.getChapterId(), that.getChapterId());
    }

    /**
     * 获取书籍ID
     *
     * @return 书籍ID
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * 获取章节描述
     *
     * @return 章节描述
     */
    public String getChapterDes() {
        return chapterDes;
    }

    /**
     * 获取章节ID
     *
     * @return 章节ID
     */
    public String getChapterId() {
        return chapterId;
    }

    /**
     * 获取章节索引值
     *
     * @return 章节索引值
     */
    public int getChapterIndex() {
        return chapterIndex;
    }

    /**
     * 获取章节名称
     *
     * @return 章节名称
     */
    public String getChapterName() {
        return chapterName;
    }

    /**
     * 获取章节支付类型
     *
     * @return 章节支付类型
     */
    public int getChapterPayType() {
        return chapterPayType;
    }

    /**
     * 获取章节序号
     *
     * @return 章节序号
     */
    public int getChapterSerial() {
        return chapterSerial;
    }

    /**
     * 获取章节来源信息列表
     *
     * @return 章节来源信息列表
     */
    public List<ChapterSourceInfo> getChapterSourceInfos() {
        return chapterSourceInfos;
    }

    /**
     * 获取章节状态
     *
     * @return 章节状态
     */
    public int getChapterStatus() {
        return chapterStatus;
    }

    /**
     * 获取章节类型
     *
     * @return 章节类型
     */
    public String getChapterType() {
        return chapterType;
    }

    /**
     * 获取章节目录展示顺序标签
     *
     * @return 章节目录展示顺序标签
     */
    public int getIndexFlag() {
        return indexFlag;
    }

    /**
     * 获取上线时间
     *
     * @return 上线时间
     */
    public String getOnlineTime() {
        return onlineTime;
    }

    /**
     * 获取图片配置
     *
     * @return 图片配置
     */
    public AdDisplayConfig getPicture() {
        return picture;
    }

    /**
     * 获取播放量
     *
     * @return 播放量
     */
    public long getPlayNum() {
        return playNum;
    }

    /**
     * 获取分段信息列表
     *
     * @return 分段信息列表
     */
    public List<Section> getSections() {
        return sections;
    }

    /**
     * 获取原始章节ID
     *
     * @return 原始章节ID
     */
    public String getSpChapterId() {
        return spChapterId;
    }

    /**
     * 获取内容提供商ID，为空时取第一个章节来源信息的内容提供商ID
     *
     * @return 内容提供商ID
     */
    public String getSpId() {
        // Falls back only when StringUtils4.isBlank reports the own spId blank. It then takes
        // element 0 of chapterSourceInfos through CollectionUtils.getListElement and returns that
        // source's getSpId, which may itself be null. Example: spId null with a first source
        // holding "S1" gives "S1"; spId "S2" gives "S2" and the sources are not read. When no
        // first element comes back, the blank value itself is returned.
        if (StringUtils4.isBlank(spId)) {
            ChapterSourceInfo currChapterSourceInfo = CollectionUtils.getListElement(chapterSourceInfos, 0);
            if (currChapterSourceInfo != null) {
                return currChapterSourceInfo.getSpId();
            }
        }
        return spId;
    }

    /**
     * 获取总播放时长
     *
     * @return 总播放时长
     */
    public int getTotal() {
        return total;
    }

    /**
     * 获取试听标识
     *
     * @return 试听标识
     */
    public int getTrial() {
        return trial;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    /**
     * 获取章节字数
     *
     * @return 章节字数
     */
    public int getWordNum() {
        return wordNum;
    }

    /**
     * Hashes the same two values that equals compares, so equal chapters hash alike in a HashMap
     * or HashSet; any change to the fields in equals must be made here as well.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getBookId(), getChapterId());
    }

    /**
     * 获取购买状态
     *
     * @return 购买状态
     */
    public boolean isPurchase() {
        return isPurchase;
    }

    /**
     * 设置书籍ID
     *
     * @param bookId 书籍ID
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 设置章节描述
     *
     * @param chapterDes 章节描述
     */
    public void setChapterDes(String chapterDes) {
        this.chapterDes = chapterDes;
    }

    /**
     * 设置章节ID
     *
     * @param chapterId 章节ID
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * 设置章节索引值
     *
     * @param chapterIndex 章节索引值
     */
    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * 设置章节名称
     *
     * @param chapterName 章节名称
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * 设置章节支付类型
     *
     * @param chapterPayType 章节支付类型
     */
    public void setChapterPayType(int chapterPayType) {
        this.chapterPayType = chapterPayType;
    }

    /**
     * 设置章节序号
     *
     * @param chapterSerial 章节序号
     */
    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    /**
     * 设置章节来源信息列表
     *
     * @param chapterSourceInfos 章节来源信息列表
     */
    public void setChapterSourceInfos(List<ChapterSourceInfo> chapterSourceInfos) {
        this.chapterSourceInfos = chapterSourceInfos;
    }

    /**
     * 设置章节状态
     *
     * @param chapterStatus 章节状态
     */
    public void setChapterStatus(int chapterStatus) {
        this.chapterStatus = chapterStatus;
    }

    /**
     * 设置章节类型
     *
     * @param chapterType 章节类型
     */
    public void setChapterType(String chapterType) {
        this.chapterType = chapterType;
    }

    /**
     * 设置章节目录展示顺序标签
     *
     * @param indexFlag 章节目录展示顺序标签
     */
    public void setIndexFlag(int indexFlag) {
        this.indexFlag = indexFlag;
    }

    /**
     * 设置上线时间
     *
     * @param onlineTime 上线时间
     */
    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * 设置图片配置
     *
     * @param picture 图片配置
     */
    public void setPicture(AdDisplayConfig picture) {
        this.picture = picture;
    }

    /**
     * 设置播放量
     *
     * @param playNum 播放量
     */
    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }

    /**
     * 设置购买状态
     *
     * @param purchase 购买状态
     */
    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    /**
     * 设置分段信息列表
     *
     * @param sections 分段信息列表
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * 设置原始章节ID
     *
     * @param spChapterId 原始章节ID
     */
    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    /**
     * 设置内容提供商ID
     *
     * @param spId 内容提供商ID
     */
    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * 设置总播放时长
     *
     * @param total 总播放时长
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 设置试听标识
     *
     * @param trial 试听标识
     */
    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    /**
     * 设置章节字数
     *
     * @param wordNum 章节字数
     */
    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    /**
     * Prints only chapterIndex, chapterName and chapterId, leaving out bookId and everything else,
     * so chapters of different books with these same values print identically.
     */
    @Override
    public String toString() {
        return "ChapterInfo{"
            + "chapterIndex='"
            + chapterIndex
            + '\''
            + ", chapterName='"
            + chapterName
            + '\''
            + ", chapterId="
            + chapterId
            + '}';
    }

    /**
     * Orders chapters by chapterIndex ascending through Integer.compare: indexes 3 and 7 give a
     * negative result, so 3 sorts first. A null argument yields 0 instead of an exception. Because
     * equality uses bookId and chapterId, two different chapters with the same index compare as 0,
     * and a TreeSet or TreeMap keeps only one of them.
     */
    @Override
    public int compareTo(ChapterInfo singleChapterInfo) {
        return (singleChapterInfo == null)
            ? 0 : Integer.compare(this.getChapterIndex(), singleChapterInfo.getChapterIndex());
    }
}
