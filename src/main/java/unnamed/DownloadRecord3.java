package unnamed;

/**
 * 记录业务信息
 */
public class DownloadRecord3 {

    public long fileSize; //文件总大小

    public long cachedSize; //缓存文件大小

    public String cacheState; //缓存文件状态

    public String contentId; //内容ID

    public String contentName; //内容名称

    public String chapterId; //章节ID

    public String chapterName; //章节名称

    public long startTime; //开始缓存时间

    public long playTime; //播放时长

    public long startPendTime; //开始等待时间

    /**
     * This is a running total built by setPendingTime, not the last value passed in.
     */
    public long pendingTime; //累计等待时长

    public String spId; //spId

    /**
     * duration and playOffset are kept as Strings while playTime is a long, so any arithmetic
     * between them needs parsing first.
     */
    public String duration; //时长

    public String playOffset; //播放偏移

    public String url; //下载地址
    /**
     * The codes are Strings, so compare them with equals rather than ==.
     */
    public interface CacheStateCodes {

        String STATE_WAITING = "1";

        String STATE_DOWNLOADING = "2";

        String STATE_FINISHED = "3";
    }
    /**
     * 获取缓存状态
     *
     * @return 缓存状态
     */
    public String getCacheState() {
        // Every String getter except getSpId passes its field through StringUtils3.emptyIfNull.
        // The public fields can still be read directly and hold null.
        return StringUtils3.emptyIfNull(cacheState);
    }

    /**
     * 获取已下载缓存文件大小
     *
     * @return 已下载缓存文件大小
     */
    public long getCachedSize() {
        return cachedSize;
    }

    /**
     * 获取章节ID
     *
     * @return 章节ID
     */
    public String getChapterId() {
        return StringUtils3.emptyIfNull(chapterId);
    }

    /**
     * 获取章节名称
     *
     * @return 章节名称
     */
    public String getChapterName() {
        return StringUtils3.emptyIfNull(chapterName);
    }

    /**
     * 获取内容ID
     *
     * @return 内容ID
     */
    public String getContentId() {
        return StringUtils3.emptyIfNull(contentId);
    }

    /**
     * 获取内容名称
     *
     * @return 内容名称
     */
    public String getContentName() {
        return StringUtils3.emptyIfNull(contentName);
    }

    /**
     * 获取时长
     *
     * @return 时长
     */
    public String getDuration() {
        return StringUtils3.emptyIfNull(duration);
    }

    /**
     * 获取文件总大小
     *
     * @return 文件总大小
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * 获取累计等待时长
     *
     * @return 累计等待时长
     */
    public long getPendingTime() {
        return pendingTime;
    }

    /**
     * 获取播放偏移
     *
     * @return 播放偏移
     */
    public String getPlayOffset() {
        return StringUtils3.emptyIfNull(playOffset);
    }

    /**
     * 获取播放时长
     *
     * @return 播放时长
     */
    public long getPlayTime() {
        return playTime;
    }

    /**
     * 获取spId
     *
     * @return spId
     */
    public String getSpId() {
        // Unlike the other String getters, this one returns the field as is, so it gives null when
        // spId was never set.
        return spId;
    }

    /**
     * 获取开始等待时间
     *
     * @return 开始等待时间
     */
    public long getStartPendTime() {
        return startPendTime;
    }

    /**
     * 获取开始缓存时间
     *
     * @return 开始缓存时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取下载地址
     *
     * @return 下载地址
     */
    public String getUrl() {
        return StringUtils3.emptyIfNull(url);
    }

    /**
     * 设置缓存状态
     *
     * @param cacheState 缓存状态
     */
    public void setCacheState(String cacheState) {
        this.cacheState = cacheState;
    }

    /**
     * 设置已缓存大小
     *
     * @param cachedSize 已缓存大小
     */
    public void setCachedSize(long cachedSize) {
        this.cachedSize = cachedSize;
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
     * 设置内容ID
     *
     * @param contentId 内容ID
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * 设置内容名称
     *
     * @param contentName 内容名称
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * 设置时长
     *
     * @param duration 时长
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * 设置文件大小
     *
     * @param fileSize 文件大小
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 累加等待时长
     *
     * @param pendingTime 本次等待时长
     */
    public void setPendingTime(long pendingTime) {
        // This adds to the running total rather than replacing it. Starting from 0, calls with 500
        // and then 300 leave pendingTime at 800. The field is public, so only a direct write can
        // reset it.
        this.pendingTime += pendingTime;
    }

    /**
     * 设置播放偏移
     *
     * @param playOffset 播放偏移
     */
    public void setPlayOffset(String playOffset) {
        this.playOffset = playOffset;
    }

    /**
     * 设置播放时长
     *
     * @param playTime 播放时长
     */
    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /**
     * 设置spId
     *
     * @param spId spId
     */
    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * 设置开始等待时间
     *
     * @param startPendTime 开始等待时间
     */
    public void setStartPendTime(long startPendTime) {
        this.startPendTime = startPendTime;
    }

    /**
     * 设置开始缓存时间
     *
     * @param startTime 开始缓存时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置下载地址
     *
     * @param url 下载地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
