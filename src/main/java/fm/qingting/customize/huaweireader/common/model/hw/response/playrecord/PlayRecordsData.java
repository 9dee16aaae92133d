/*
 * Payload of the play-record response: a version string plus a list of RecordsBean entries, one
 * per record. Every field is public and also has a getter and a setter, so callers may use either;
 * the accessors add no checks, defaults or copies. The nested RecordsBean pairs each content and
 * chapter id with its sp-prefixed counterpart and carries play time, progress, chapter index and a
 * long createTime next to a string createTimeUTC.
 */
package fm.qingting.customize.huaweireader.common.model.hw.response.playrecord;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PlayRecordsData  {
    public String lastVersion;

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getRecords; null is accepted.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Stays null until setRecords or parsing assigns it, so readers should check for null before
     * iterating.
     */
    public List<RecordsBean> records;

    /**
     * One play record; playTime, progress, chapterIndex and sourceType are ints that default to 0
     * when never set, which readers cannot tell apart from a real zero.
     */
    public static class RecordsBean {
        public String spId;
        public String spChapterId;
        public String spContentId;
        public String chapterName;
        public String contentId;
        public String contentName;
        public String category;
        public int playTime;
        public int progress;
        public String chapterId;
        public int chapterIndex;
        public String createTimeUTC;
        /**
         * Numeric creation time kept next to the string createTimeUTC; nothing here converts
         * between them.
         */
        public long createTime;

        public String getCategory() {
            return category;
        }

        public int getChapterIndex() {
            return chapterIndex;
        }

        public int getPlayTime() {
            return playTime;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * Reads sourceType, which is declared near the end of the class together with sourceId.
         */
        public int getSourceType() {
            return sourceType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getContentId() {
            return contentId;
        }

        public String getContentName() {
            return contentName;
        }

        public String getCreateTimeUTC() {
            return createTimeUTC;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSpChapterId() {
            return spChapterId;
        }

        public String getSpContentId() {
            return spContentId;
        }

        public String getSpId() {
            return spId;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setChapterIndex(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }

        public void setPlayTime(int playTime) {
            this.playTime = playTime;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeUTC(String createTimeUTC) {
            this.createTimeUTC = createTimeUTC;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public void setSpChapterId(String spChapterId) {
            this.spChapterId = spChapterId;
        }

        public void setSpContentId(String spContentId) {
            this.spContentId = spContentId;
        }

        public void setSpId(String spId) {
            this.spId = spId;
        }

        /**
         * sourceId and sourceType sit after the accessors but are ordinary public fields like the
         * others.
         */
        public String sourceId;
        public int sourceType;

    }
}
