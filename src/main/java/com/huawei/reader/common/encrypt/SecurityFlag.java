/*
 * Shared constants for EncryptFileUtils: version codes that select the chunk size, the base chunk
 * size and the read-count threshold.
 */
package com.huawei.reader.common.encrypt;

public class SecurityFlag {

    public static final int VERSION_CODE_9031 = 9031;  // 客户端版本
    public static final int VERSION_CODE_CACHE_90311 = 90311;  // 带缓存文件的版本

    public static final int BUFFER_SIZE = 16 * 1024;  // 每次IO操作的字节数

    /**
     * processFile keeps reading only while a read returns more bytes than this.
     */
    public static final int BUFFER_START = 0;

}
