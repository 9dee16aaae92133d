package unnamed;

/**
 * 下载记录
 *
 */
public class DownloadRecord {

    /**
     * 文件下载地址
     */
    public String url;
    /**
     * 文件下载大小
     */
    public long downloadSize;
    /**
     * 文件下载开始时间
     */
    public Long startTime;
    /**
     * 文件下载耗时
     */
    public long downloadTime;
    /**
     * 书籍名称
     */
    public String bookName;
    /**
     * 下载错误码
     */
    public String errorCode;
    /**
     * 书籍Id
     */
    public String bookId;
    /**
     * 书籍的spId
     */
    public String spId;
    /**
     * 书籍类型
     */
    public String bookType;

    /**
    * 获取url
     * @return url
     */
    public String getUrl() {
        // Plain holder: the getters return fields exactly as set, with no validation or defaults.
        return url;
    }


    /**
     * 获取文件下载大小
     * @return  文件下载大小
     */
    public long getDownloadSize() {
        return downloadSize;
    }


    /**
     * 获取文件下载开始时间
     * @return  开始时间
     */
    public Long getStartTime() {
        // Boxed, so it returns null until set, unlike the primitive size and time fields, which
        // default to 0.
        return startTime;
    }


    /**
     * 获取文件下载耗时
     * @return 时间
     */
    public long getDownloadTime() {
        return downloadTime;
    }
    /**
     * 获取书名
     * @return bookName
     */
    public String getBookName() {
        return bookName;
    }
    /**
     * 获取下载错误码
     * @return errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }
    /**
     * 获取书籍ID
     * @return BookId
     */
    public String getBookId() {
        return bookId;
    }
    /**
     * 获取书籍的spId
     * @return SpID
     */
    public String getSpId() {
        return spId;
    }

    /**
     * 设置url
     * @param url 下载地址
     */
    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * 设置文件的下载大小
     * @param downloadSize  文件下载大小
     */
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }


    /**
     * 设置文件的开始时间
     * @param startTime 文件开始时间
     */
    public void setStartTime(Long startTime) {
        // Accepts null, which leaves the start time unset.
        this.startTime = startTime;
    }


    /**
     * 设置文件下载耗时
     * @param downloadTime 下载耗时
     */
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }
    /**
     * 设置书籍名称
     * @param bookName 书名
     */
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    /**
     * 设置下载错误码
     * @param errorCode 错误码
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    /**
     * 设置书籍ID
     * @param bookId 书籍ID
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    /**
     * 设置书籍SpID
     * @param  spId 书籍SPID
     */
    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * Null until setBookType is called.
     */
    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

}
