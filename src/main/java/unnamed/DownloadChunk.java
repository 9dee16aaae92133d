/*
 * Carries one block of downloaded file data together with its segment, offset in the file, length,
 * drmFlag and file header. A chunk is made through DownloadChunkBuilder: callers chain the
 * setters, then build() passes the builder to the constructor. The constructor reads each field
 * through the builder's static read helpers. Builder fields left unset give null references and
 * zero numbers in the chunk.
 */
package unnamed;

public class DownloadChunk {

    /**
     * 集合的segment。
     */
    public SegmentInfo segmentInfo;

    /**
     * 实际的文件数据。
     */
    public byte[] buffer;

    /**
     * 本次block数据在文件中的偏移量。
     */
    public long offset;

    /**
     * block数据的总长度。
     */
    public int length;

    public int drmFlag;

    /**
     * 下载分块抽象。
     */
    public DownloadChunk(DownloadChunkBuilder builder) {
        // Takes the builder's current values, so later setter calls on the same builder affect
        // only chunks built afterwards.
        this.segmentInfo = DownloadChunkBuilder.readSegmentInfo(builder);
        this.buffer = DownloadChunkBuilder.readBuffer(builder);
        this.offset = DownloadChunkBuilder.readOffset(builder);
        // length comes from its own setter and is not checked against buffer.length.
        this.length = DownloadChunkBuilder.readLength(builder);
        this.drmFlag = DownloadChunkBuilder.readDrmFlag(builder);
        this.fileHeaderRsp = DownloadChunkBuilder.readFileHeaderRsp(builder);
    }

    public byte[] getBuffer() {
        // Returns the result of ArrayUtils.arrayCopy rather than the field itself; the field stays
        // public and can still be read directly.
        return ArrayUtils.arrayCopy(buffer);
    }

    public int getDrmFlag() {
        return drmFlag;
    }

    public FileHeader getFileHeaderRsp() {
        return fileHeaderRsp;
    }

    public int getLength() {
        return length;
    }

    public long getOffset() {
        return offset;
    }

    public SegmentInfo getSegmentInfo() {
        return segmentInfo;
    }

    public FileHeader fileHeaderRsp;

    /**
     * DownloadChunk的生成器。
     */
    public static final class DownloadChunkBuilder {

        public SegmentInfo segmentInfo;

        public byte[] buffer;

        public long offset;

        public int length;

        public int drmFlag;

        public FileHeader fileHeaderRsp;

        public static SegmentInfo readSegmentInfo(DownloadChunkBuilder builder) {
            return builder.segmentInfo;
        }

        public static byte[] readBuffer(DownloadChunkBuilder builder) {
            return builder.buffer;
        }

        public static long readOffset(DownloadChunkBuilder builder) {
            return builder.offset;
        }

        public static int readLength(DownloadChunkBuilder builder) {
            return builder.length;
        }

        public static int readDrmFlag(DownloadChunkBuilder builder) {
            return builder.drmFlag;
        }

        public static FileHeader readFileHeaderRsp(DownloadChunkBuilder builder) {
            return builder.fileHeaderRsp;
        }

        public DownloadChunkBuilder() {
        }

        /**
         * A builder can be built more than once; each call creates a new chunk from the values set
         * so far.
         */
        public DownloadChunk build() {
            return new DownloadChunk(this);
        }

        public DownloadChunkBuilder setSegmentInfo(SegmentInfo segmentInfo) {
            this.segmentInfo = segmentInfo;
            return this;
        }

        public DownloadChunkBuilder setBuffer(byte[] buffer) {
            // The incoming array goes through ArrayUtils.arrayCopy before it is stored, matching
            // getBuffer.
            this.buffer = ArrayUtils.arrayCopy(buffer);
            return this;
        }

        public DownloadChunkBuilder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        public DownloadChunkBuilder setLength(int length) {
            this.length = length;
            return this;
        }

        public DownloadChunkBuilder setDrmFlag(int drmFlag) {
            this.drmFlag = drmFlag;
            return this;
        }

        public DownloadChunkBuilder setFileHeaderResp(FileHeader rsp) {
            this.fileHeaderRsp = rsp;
            return this;
        }
    }
}
