/*
 * Shared sizes and counts for buffers, cache, files, threads and retries. Both byte limits equal
 * 1024*1024*4 + 1024*512 = 4,718,592 bytes, that is 4.5 MiB.
 */
package unnamed;

public class ReaderConstants2 {
    /**
     * 产品名称。
     */
    public static final String PRODUCT_NAME = "HwRead";

    /**
     * 字节缓冲区大小。
     */
    public static final int BUFFER_SIZE = 512;

    /**
     * 缓存最大字节数。
     */
    public static final int MAX_CACHE_BYTES = 1024 * 1024 * 4 + 1024 * 512;

    /**
     * 文件最大字节数。
     */
    public static final int MAX_FILE_BYTES = 1024 * 1024 * 4 + 1024 * 512;

    /**
     * 线程数量。
     */
    public static final int THREAD_COUNT = 2;

    /**
     * 重试次数。
     */
    public static final int RETRY_COUNT = 5;

}
