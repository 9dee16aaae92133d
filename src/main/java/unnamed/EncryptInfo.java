package unnamed;

/**
 * What to encrypt or decrypt of a file: the source, the byte range (start to end, inclusive), the
 * cipher mode, the stream IV (Base64), the cipher version and the chunk size.
 */
public class EncryptInfo {
    private String srcPath;

    private long start;

    private long end;

    private int mode;

    private String streamIv;

    private int versionCode;

    private int perBufferSize;

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getStreamIv() {
        return streamIv;
    }

    public void setStreamIv(String streamIv) {
        this.streamIv = streamIv;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPerBufferSize() {
        return perBufferSize;
    }

    public void setPerBufferSize(int perBufferSize) {
        this.perBufferSize = perBufferSize;
    }
}
