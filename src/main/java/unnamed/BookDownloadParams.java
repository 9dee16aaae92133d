/*
 * Mutable holder for the settings of one book download request. It carries the book id, an
 * optional chapter index and chapter info, the entry point the download came from, two callback
 * slots and a set of behaviour flags. Each of the three constructors sets the book id plus the
 * entry point, the callback or both. Every other field starts at its Java default except needHint,
 * which starts true. The getters and setters only read and write the public fields, with no
 * checks, so callers may also change the fields directly.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.http.bean.ChapterInfo;

/**
 * 书籍下载参数
 */
public class BookDownloadParams {

    /**
     * 章节索引
     */
    public int index;

    /**
     * bookId
     */
    public String bookId;

    /**
     * 下载入口来源
     */
    public V011AndV016EventBase.EntryPoint downloadFromType;

    /**
     * 单章章节信息
     */
    public ChapterInfo chapterInfo;

    /**
     * 监听回调
     */
    public OrderChapterView batchDownloadCallback;

    /**
     * BookDownloadLogic监听回调
     */
    public OrderCallback2 bookDownloadLogicCallback;

    /**
     * 是否需要提示
     */
    public boolean needHint = true;

    /**
     * 是否预加载
     */
    public boolean preLoad;

    /**
     * 是否从阅读页开启下载
     */
    public boolean inReader;

    /**
     * 是否是章节自动下载
     */
    public boolean readerAutoDownload;
    /**
     * epub整本下载
     */
    public boolean wholeEPub;

    /**
     * 是否直接下载
     */
    public boolean directDownload;

    /**
     * 是否下载已购买的章节
     */
    public boolean purchasedDownload;

    /**
     * 是否单文件epub
     */
    public boolean singleEpub;

    /**
     * 构造函数
     *
     * @param bookId        bookId
     * @param downloadFrom  下载来源
     * @param orderCallback BookDownloadLogic监听回调
     */
    public BookDownloadParams(String bookId, V011AndV016EventBase.EntryPoint downloadFrom,
        OrderCallback2 orderCallback) {
        // Fields not passed in keep their defaults: index 0, chapterInfo and batchDownloadCallback
        // null, needHint true, every other flag false.
        this.bookId = bookId;
        this.downloadFromType = downloadFrom;
        this.bookDownloadLogicCallback = orderCallback;
    }

    /**
     * 构造函数
     *
     * @param bookId       bookId
     * @param downloadFrom 下载来源
     */
    public BookDownloadParams(String bookId, V011AndV016EventBase.EntryPoint downloadFrom) {
        // bookDownloadLogicCallback stays null here until setBookDownloadLogicCallback assigns it.
        this.bookId = bookId;
        this.downloadFromType = downloadFrom;
    }

    /**
     * 构造函数
     *
     * @param bookId        bookId
     * @param orderCallback BookDownloadLogic监听回调
     */
    public BookDownloadParams(String bookId, OrderCallback2 orderCallback) {
        // downloadFromType stays null here, so readers of getDownloadFromType must accept null.
        this.bookId = bookId;
        this.bookDownloadLogicCallback = orderCallback;
    }

    /**
     * Null unless set through the setter or the public field; no constructor fills it.
     */
    public OrderChapterView getBatchDownloadCallback() {
        return batchDownloadCallback;
    }

    public OrderCallback2 getBookDownloadLogicCallback() {
        return bookDownloadLogicCallback;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Null unless assigned; no constructor takes chapter info.
     */
    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public V011AndV016EventBase.EntryPoint getDownloadFromType() {
        return downloadFromType;
    }

    /**
     * An index never set reads as 0, which cannot be told apart from an explicit 0.
     */
    public int getIndex() {
        return index;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public boolean isInReader() {
        return inReader;
    }

    /**
     * Returns true unless a caller turned it off, since the field starts true.
     */
    public boolean isNeedHint() {
        return needHint;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public boolean isPurchasedDownload() {
        return purchasedDownload;
    }

    public boolean isReaderAutoDownload() {
        return readerAutoDownload;
    }

    public boolean isSingleEpub() {
        return singleEpub;
    }

    public boolean isWholeEPub() {
        return wholeEPub;
    }

    public void setBatchDownloadCallback(OrderChapterView batchDownloadCallback) {
        this.batchDownloadCallback = batchDownloadCallback;
    }

    public void setBookDownloadLogicCallback(OrderCallback2 bookDownloadLogicCallback) {
        this.bookDownloadLogicCallback = bookDownloadLogicCallback;
    }

    /**
     * No validation; null or empty ids are stored as given.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public void setDownloadFromType(V011AndV016EventBase.EntryPoint downloadFromType) {
        this.downloadFromType = downloadFromType;
    }

    public void setInReader(boolean inReader) {
        this.inReader = inReader;
    }

    /**
     * Any int is stored, including negative values; nothing here checks the range.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only way besides the public field to turn the default-true hint off.
     */
    public void setNeedHint(boolean needHint) {
        this.needHint = needHint;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public void setPurchasedDownload(boolean purchasedDownload) {
        this.purchasedDownload = purchasedDownload;
    }

    public void setReaderAutoDownload(boolean readerAutoDownload) {
        this.readerAutoDownload = readerAutoDownload;
    }

    public void setSingleEpub(boolean singleEpub) {
        this.singleEpub = singleEpub;
    }

    public void setWholeEPub(boolean wholeEPub) {
        this.wholeEPub = wholeEPub;
    }
}
