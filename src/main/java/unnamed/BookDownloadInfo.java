package unnamed;

/**
 * 章节下载信息
 *
 */
public class BookDownloadInfo {
    /**
     * 书籍ID，表示哪本书
     */
    public String bookId;

    /**
     * 书籍总章节数
     */
    public long chapterNum;

    /**
     * 已下载章节个数
     */
    public long downloadedNum;

    /**
     * 下载中章节个数
     */
    public long downloadingNum;

    /**
     * Nothing is validated. Counts are stored as given, so downloadedNum plus downloadingNum is
     * not kept within chapterNum, and bookId may be null. The public fields and setters bypass any
     * checks too.
     */
    public BookDownloadInfo(String bookId, long chapterNum, long downloadedNum, long downloadingNum) {
        this.bookId = bookId;
        this.chapterNum = chapterNum;
        this.downloadedNum = downloadedNum;
        this.downloadingNum = downloadingNum;
    }

    /**
     * 获取书籍ID
     *
     * @return 书籍ID
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * 获取总章节个数
     *
     * @return 总章节个数
     */
    public long getChapterNum() {
        return chapterNum;
    }

    /**
     * 获取已下载章节个数
     *
     * @return 已下载章节个数
     */
    public long getDownloadedNum() {
        return downloadedNum;
    }

    /**
     * 获取下载中章节个数
     *
     * @return 下载中章节个数
     */
    public long getDownloadingNum() {
        return downloadingNum;
    }

    /**
     * 设置书籍ID
     *
     * @param bookId 书籍ID
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 设置书籍章节个数
     *
     * @param chapterNum 书籍章节个数
     */
    public void setChapterNum(long chapterNum) {
        this.chapterNum = chapterNum;
    }

    /**
     * 设置已下载章节个数
     *
     * @param downloadedNum 已下载章节个数
     */
    public void setDownloadedNum(long downloadedNum) {
        this.downloadedNum = downloadedNum;
    }

    /**
     * 设置下载中章节个数
     *
     * @param downloadingNum 下载中章节个数
     */
    public void setDownloadingNum(long downloadingNum) {
        this.downloadingNum = downloadingNum;
    }
}
