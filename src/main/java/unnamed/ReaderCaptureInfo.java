/*
 * Collects one reading event's timing, content, chapter, file and download details as strings, set
 * through chainable setters and read through getters. improveInfo fills blank chapter and download
 * values with placeholders. isInvalidInfo reports whether any required field is missing. Cache
 * state uses the string codes 1 for cached, 3 for uncached and 0 for idle.
 */
package unnamed;

public class ReaderCaptureInfo {

    public String startTime;
    public String endTime;
    public String durationTime;
    public String errorCode;

    //metadata
    public String contentId;
    public String contentName;
    public String spId;

    //chapter info
    public String chapterId = "-";
    public String chapterName;

    //cache info
    public String filePath;
    public String fileSize;
    public String startPosition;
    public String endPosition;
    /**
     * Empty until a cache setter runs; no setter picks STATE_IDLE on its own.
     */
    public String cacheState = "";

    //download info
    public String url = "";
    /**
     * Starts at 0, and improveInfo sets a blank value back to it.
     */
    public String downloadSize = "0";

    /**
     * 缓存状态
     * 已下载完成
     */
    public static final String STATE_CACHED = "1";
    /**
     * 未下载状态
     */
    public static final String STATE_UNCACHED = "3";
    /**
     * 空闲状态
     */
    public static final String STATE_IDLE = "0";

    public ReaderCaptureInfo() {
    }

    /**
     * Normalises placeholders and leaves other fields untouched. A blank or -1 chapterId becomes
     * -, a blank chapterName becomes -, and a blank downloadSize becomes 0. Example: chapterId -1
     * and chapterName null come out as - and -.
     */
    public void improveInfo() {
        if (StringUtils4.isBlank(chapterId) || "-1".equals(chapterId)) {
            this.chapterId = "-";
        }

        if (StringUtils4.isBlank(chapterName)) {
            this.chapterName = "-";
        }

        if (StringUtils4.isBlank(downloadSize)) {
            this.downloadSize = "0";
        }
    }

    /**
     * judge the message is validate or not
     * @return
     */
    public boolean isInvalidInfo() {
        // Only startTime, errorCode, contentId and contentName are required; endTime, spId,
        // chapter and file fields may be empty.
        return StringUtils4.isEmpty(startTime)
                || StringUtils4.isEmpty(errorCode)
                || StringUtils4.isEmpty(contentId)
                || StringUtils4.isEmpty(contentName);
    }

    /**
     * All three values are stored as given; nothing checks that durationTime matches the start and
     * end.
     */
    public ReaderCaptureInfo setTimeInfo(String startTime, String endTime, String durationTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.durationTime = durationTime;

        return this;
    }

    /**
     * endTime is taken as now, and durationTime is computed from startTime to that moment, so it
     * depends on startTime being readable by TimeUtils5.
     */
    public ReaderCaptureInfo setTimeInfo(String startTime) {
        this.startTime = startTime;
        this.endTime = TimeUtils5.getLocalSystemCurrentTimeStr();
        this.durationTime = TimeUtils5.getTimeBetween(this.startTime, this.endTime);
        return this;
    }

    public ReaderCaptureInfo setErrorCode(String errorCode) {
        this.errorCode = errorCode;

        return this;
    }

    public ReaderCaptureInfo setContentInfo(String contentId, String contentName) {
        this.contentId = contentId;
        this.contentName = contentName;

        return this;
    }

    public ReaderCaptureInfo setSpId(String spId) {
        this.spId = spId;

        return this;
    }


    /**
     * Only the id is normalised here; a blank name stays as passed until improveInfo runs.
     */
    public ReaderCaptureInfo setChapterInfo(String chapterId, String chapterName) {
        this.chapterId = StringUtils4.isBlank(chapterId) ? "-" : chapterId;
        this.chapterName = chapterName;

        return this;
    }


    public ReaderCaptureInfo setFileInfo(String filePath, String fileSize) {
        this.filePath = filePath;
        this.fileSize = fileSize;

        return this;
    }

    public ReaderCaptureInfo setPositionInfo(String startPosition, String endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;

        return this;
    }


    public ReaderCaptureInfo setStartPosition(String startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    /**
     * true maps to STATE_CACHED and false to STATE_UNCACHED. STATE_IDLE is reachable only through
     * setCacheState or the String form of setDownloadInfo.
     */
    public ReaderCaptureInfo setHasCache(boolean hasCache) {
        cacheState = hasCache ? STATE_CACHED : STATE_UNCACHED;
        return this;
    }

    public ReaderCaptureInfo setCacheState(String cacheState) {
        this.cacheState = cacheState;
        return this;
    }

    /**
     * cacheState is stored without being checked against the STATE_ constants.
     */
    public ReaderCaptureInfo setDownloadInfo(String cacheState, String url, String downloadSize) {
        this.cacheState = cacheState;
        this.url = url;
        this.downloadSize = downloadSize;
        return this;
    }

    public ReaderCaptureInfo setDownloadInfo(boolean hasCache, String url, String downloadSize) {
        this.cacheState = hasCache ? STATE_CACHED : STATE_UNCACHED;
        this.url = url;
        this.downloadSize = downloadSize;
        return this;
    }

    /**
     * Shortcut for the uncached case; it always records STATE_UNCACHED.
     */
    public ReaderCaptureInfo setDownloadInfo(String url, String downloadSize) {
        setDownloadInfo(false, url, downloadSize);
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getSpId() {
        return spId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public String getCacheState() {
        return cacheState;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    /**
     * Includes every field, and null ones print as null.
     */
    @Override
    public String toString() {
        return "ReaderCaptureInfo{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", durationTime='" + durationTime + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentName='" + contentName + '\'' +
                ", spId='" + spId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", startPosition='" + startPosition + '\'' +
                ", endPosition='" + endPosition + '\'' +
                ", cacheState='" + cacheState + '\'' +
                ", url='" + url + '\'' +
                ", downloadSize='" + downloadSize + '\'' +
                '}';
    }
}
