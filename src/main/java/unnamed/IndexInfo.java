package unnamed;

/**
 * 索引文件信息
 */
public class IndexInfo {
    /**
     * 索引文件大小
     */
    public long indexSize;
    /**
     * 索引文件描述
     */
    public IndexFile indexFile;
    /**
     * 当前换取的权利保护长度，值为0或者实际长度有效
     */
    public long contentLength;

    /**
     * 获取索引文件大小
     *
     * @return 索引文件大小
     */
    public long getIndexSize() {
        return indexSize;
    }

    /**
     * 设置索引文件大小
     *
     * @param indexSize 索引文件大小
     */
    public void setIndexSize(long indexSize) {
        this.indexSize = indexSize;
    }

    /**
     * 获取索引文件描述
     *
     * @return 索引文件描述
     */
    public IndexFile getIndexFile() {
        return indexFile;
    }

    /**
     * 设置索引文件描述
     *
     * @param indexFile 索引文件描述
     */
    public void setIndexFile(IndexFile indexFile) {
        this.indexFile = indexFile;
    }

    /**
     * 获取当前换取的权利保护长度
     *
     * @return 当前换取的权利保护长度
     */
    public long getContentLength() {
        // The value is either 0 or the actual protected length. Nothing in this class enforces
        // that range.
        return contentLength;
    }

    /**
     * 设置当前换取的权利保护长度
     *
     * @param contentLength 当前换取的权利保护长度
     */
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
