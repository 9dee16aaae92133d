package unnamed;

/**
 * What a player cache task tells its listeners when it starts: the file the player reads, its
 * length, the header length, the task id and the DRM flag.
 */
public class CacheRequestStart {
    private String filePath;

    private long fileLength;

    private long headerLength;

    private String taskId;

    private int drmFlag;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getHeaderLength() {
        return headerLength;
    }

    public void setHeaderLength(long headerLength) {
        this.headerLength = headerLength;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getDrmFlag() {
        return drmFlag;
    }

    public void setDrmFlag(int drmFlag) {
        this.drmFlag = drmFlag;
    }
}
