package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 获取浏览记录入参
 */
public class GetPlayRecordListEvent extends BaseInnerEvent {
    /**
     * 播放历史的类型
     */
    public enum Category {
        /**
         * 所有播放过的书籍的浏览记录
         */
        ALL("-1"),

        /**
         * 所有播放过的电子书的浏览记录
         */
        BOOK("1"),

        /**
         * 所有播放过的有声书的播放历史列表
         */
        AUDIO("2");

        /**
         * Category codes are strings, unlike RecordType's int codes: "-1" for ALL, "1" for BOOK,
         * "2" for AUDIO.
         */
        public String value;

        Category(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 浏览记录类型
     * 有声书和有声书电子书播放、阅读记录
     */
    public enum RecordType {
        /**
         * 有声书播放记录
         */
        AUDIO_RECORD(1),

        /**
         * 有声书电子书阅读+播放记录
         */
        ALL_RECORD(2);

        /**
         * RecordType codes are ints: 1 for audio-only records, 2 for combined ebook and audio
         * records.
         */
        public int value;

        RecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 上一次同步的版本号
     */
    public String lastVersion;

    /**
     * 播放历史类型
     */
    public Category category;

    /**
     * 播放一本书时，contentId为书籍的contentId
     */
    public String contentId;

    /**
     * 请求浏览记录的用户ID
     */
    public String userId;

    /**
     * 浏览记录类型
     */
    public RecordType recordType;

    /**
     * 获取 category
     *
     * @return 返回 category 值
     */
    public Category getCategory() {
        return category;
    }

    /**
     * 获取 contentId
     *
     * @return 返回 contentId 值
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * 获取 lastVersion
     *
     * @return 返回 lastVersion 值
     */
    public String getLastVersion() {
        return lastVersion;
    }

    /**
     * 获取 recordType
     *
     * @return 返回 recordType 值
     */
    public RecordType getRecordType() {
        return recordType;
    }

    /**
     * 获取 userId
     *
     * @return 返回 userId 值
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置 category
     *
     * @param category 向 category 设置的值
     */
    public void setCategory(Category category) {
        // category and recordType hold enum constants or null; nothing here applies a default when
        // they are left unset.
        this.category = category;
    }

    /**
     * 设置 contentId
     *
     * @param contentId 向 contentId 设置的值
     */
    public void setContentId(String contentId) {
        // Set only when the records of a single book are wanted; otherwise it stays null.
        this.contentId = contentId;
    }

    /**
     * 设置 lastVersion
     *
     * @param lastVersion 向 lastVersion 设置的值
     */
    public void setLastVersion(String lastVersion) {
        // lastVersion is kept as an opaque string; nothing here parses or compares it.
        this.lastVersion = lastVersion;
    }

    /**
     * 设置 recordType
     *
     * @param recordType 向 recordType 设置的值
     */
    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }

    /**
     * 设置 userId
     *
     * @param userId 向 userId 设置的值
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
