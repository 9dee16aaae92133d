package unnamed;

/**
 * 存储文件信息
 */
public interface FileInfo2 {
    /**
     * 默认的文件大小
     */
    long UNKNOWN_SIZE = -1;

    /**
     * getter of file size.
     * @return get -1 as unknown
     */
    long getSize();

    /**
     * 文件是否是目录
     * @return true - 是目录
     */
    boolean isDirectory();
}
