/*
 * Records the state of one cached media file: the source URL, local file name, total and saved
 * lengths, the starting offset into the HTTP response, a version number that tells whether the
 * same file can be reused, and the stream decryption iv and expiry. It also carries book, chapter,
 * purchase, right and promotion data. Every value is a public field that also has a getter and
 * setter. The getters for chapterId, bookId, bookInfoStr and rightId turn null into an empty
 * string, while the rest return the stored value unchanged. Builder gathers values in its own
 * fields, and build() creates a new CacheInfo and copies them all across through the setters.
 */
package com.huawei.reader.common.player.model;

import unnamed.ChapterInfo4;
import unnamed.CustomFieldHolder;
import unnamed.JsonUtil;
import unnamed.StringUtils;

/**
 * 缓存控制Bean
 */
public class CacheInfo extends CustomFieldHolder {
    /**
     * 书籍ID
     */
    public String bookId;

    /**
     * 本地文件名字
     */
    public String fileName;

    /**
     * 书籍详情
     */
    public String bookInfoStr;

    /**
     * 播放地址
     */
    public String url;

    /**
     * 文件总长度
     */
    public long length;

    /**
     * 已保存长度
     */
    public long currentLength;

    /**
     * 对HTTP包是从多少开始
     */
    public long offset;

    /**
     * 对HTTP包的版本控制,用于区分是否是相同的文件，不用再去重新请求
     */
    public Integer versionCode;

    /**
     * 流媒体加密的iv
     */
    public String streamIv;

    /**
     * 过期时间
     */
    public String expireTime;

    /**
     * 章节ID
     */
    public String chapterId;

    /**
     * 是否购买
     */
    public int chapterPurchaseStatus;

    /**
     * 缓存的用于解析文件的信息
     */
    public ChapterInfo4 cacheInfoExt;

    /**
     * 当前有效的拓展信息ID
     */
    public String rightId;
    /**
     * 促销类型
     */
    public int promotionType;

    /**
     * 缓存的用于解析文件的信息
     *
     * @param cacheInfoExt 缓存信息
     */
    public void setCacheInfoExt(ChapterInfo4 cacheInfoExt) {
        this.cacheInfoExt = cacheInfoExt;
    }

    /**
     * 是否购买
     *
     * @return 是否购买
     */
    public int getChapterPurchaseStatus() {
        return chapterPurchaseStatus;
    }

    public void setChapterPurchaseStatus(int chapterPurchaseStatus) {
        this.chapterPurchaseStatus = chapterPurchaseStatus;
    }

    public String getChapterId() {
        // Returns an empty string when the field is null so callers can compare or concatenate
        // without a null check; the field itself stays null, so direct field reads still see null.
        return chapterId != null ? chapterId : "";
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookId() {
        // Same null-to-empty rule as getChapterId.
        return bookId != null ? bookId : "";
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookInfoStr() {
        // Same null-to-empty rule; note the setter below takes a parameter named bookInfo but
        // writes bookInfoStr.
        return bookInfoStr != null ? bookInfoStr : "";
    }

    public void setBookInfoStr(String bookInfo) {
        this.bookInfoStr = bookInfo;
    }

    /**
     * 过期时间
     *
     * @return 过期时间
     */
    public String getExpireTime() {
        // Unlike the id getters, this returns null as stored when no expiry was set.
        return expireTime;
    }

    /**
     * 设置过期时间
     *
     * @param expireTime 过期时间
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * 流媒体加密的iv
     *
     * @return 流媒体加密的iv
     */
    public String getStreamIv() {
        return streamIv;
    }

    /**
     * 设置流媒体加密的iv
     *
     * @param iv 流媒体加密的iv
     */
    public void setStreamIv(String iv) {
        this.streamIv = iv;
    }

    /**
     * 获取版本
     *
     * @return versionCode 版本号
     */
    public Integer getVersionCode() {
        // May return null when no version was set; unboxing the result into an int would then
        // throw NullPointerException.
        return this.versionCode;
    }

    /**
     * 设置版本
     *
     * @param versionCode versionCode 版本号
     */
    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 获取文件名字
     *
     * @return String String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置文件名字
     *
     * @param fileName String
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 获取总长度
     *
     * @return long long
     */
    public long getLength() {
        return length;
    }

    /**
     * 设置总长度
     *
     * @param length long
     */
    public void setLength(long length) {
        // Stored as given with no range check; nothing in this class checks that currentLength or
        // offset stays within length.
        this.length = length;
    }

    /**
     * 获取播放地址
     *
     * @return String String
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置播放地址
     *
     * @param url String
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取对HTTP包是从多少开始
     *
     * @return long long
     */
    public long getOffset() {
        return offset;
    }

    /**
     * 设置对HTTP包是从多少开始
     *
     * @param offset long
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * 获取已保存的长度
     *
     * @return long long
     */
    public long getCurrentLength() {
        return currentLength;
    }

    /**
     * 设置已保存的长度
     *
     * @param currentLength long
     */
    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    /**
     * 缓存的用于解析文件的信息
     *
     * @return 缓存信息
     */
    public ChapterInfo4 getCacheInfoExt() {
        // Returns the same object that was set, not a copy, so changes made through it are seen by
        // every holder of this CacheInfo.
        return cacheInfoExt;
    }

    public String getRightId() {
        // Same null-to-empty rule as getChapterId.
        return rightId != null ? rightId : "";
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    /**
     * 获取促销类型
     *
     * @return 促销类型
     */
    public int getPromotionType() {
        return promotionType;
    }

    /**
     * 设置促销类型
     *
     * @param promotionType 促销类型值
     */
    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * 类描述： CacheInfo 的构造器
     */
    public static class Builder {
        /**
         * Builder fields that are never set keep Java defaults (0 for numbers, null for
         * references), and build() copies those defaults too, so an unset value ends up 0 or null
         * in the result.
         */
        public long length = 0;

        public String url;

        public String fileName;

        public long offset;

        public long currentLength;

        public Integer versionCode;

        public String streamIv;

        public String expireTime;

        public int chapterPurchaseStatus;

        public String chapterId;

        public String bookId;

        public String bookInfoStr;

        public ChapterInfo4 cacheInfoExt;

        public String rightId;

        public int promotionType;

        /**
         * No setup is needed; every field starts at its default.
         */
        public Builder() {
            // 构造函数
        }

        /**
         * Copies all fifteen builder fields in one pass. Null strings are copied as null, so the
         * null-to-empty getters of CacheInfo still apply afterwards. A field added to the builder
         * must also be added here, or built objects will silently lack it.
         */
        private void applyTo(CacheInfo mCacheInfo) {
            mCacheInfo.setLength(length);
            mCacheInfo.setUrl(url);
            mCacheInfo.setFileName(fileName);
            mCacheInfo.setOffset(offset);
            mCacheInfo.setCurrentLength(currentLength);
            mCacheInfo.setVersionCode(versionCode);
            mCacheInfo.setStreamIv(streamIv);
            mCacheInfo.setExpireTime(expireTime);
            mCacheInfo.setPromotionType(promotionType);
            mCacheInfo.setBookId(bookId);
            mCacheInfo.setChapterId(chapterId);
            mCacheInfo.setChapterPurchaseStatus(chapterPurchaseStatus);
            mCacheInfo.setBookInfoStr(bookInfoStr);
            mCacheInfo.setCacheInfoExt(cacheInfoExt);
            mCacheInfo.setRightId(rightId);
        }

        /**
         * Each call creates a fresh CacheInfo, so one builder can produce several instances. Later
         * builder changes do not reach objects already built, although those objects share the
         * same ChapterInfo4 reference.
         */
        public CacheInfo build() {
            CacheInfo mCacheInfo = new CacheInfo();
            applyTo(mCacheInfo);
            return mCacheInfo;
        }

        /**
         * Each builder setter returns this so calls can be chained, for example new
         * Builder().setUrl(u).setLength(1024).build().
         */
        public Builder setLength(long length) {
            this.length = length;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        public Builder setCurrentLength(long currentLength) {
            this.currentLength = currentLength;
            return this;
        }

        public Builder setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setStreamIv(String iv) {
            this.streamIv = iv;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setPromotionType(int promotionType) {
            this.promotionType = promotionType;
            return this;
        }

        public Builder setBookId(String bookId) {
            this.bookId = bookId;
            return this;
        }

        public Builder setChapterId(String chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public Builder setChapterPurchaseStatus(int chapterPurchaseStatus) {
            this.chapterPurchaseStatus = chapterPurchaseStatus;
            return this;
        }

        public Builder setBookInfoStr(String bookInfo) {
            this.bookInfoStr = bookInfo;
            return this;
        }

        /**
         * 缓存的用于解析文件的信息
         *
         * @param cacheInfoExt 缓存的用于解析文件的信息
         * @return this
         */
        public Builder setCacheInfoExt(ChapterInfo4 cacheInfoExt) {
            // Two overloads take a reference type, so setCacheInfoExt(null) fails to compile as
            // ambiguous; cast null to ChapterInfo4 to clear the value.
            this.cacheInfoExt = cacheInfoExt;
            return this;
        }

        /**
         * 缓存的用于解析文件的信息,反序列化获得
         *
         * @param cacheInfoExtStr 缓存的用于解析文件的信息
         * @return this
         */
        public Builder setCacheInfoExt(String cacheInfoExtStr) {
            // When StringUtils.isNotEmpty rejects the input, any earlier value stays instead of
            // being cleared; otherwise the JSON is parsed into a ChapterInfo4 that replaces the
            // previous value.
            if (StringUtils.isNotEmpty(cacheInfoExtStr)) {
                this.cacheInfoExt = JsonUtil.fromJson(cacheInfoExtStr, ChapterInfo4.class);
            }
            return this;
        }

        /**
         * 设置拓展信息ID
         *
         * @param rightId 拓展信息ID
         * @return Builder
         */
        public Builder setRightId(String rightId) {
            this.rightId = rightId;
            return this;
        }
    }
}
