/*
 * Holds one playback report and turns it into a map of report parameters. A report is assembled
 * through PlayReportBuilder, whose chained setters fill public fields that build() copies into a
 * new PlayReport. The builder can then be cleared and reused, because the report keeps its own
 * copies. toHashMap writes each string field under a fixed key, skipping any that
 * StringUtil.isEmptyNull reports as empty. It always writes the four times, the chapter length and
 * the play source, so zero values still appear. canUpload and isEmpty both look only at the book
 * id.
 */
package unnamed;

import java.util.HashMap;

public class PlayReport {
    public String ifType;
    public String passType;
    public String bookId;
    public String bookName;
    public String type;
    public String subType;
    public String exptId;
    public String strategyId;
    public String searchQuery;
    public String fromType;
    public String chapterId;
    public String chapterName;
    public long openTime;
    public long closeTime;
    public long startTime;
    public long endTime;
    public int chapterLength;
    public int playSrc;

    /**
     * Every value is copied, so later builder setters or clear() do not change a report that is
     * already built.
     */
    public PlayReport(PlayReportBuilder builder) {
        ifType = builder.ifType;
        passType = builder.passType;
        bookId = builder.bookId;
        bookName = builder.bookName;
        type = builder.type;
        subType = builder.subType;
        exptId = builder.exptId;
        strategyId = builder.strategyId;
        searchQuery = builder.searchQuery;
        fromType = builder.fromType;
        chapterId = builder.chapterId;
        chapterName = builder.chapterName;
        openTime = builder.openTime;
        closeTime = builder.closeTime;
        startTime = builder.startTime;
        endTime = builder.endTime;
        chapterLength = builder.chapterLength;
        playSrc = builder.playSrc;
    }

    /**
     * Raw map mixing String values with autoboxed Long and Integer values. Keys differ from field
     * names, for example bookId becomes contentID and searchQuery becomes srch_query. Readers of
     * the map depend on these spellings, so renaming a field must not change its key.
     */
    public HashMap toHashMap() {
        HashMap hashMap = new HashMap();
        if (!StringUtil.isEmptyNull(ifType)) {
            hashMap.put("iftype", ifType);
        }

        if (!StringUtil.isEmptyNull(passType)) {
            hashMap.put("passtype", passType);
        }

        if (!StringUtil.isEmptyNull(bookId)) {
            hashMap.put("contentID", bookId);
        }

        if (!StringUtil.isEmptyNull(bookName)) {
            hashMap.put("contentName", bookName);
        }

        if (!StringUtil.isEmptyNull(type)) {
            hashMap.put("Type", type);
        }

        if (!StringUtil.isEmptyNull(subType)) {
            hashMap.put("subType", subType);
        }

        if (!StringUtil.isEmptyNull(exptId)) {
            hashMap.put("expt_id", exptId);
        }

        if (!StringUtil.isEmptyNull(strategyId)) {
            hashMap.put("strategyId", strategyId);
        }

        if (!StringUtil.isEmptyNull(searchQuery)) {
            hashMap.put("srch_query", searchQuery);
        }

        if (!StringUtil.isEmptyNull(fromType)) {
            hashMap.put("fromType", fromType);
        }

        if (!StringUtil.isEmptyNull(chapterId)) {
            hashMap.put("chapterid", chapterId);
        }

        if (!StringUtil.isEmptyNull(chapterName)) {
            hashMap.put("chapterName", chapterName);
        }

        // The numeric entries are never filtered: an unset time appears as 0 and an unset length
        // or source as 0.
        hashMap.put("openTime", openTime);
        hashMap.put("closeTime", closeTime);
        hashMap.put("startTime", startTime);
        hashMap.put("endTime", endTime);
        hashMap.put("chapterLength", chapterLength);
        hashMap.put("playsrc", playSrc);

        return hashMap;
    }

    /**
     * Fields are public and unvalidated, and build() may be called repeatedly, each call producing
     * an independent report from the current values.
     */
    public static class PlayReportBuilder {
        public String ifType;
        public String passType;
        public String bookId;
        public String bookName;
        public String type;
        public String subType;
        public String exptId;
        public String strategyId;
        public String searchQuery;
        public String fromType;
        public String chapterId;
        public String chapterName;
        public long openTime;
        public long closeTime;
        public long startTime;
        public long endTime;
        public int chapterLength;
        public int playSrc;

        public PlayReportBuilder ifType(String ifType) {
            this.ifType = ifType;
            return this;
        }

        public PlayReportBuilder passType(String passType) {
            this.passType = passType;
            return this;
        }

        public PlayReportBuilder bookId(String bookId) {
            this.bookId = bookId;
            return this;
        }

        public PlayReportBuilder bookName(String bookName) {
            this.bookName = bookName;
            return this;
        }

        public PlayReportBuilder type(String type) {
            this.type = type;
            return this;
        }

        public PlayReportBuilder subType(String subType) {
            this.subType = subType;
            return this;
        }

        public PlayReportBuilder exptId(String exptId) {
            this.exptId = exptId;
            return this;
        }

        public PlayReportBuilder strategyId(String strategyId) {
            this.strategyId = strategyId;
            return this;
        }

        public PlayReportBuilder searchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
            return this;
        }

        /**
         * Still copied into the report and written to the map as fromType.
         */
        @Deprecated
        public PlayReportBuilder fromType(String fromType) {
            this.fromType = fromType;
            return this;
        }

        public PlayReportBuilder chapterId(String chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public PlayReportBuilder chapterName(String chapterName) {
            this.chapterName = chapterName;
            return this;
        }

        public PlayReportBuilder openTime(long openTime) {
            this.openTime = openTime;
            return this;
        }

        public PlayReportBuilder closeTime(long closeTime) {
            this.closeTime = closeTime;
            return this;
        }

        public PlayReportBuilder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public PlayReportBuilder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public PlayReportBuilder chapterLength(int chapterLength) {
            this.chapterLength = chapterLength;
            return this;
        }

        public PlayReportBuilder playSrc(int playSrc) {
            this.playSrc = playSrc;
            return this;
        }

        public PlayReport build() {
            return new PlayReport(this);
        }

        /**
         * Restores the same values a new builder starts with, null strings and zero numbers, and
         * returns this so a reset can be chained into the next report.
         */
        public PlayReportBuilder clear() {
            this.ifType = null;
            this.passType = null;
            this.bookId = null;
            this.bookName = null;
            this.type = null;
            this.subType = null;
            this.exptId = null;
            this.strategyId = null;
            this.searchQuery = null;
            this.fromType = null;
            this.chapterId = null;
            this.chapterName = null;
            this.openTime = 0;
            this.closeTime = 0;
            this.startTime = 0;
            this.endTime = 0;
            this.chapterLength = 0;
            this.playSrc = 0;
            return this;
        }

        /**
         * canUpload and isEmpty are exact opposites, both decided by bookId alone.
         */
        public boolean canUpload() {
            return !StringUtil.isEmptyNull(bookId);
        }

        public boolean isEmpty() {
            return StringUtil.isEmptyNull(bookId);
        }
    }
}
