package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 单个书籍书架信息
 *
 */
public class Bookshelf extends CustomFieldHolder {
    /**
     * 书籍书架状态：不需要接单
     */
    public static final int NO_ORDER_STATUS = 0;

    /**
     * 书籍书架状态：需要接单
     */
    public static final int ORDER_STATUS = 1;

    /**
     * 上报书架的书籍删除状态：未删除
     */
    public static final int NO_DELETE_FLAG = 0;

    /**
     * 上报书架的书籍删除状态：已删除
     */
    public static final int DELETE_FLAG = 1;

    /**
     * 上报书架的书籍类型:1代表书籍
     */
    public static final String BOOK_CATEGORY = "1";

    /**
     * 上报书架的书籍类型:2代表音频专辑
     */
    public static final String AUDIO_CATEGORY = "2";

    /**
     * Holds the category as text, so compare it with BOOK_CATEGORY or AUDIO_CATEGORY using equals,
     * not ==.
     */
    public String category;

    public String chapterId;

    public String chapterName;

    public String contentName;

    public String contentId;

    /**
     * No constants are defined for this flag here. Its default of 0 is whatever the sender leaves
     * unset.
     */
    public int copyrightFlag;

    public String coverUrl;

    public String createTime;

    /**
     * Takes NO_DELETE_FLAG or DELETE_FLAG. The int default 0 equals NO_DELETE_FLAG, so a new
     * instance reads as not deleted until the flag is set.
     */
    public int deleteFlag;

    public String groupName;

    /**
     * Takes NO_ORDER_STATUS or ORDER_STATUS. The int default 0 equals NO_ORDER_STATUS, so an unset
     * entry does not need an order.
     */
    public int isOrder;

    public String orgSpBookId;

    public String recordId;

    public String syncFromSpId;

    /**
     * Progress is kept as text. Nothing in this class checks or parses its format.
     */
    public String totalProgress;

    /**
     * Both timestamps are plain strings. This class applies no format and no ordering between
     * create and update time.
     */
    public String updateTime;

    /**
     * 获取书籍类型
     *
     * @return 书籍类型
     */
    public String getCategory() {
        return category;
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
     * 获取章节名称
     *
     * @return 章节名称
     */
    public String getChapterName() {
        return chapterName;
    }

    /**
     * 获取书籍名称
     *
     * @return 书籍名称
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * 获取书籍ID
     *
     * @return 书籍ID
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * 获取书籍版权
     *
     * @return 书籍版权
     */
    public int getCopyrightFlag() {
        return copyrightFlag;
    }

    /**
     * 获取封面URL
     *
     * @return 封面URL
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * 获取创建时间
     *
     * @return 创建时间
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取书籍是否已删除
     *
     * @return 书籍是否已删除
     */
    public int getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * 获取分组名称
     *
     * @return 分组名称
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * 获取是否需要接单
     *
     * @return 是否需要接单
     */
    public int getIsOrder() {
        return isOrder;
    }

    /**
     * 获取原始书籍ID
     *
     * @return 原始书籍ID
     */
    public String getOrgSpBookId() {
        return orgSpBookId;
    }

    /**
     * 获取记录ID
     *
     * @return 记录ID
     */
    public String getRecordId() {
        return recordId;
    }

    /**
     * 获取同步书籍来源ID
     *
     * @return 同步书籍来源ID
     */
    public String getSyncFromSpId() {
        return syncFromSpId;
    }

    /**
     * 获取总进度
     *
     * @return 总进度
     */
    public String getTotalProgress() {
        return totalProgress;
    }

    /**
     * 获取更新时间
     *
     * @return 更新时间
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置书籍类型
     *
     * @param category 书籍类型
     */
    public void setCategory(String category) {
        this.category = category;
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
     * 设置章节名称
     *
     * @param chapterName 章节名称
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * 设置书籍名称
     *
     * @param contentName 书籍名称
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * 设置书籍ID
     *
     * @param contentId 书籍ID
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * 设置书籍版权
     *
     * @param copyrightFlag 书籍版权
     */
    public void setCopyrightFlag(int copyrightFlag) {
        this.copyrightFlag = copyrightFlag;
    }

    /**
     * 设置封面URL
     *
     * @param coverUrl 封面URL
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * 设置创建时间
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置书籍是否已删除
     *
     * @param deleteFlag 书籍是否已删除
     */
    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * 设置分组名称
     *
     * @param groupName 分组名称
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * 设置是否需要接单
     *
     * @param isOrder 是否需要接单
     */
    public void setIsOrder(int isOrder) {
        this.isOrder = isOrder;
    }

    /**
     * 设置原始书籍ID
     *
     * @param orgSpBookId 原始书籍ID
     */
    public void setOrgSpBookId(String orgSpBookId) {
        this.orgSpBookId = orgSpBookId;
    }

    /**
     * 设置记录ID
     *
     * @param recordId 记录ID
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * 设置同步书籍来源ID
     *
     * @param syncFromSpId 同步书籍来源ID
     */
    public void setSyncFromSpId(String syncFromSpId) {
        this.syncFromSpId = syncFromSpId;
    }

    /**
     * 设置总进度
     *
     * @param totalProgress 总进度
     */
    public void setTotalProgress(String totalProgress) {
        this.totalProgress = totalProgress;
    }

    /**
     * 设置更新时间
     *
     * @param updateTime 更新时间
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
