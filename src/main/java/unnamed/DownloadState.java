package unnamed;

/**
 * Download state of a book file. Completion has separate epub source and try-read variants.
 */
public enum DownloadState {
    /**
     * 没有下载
     */
    NO_DOWNLOAD,
    /**
     * 正在下载
     */
    DOWNLOADING,
    /**
     * 下载完成
     */
    COMPLETE,
    /**
     * 下载完成，epub 源文件
     */
    COMPLETE_EPUB_SOURCE,
    /**
     * 下载完成，epub 试读
     */
    COMPLETE_EPUB_TRY_READ,

    /**
     * 下载失败
     */
    FAILED,

    /**
     * 暂停
     */
    PAUSE,
    /**
     * 删除文件
     */
    DELETE;

}
