/*
 * Holds the settings a caller fills in before a book is opened, and is marked as a JSON bean and
 * Serializable so the whole request can be carried as data. Every field is public and most have a
 * matching getter and setter, so both routes read and write the same state. No setter validates or
 * converts its input. A few members are derived rather than stored: isTtsFlagOn and isSingleEpub
 * interpret numeric codes, and getDomPos and isUseTargetDomPos read through the optional
 * OpenBookParam. No call order is required beyond setting a field before it is read.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.GetPlayInfoEvent;

import java.io.Serializable;

public class BookOpenRequest implements JsonBean, Serializable {
    /**
     * Fixed serialization version; Java compares it when reading a stream, so changing it makes
     * requests serialized under the old value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = -3275991014035257304L;
    /**
     * Kept as a String rather than a boolean, so it can be null, and it is returned exactly as
     * set.
     */
    public String addToShelf;

    public BookBriefInfo bookBriefInfo;

    public int bookFileType;

    public String bookId;

    public String bookName;

    public String categoryType;

    public String chapterId;

    public int chapterIndex;

    public int chapterSerial;

    public long checkFileSize;

    public int childrenLock;

    public String coverUrl;

    public String domPos;

    /**
     * Entry point recorded for the download, kept apart from fromTypeForAnalysis so the two can
     * differ.
     */
    public V011AndV016EventBase.EntryPoint downloadFromType;

    public String downloadSize;

    public long epubHeaderFileSourceVer;

    public String formatPageID;
    /**
     * Boxed so that null can mean unset, which an int could not express; getFormatQuality returns
     * that null unchanged.
     */
    public Integer formatQuality;
    public String fromType;

    public V011AndV016EventBase.EntryPoint fromTypeForAnalysis;

    public String openNeededExtraBookInfoJson;

    /**
     * Optional; getDomPos and isUseTargetDomPos read through it and treat null as no position and
     * no target.
     */
    public OpenBookParam param;

    public String path;

    public String readPosition;

    public ResourceFile resourceFile;

    public String searchQuery;

    /**
     * A numeric download URL type code, not a flag; isSingleEpub decides the single-chapter case
     * by comparing against it.
     */
    public int singleEpub;

    public int sum;

    public String template;

    public String theme;
    /**
     * Boxed; isTtsFlagOn treats null the same as 0, so a request whose flag was never set counts
     * as on.
     */
    public Integer ttsFlag;

    public String downloadStartTs;

    public PlayRecord clientPlayRecord;

    public String language;

    public String noteMode;

    /**
     * Defaults to 0.0f and is stored without any range check.
     */
    public float readProgress;

    public String getAddToShelf() {
        return addToShelf;
    }

    public PlayRecord getClientPlayRecord() {
        return clientPlayRecord;
    }

    public String getDownloadStartTs() {
        return downloadStartTs;
    }

    /**
     * 是否自动下载并打开
     */
    public boolean downloadAndOpen;

    public boolean hasCache;

    /**
     * Starts true, unlike most flags here, so a new request has this set until
     * setIgnoreAutoBuy(false) is called.
     */
    public boolean ignoreAutoBuy = true;

    public boolean ignorePosition;

    public boolean inReader = false;
    public boolean isAsync;

    /**
     * Defaults to true, as do isNeedHint, isNeedPurchase, isSyncSingleEpubVersion, needQuery and
     * isNeedNetToast; callers must set them explicitly to get false.
     */
    public boolean isBookShelfActive = true;

    public boolean isDownloadComicsHeaderFile;

    public boolean isFromPdfFormat;

    public boolean isImportBook;

    public boolean isJumpChapterHeader;

    public boolean isLocalDevice;
    public boolean isLocalOpen;
    public boolean isNeedHint = true;

    public boolean isNeedPurchase = true;
    public boolean isPreDownload;
    public boolean isStartRead;
    public boolean isSyncSingleEpubVersion = true;
    public boolean isTTS;
    public boolean isTryRead;
    public boolean needQuery = true;
    public boolean orderFlag = false;
    public boolean preLoad = false;
    public boolean startReaderGuide = false;
    public boolean isNeedNetToast = true;

    /**
     * Starts as an empty string, not null, so getDownloadUrl returns a non-null value until a
     * caller stores null.
     */
    public String downloadUrl = "";

    public boolean isNeedNetToast() {
        return isNeedNetToast;
    }

    public void setNeedNetToast(boolean needNetToast) {
        isNeedNetToast = needNetToast;
    }

    /**
     * @des: 获取打开书籍所需要的额外书籍信息json
     */
    public String getOpenNeededExtraBookInfoJson() {
        return openNeededExtraBookInfoJson;
    }

    /**
     * 设置打开书籍所需要的额外书籍信息json
     */
    public void setOpenNeededExtraBookInfoJson(String openNeededExtraBookInfoJson) {
        this.openNeededExtraBookInfoJson = openNeededExtraBookInfoJson;
    }

    /**
     * tts资源标记
     */
    public void setTtsFlag(Integer ttsFlag) {
        this.ttsFlag = ttsFlag;
    }

    public Integer getTtsFlag() {
        return ttsFlag;
    }

    /**
     * True when the flag is null or 0 and false for any other value: setTtsFlag(null) or
     * setTtsFlag(0) gives true, setTtsFlag(1) gives false. The null test runs first, so the
     * unboxing in the second test never sees null.
     */
    public boolean isTtsFlagOn() {
        return ttsFlag == null || ttsFlag == 0;
    }

    public BookBriefInfo getBookBriefInfo() {
        return bookBriefInfo;
    }

    public void setAddToShelf(String addToShelf) {
        this.addToShelf = addToShelf;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getBookFileType() {
        return bookFileType;
    }

    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getNoteMode() {
        return noteMode;
    }

    public void setNoteMode(String noteMode) {
        this.noteMode = noteMode;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getSum() {
        return sum;
    }

    public String getBookName() {
        return bookName;
    }

    public void setStartRead(boolean startRead) {
        isStartRead = startRead;
    }

    public String getFormatPageID() {
        return formatPageID;
    }

    public void setFormatPageID(String formatPageID) {
        this.formatPageID = formatPageID;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getChapterSerial() {
        return chapterSerial;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public boolean isOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(boolean orderFlag) {
        this.orderFlag = orderFlag;
    }

    public boolean isIgnoreAutoBuy() {
        return ignoreAutoBuy;
    }

    public void setIgnoreAutoBuy(boolean ignoreAutoBuy) {
        this.ignoreAutoBuy = ignoreAutoBuy;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public boolean isDownloadAndOpen() {
        return downloadAndOpen;
    }

    public void setDownloadAndOpen(boolean downloadAndOpen) {
        this.downloadAndOpen = downloadAndOpen;
    }

    public boolean isLocalDevice() {
        return isLocalDevice;
    }

    public void setLocalDevice(boolean localDevice) {
        isLocalDevice = localDevice;
    }

    public boolean isLocalOpen() {
        return isLocalOpen;
    }

    public void setLocalOpen(boolean localOpen) {
        isLocalOpen = localOpen;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImportBook(boolean importBook) {
        isImportBook = importBook;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }

    public boolean isIgnorePosition() {
        return ignorePosition;
    }

    public void setIgnorePosition(boolean ignorePosition) {
        this.ignorePosition = ignorePosition;
    }

    public boolean isInReader() {
        return inReader;
    }

    public void setInReader(boolean inReader) {
        this.inReader = inReader;
    }

    public boolean isImportBook() {
        return isImportBook;
    }

    public ResourceFile getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(ResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    /**
     * Leaves each field at its declared initializer or the Java default: false, 0, or null.
     */
    public BookOpenRequest() {
    }

    public void setBookBriefInfo(BookBriefInfo bookBriefInfo) {
        this.bookBriefInfo = bookBriefInfo;
    }

    public boolean isBookShelfActive() {
        return isBookShelfActive;
    }

    public void setBookShelfActive(boolean bookShelfActive) {
        isBookShelfActive = bookShelfActive;
    }

    public boolean isDownloadComicsHeaderFile() {
        return isDownloadComicsHeaderFile;
    }

    public void setDownloadComicsHeaderFile(boolean downloadComicsHeaderFile) {
        isDownloadComicsHeaderFile = downloadComicsHeaderFile;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public boolean isSingleEpub() {
        // True only when the stored code equals the EPUB_SINGLE_CHAPTER download URL type; any
        // other code gives false, including the default 0 unless that type's code is 0.
        return singleEpub == GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType();
    }

    /**
     * Returns the raw code, unlike isSingleEpub, which reduces it to a yes or no.
     */
    public int getSingleEpub() {
        return singleEpub;
    }

    public void setSingleEpub(int singleEpub) {
        this.singleEpub = singleEpub;
    }

    public long getCheckFileSize() {
        return checkFileSize;
    }

    public void setCheckFileSize(long checkFileSize) {
        this.checkFileSize = checkFileSize;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public boolean isJumpChapterHeader() {
        return isJumpChapterHeader;
    }

    public void setJumpChapterHeader(boolean jumpChapterHeader) {
        isJumpChapterHeader = jumpChapterHeader;
    }

    public boolean isTryRead() {
        return isTryRead;
    }

    public void setTryRead(boolean tryRead) {
        isTryRead = tryRead;
    }

    public boolean isStartRead() {
        return isStartRead;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isTTS() {
        return isTTS;
    }

    public void setTTS(boolean TTS) {
        isTTS = TTS;
    }

    public void setDownloadStartTs(String downloadStartTs) {
        this.downloadStartTs = downloadStartTs;
    }

    public boolean isFromPdfFormat() {
        return isFromPdfFormat;
    }

    public void setFromPdfFormat(boolean fromPdfFormat) {
        isFromPdfFormat = fromPdfFormat;
    }

    public void setEpubHeaderFileSourceVer(long epubHeaderFileSourceVer) {
        this.epubHeaderFileSourceVer = epubHeaderFileSourceVer;
    }

    public long getEpubHeaderFileSourceVer() {
        return epubHeaderFileSourceVer;
    }

    public boolean isSyncSingleEpubVersion() {
        return isSyncSingleEpubVersion;
    }

    public void setSyncSingleEpubVersion(boolean syncSingleEpubVersion) {
        isSyncSingleEpubVersion = syncSingleEpubVersion;
    }

    public OpenBookParam getParam() {
        return param;
    }

    public void setParam(OpenBookParam param) {
        this.param = param;
    }

    public String getDomPos() {
        // Reads the position from param, not from the domPos field, and returns null when no param
        // has been set.
        return param == null ? null : param.getDomPos();
    }

    public boolean isUseTargetDomPos() {
        // False whenever param is null, otherwise whatever param reports, so callers need no null
        // check.
        return param != null && param.isUseTargetDomPos();
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public V011AndV016EventBase.EntryPoint getFromTypeForAnalysis() {
        return fromTypeForAnalysis;
    }

    public void setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint fromTypeForAnalysis) {
        this.fromTypeForAnalysis = fromTypeForAnalysis;
    }

    public V011AndV016EventBase.EntryPoint getDownloadFromType() {
        return downloadFromType;
    }

    public void setDownloadFromType(V011AndV016EventBase.EntryPoint downloadFromType) {
        this.downloadFromType = downloadFromType;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public boolean isNeedHint() {
        return isNeedHint;
    }

    public boolean isPreDownload() {
        return isPreDownload;
    }

    public void setPreDownload(boolean preDownload) {
        isPreDownload = preDownload;
    }

    public boolean isStartReaderGuide() {
        return startReaderGuide;
    }

    public void setStartReaderGuide(boolean startReaderGuide) {
        this.startReaderGuide = startReaderGuide;
    }

    public boolean isNeedQuery() {
        return needQuery;
    }

    public void setNeedQuery(boolean needQuery) {
        this.needQuery = needQuery;
    }

    public void setClientPlayRecord(PlayRecord clientPlayRecord) {
        this.clientPlayRecord = clientPlayRecord;
    }

    public void setNeedHint(boolean needHint) {
        isNeedHint = needHint;
    }

    public boolean isNeedPurchase() {
        return isNeedPurchase;
    }

    public void setNeedPurchase(boolean isNeedPurchase) {
        this.isNeedPurchase = isNeedPurchase;
    }

    public int getChildrenLock() {
        return childrenLock;
    }

    public void setChildrenLock(int childrenLock) {
        this.childrenLock = childrenLock;
    }

    public Integer getFormatQuality() {
        return formatQuality;
    }

    public void setFormatQuality(Integer formatQuality) {
        this.formatQuality = formatQuality;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public float getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(float readProgress) {
        this.readProgress = readProgress;
    }
}
