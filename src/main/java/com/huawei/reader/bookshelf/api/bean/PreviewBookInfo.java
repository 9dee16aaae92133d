/*
 * A serializable holder for the state of a book preview: the BookInfo, a preview permission flag,
 * the chapter list, the current chapter's index and id, whole and HTML content, and layout
 * numbers. It also holds a callback typed on PreviewBookInfo itself. Every accessor reads or
 * writes one field directly. No method checks values or keeps fields consistent with one another.
 */
package com.huawei.reader.bookshelf.api.bean;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.io.Serializable;
import java.util.List;

import unnamed.ResultCallback11;

public class PreviewBookInfo implements Serializable {
    /**
     * Java serialization checks this value on read, so changing it makes earlier serialized
     * instances fail to deserialize.
     */
    public static final long serialVersionUID = 4421194805692735440L;

    public BookInfo bookInfo;

    /**
     * Typed as ResultCallback11<PreviewBookInfo>, so whatever is notified through it receives an
     * instance of this class.
     */
    public ResultCallback11<PreviewBookInfo> updateListener;

    public boolean canPreview;

    /**
     * Despite its name, the list holds whole ChapterInfo objects, not bare ids. The getter and
     * setter pass the same list reference in and out.
     */
    public List<ChapterInfo> chapterIdList;

    /**
     * wholeContent and htmlContent are stored separately, and nothing here derives either one from
     * the other.
     */
    public String wholeContent;

    public String htmlContent;

    /**
     * spId
     */
    public String spId;

    /**
     * bookId
     */
    public String bookId;

    /**
     * chapterIndex, chapterId and isLastChapter are set independently. Nothing ties them to
     * chapterIdList, so the caller must keep them in agreement.
     */
    public int chapterIndex;

    public String chapterId;

    public boolean isSingleEpub;

    public boolean isLastChapter;

    /**
     * webHeight, dataStatus and lineCountLimit accept any int, including negatives, because their
     * setters do no range checks. Each one defaults to 0.
     */
    public int webHeight;

    public int dataStatus;

    public int lineCountLimit;

    /**
     * A primitive int that defaults to 0 until setBookFileType runs.
     */
    public int bookFileType;

    /**
     * @return bookInfo
     */
    public BookInfo getBookInfo() {
        return this.bookInfo;
    }

    /**
     * @param bookInfo bookInfo
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * @return updateListener
     */
    public ResultCallback11<PreviewBookInfo> getUpdateListener() {
        return this.updateListener;
    }

    /**
     * @param updateListener updateListener
     */
    public void setUpdateListener(ResultCallback11<PreviewBookInfo> updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * @return isCanPreview
     */
    public boolean isCanPreview() {
        return this.canPreview;
    }

    /**
     * @param canPreview isCanPreview
     */
    public void setCanPreview(boolean canPreview) {
        this.canPreview = canPreview;
    }

    /**
     * @return wholeContent
     */
    public String getWholeContent() {
        return this.wholeContent;
    }

    /**
     * @param wholeContent wholeContent
     */
    public void setWholeContent(String wholeContent) {
        this.wholeContent = wholeContent;
    }

    /**
     * @return spId
     */
    public String getSpId() {
        return this.spId;
    }

    /**
     * @param spId spId
     */
    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * @return chapterIndex
     */
    public int getChapterIndex() {
        return this.chapterIndex;
    }

    /**
     * @param chapterIndex chapterIndex
     */
    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * @return chapterIdList
     */
    public List<ChapterInfo> getChapterIdList() {
        return this.chapterIdList;
    }

    /**
     * @param chapterIdList chapterIdList
     */
    public void setChapterIdList(List<ChapterInfo> chapterIdList) {
        this.chapterIdList = chapterIdList;
    }

    /**
     * @return htmlContent
     */
    public String getHtmlContent() {
        return this.htmlContent;
    }

    /**
     * @param htmlContent htmlContent
     */
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    /**
     * @return chapterId
     */
    public String getChapterId() {
        return this.chapterId;
    }

    /**
     * @param chapterId chapterId
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * @return isSingleEpub
     */
    public boolean isSingleEpub() {
        return this.isSingleEpub;
    }

    /**
     * @param singleEpub isSingleEpub
     */
    public void setSingleEpub(boolean singleEpub) {
        this.isSingleEpub = singleEpub;
    }

    /**
     * @return isLastChapter
     */
    public boolean isLastChapter() {
        return this.isLastChapter;
    }

    /**
     * @param lastChapter isLastChapter
     */
    public void setLastChapter(boolean lastChapter) {
        isLastChapter = lastChapter;
    }

    /**
     * @return webHeight
     */
    public int getWebHeight() {
        return this.webHeight;
    }

    /**
     * @param webHeight webHeight
     */
    public void setWebHeight(int webHeight) {
        this.webHeight = webHeight;
    }

    /**
     * @return bookId
     */
    public String getBookId() {
        return this.bookId;
    }

    /**
     * @param bookId bookId
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * @return dataStatus
     */
    public int getDataStatus() {
        return this.dataStatus;
    }

    /**
     * @param dataStatus dataStatus
     */
    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * @return lineCountLimit
     */
    public int getLineCountLimit() {
        return this.lineCountLimit;
    }

    /**
     * @param lineCountLimit lineCountLimit
     */
    public void setLineCountLimit(int lineCountLimit) {
        this.lineCountLimit = lineCountLimit;
    }

    /**
     * @return bookFileType
     */
    public int getBookFileType() {
        return bookFileType;
    }

    /**
     * @param bookFileType bookFileType
     */
    public void setBookFileType(int bookFileType) {
        this.bookFileType = bookFileType;
    }
}
