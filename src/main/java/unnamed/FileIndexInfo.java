/*
 * Holds the size and compression flag read from an index header, and derives the size of the index
 * body by taking away the fixed 150-unit header. The setters store values as given and never
 * recompute the derived size.
 */
package unnamed;

public class FileIndexInfo implements JsonBean {
    /**
     * 索引头固定长度
     */
    public static final int INDEX_HEADER_SIZE = 150;
    /**
     * 是否压缩标记 1-是；其他-否
     */
    public static final String COMPRESS_YES = "1";

    public long indexSize;

    /**
     * 是否压缩 参照COMPRESS_YES
     */
    public String compress;

    /**
     * 保留字段
     */
    public String reserved;

    public FileIndexInfo(long indexSize, String compress,
                         String reserved) {
        this.indexSize = indexSize;
        this.compress = compress;
        this.reserved = reserved;
        // Example: an indexSize of 1150 gives an indexFileSize of 1000. A later setIndexSize does
        // not update this value, and an indexSize below 150 makes it negative.
        this.indexFileSize = indexSize - INDEX_HEADER_SIZE;
    }

    public long indexFileSize;

    public String getCompress() {
        return compress;
    }

    /**
     * The constructor does not set this field, so it stays 0 until setReallyIndexFileSize is
     * called.
     */
    public long reallyIndexFileSize;

    public long getIndexFileSize() {
        return indexFileSize;
    }

    public long getIndexSize() {
        return indexSize;
    }

    public long getReallyIndexFileSize() {
        return reallyIndexFileSize;
    }

    public String getReserved() {
        return reserved;
    }

    public boolean isCompress() {
        // Only the exact string "1" counts as compressed; any other value, such as "0", does not.
        return StringUtils4.isEqual(COMPRESS_YES, compress);
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public void setIndexFileSize(long indexFileSize) {
        this.indexFileSize = indexFileSize;
    }

    public void setIndexSize(long indexSize) {
        this.indexSize = indexSize;
    }

    public void setReallyIndexFileSize(long reallyIndexFileSize) {
        this.reallyIndexFileSize = reallyIndexFileSize;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
