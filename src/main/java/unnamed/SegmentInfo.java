package unnamed;

/**
 * One byte range of an audio file that the player caches: where it starts, how long it is and how
 * much of it is in the cache, the whole file's length, URL and cache path, the decrypted copy, and
 * the cache task working on it. getEnd is the last byte of the range (start + length - 1).
 */
public class SegmentInfo {
    private long startPos;

    private long length;

    private long currentLength;

    private long fileLength;

    private String url;

    private String filePath;

    private String decryptFilePath;

    private int decryptVersion;

    private long decryptedLength;

    private int drmFlag;

    private int perBufferSize;

    private String taskId;

    private ReportConstants.ReportState cacheStatus = ReportConstants.ReportState.IDLE;

    public SegmentInfo() {
    }

    private SegmentInfo(SegmentInfoBuilder builder) {
        this.startPos = builder.startPos;
        this.length = builder.length;
        this.currentLength = builder.currentLength;
        this.fileLength = builder.fileLength;
        this.url = builder.url;
        this.filePath = builder.filePath;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * The last byte of the range: a range from 0 of length 49152 ends at 49151.
     */
    public long getEnd() {
        return startPos + length - 1;
    }

    /**
     * Bytes of the range that are in the cache, counted from its start.
     */
    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDecryptFilePath() {
        return decryptFilePath;
    }

    public void setDecryptFilePath(String decryptFilePath) {
        this.decryptFilePath = decryptFilePath;
    }

    public int getDecryptVersion() {
        return decryptVersion;
    }

    public void setDecryptVersion(int decryptVersion) {
        this.decryptVersion = decryptVersion;
    }

    public long getDecryptedLength() {
        return decryptedLength;
    }

    public void setDecryptedLength(long decryptedLength) {
        this.decryptedLength = decryptedLength;
    }

    public int getDrmFlag() {
        return drmFlag;
    }

    public void setDrmFlag(int drmFlag) {
        this.drmFlag = drmFlag;
    }

    public int getPerBufferSize() {
        return perBufferSize;
    }

    public void setPerBufferSize(int perBufferSize) {
        this.perBufferSize = perBufferSize;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * IDLE until a cache task starts on the range.
     */
    public ReportConstants.ReportState getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(ReportConstants.ReportState cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    /**
     * Builds a range of a file for the cache planner.
     */
    public static class SegmentInfoBuilder {
        private long startPos;

        private long length;

        private long currentLength;

        private long fileLength;

        private String url;

        private String filePath;

        public SegmentInfoBuilder setStartPos(long startPos) {
            this.startPos = startPos;
            return this;
        }

        public SegmentInfoBuilder setLength(long length) {
            this.length = length;
            return this;
        }

        public SegmentInfoBuilder setCurrentLength(long currentLength) {
            this.currentLength = currentLength;
            return this;
        }

        public SegmentInfoBuilder setFileLength(long fileLength) {
            this.fileLength = fileLength;
            return this;
        }

        public SegmentInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SegmentInfoBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public SegmentInfo build() {
            return new SegmentInfo(this);
        }
    }
}
