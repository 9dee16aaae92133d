package unnamed;

/**
 * 下载事件监听
 *
 */
public interface ChapterDownloadCallback {

    /**
     * 图书章节下载完成的回调
     *
     * @param bookId 下载的图书bookId
     */
    void downloadComplete(String bookId, String spChapterId, int chapterSerial);

    /**
     * 图书某一章节下载删除后的回调
     *
     * @param bookId 删除某一章节的bookId
     */
    void deleteBookChapterDownload(String bookId, String spChapterId, int chapterSerial);

    /**
     * 图书某一章节删除后的回调
     *
     * @param bookId 删除某一章节的bookId
     */
    void deleteBookChapter(String bookId, String spChapterId, int chapterSerial);


    /**
     * 删除图书所有下载章节
     *
     * @param bookId 删除所有章节的图书bookId
     */
    void deleteBookAllChapters(String bookId);
}
