/*
 * Bundles a chapter's id, name and index as event parameters, filled either directly through
 * public fields or through the nested builder, whose build copies the three values into a new
 * instance.
 */
package com.torbedor.iReader.voice.entity;

/**
 * 单个章节事件参数
 */
public final class ChapterEventParams {
    public int mChapterId;
    public String mChapterName;
    /**
     * 章节索引
     */
    public int mChapterIndex;

    public int getChapterId() {
        return mChapterId;
    }

    public int getChapterIndex() {
        return mChapterIndex;
    }

    public String getChapterName() {
        return mChapterName;
    }

    /**
     * Private, so builder values reach an instance only through build.
     */
    private ChapterEventParams(ChapterEventParamsBuilder builder) {
       this.mChapterId = builder.mChapterId;
       this.mChapterName = builder.mChapterName;
       this.mChapterIndex = builder.mChapterIndex;
    }

    public ChapterEventParams() {
    }

    /**
     * Each setter returns the builder so calls chain; unset values stay at 0 or null, and each
     * build call gives a fresh ChapterEventParams.
     */
    public static class ChapterEventParamsBuilder{
        public int mChapterId;
        public String mChapterName;
        public int mChapterIndex;
        public ChapterEventParamsBuilder () {

        }
        public ChapterEventParamsBuilder chapterId(int id) {
            this.mChapterId = id;
            return this;
        }
        public ChapterEventParamsBuilder chapterIndex(int index) {
            this.mChapterIndex = index;
            return this;
        }
        public ChapterEventParamsBuilder chapterName(String name) {
            this.mChapterName = name;
            return this;
        }
        public ChapterEventParams build() {
            return new ChapterEventParams(this);
        }
    }
}
