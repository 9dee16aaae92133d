/*
 * Serializable state record for one book download: task status and progress, URLs, file path,
 * errors, chapter and book data, reading and playback position, and ad compositions, exposed
 * through plain getters and setters. setDownloadTaskBean is the one setter with side effects: it
 * overwrites status, progress, urls, filePath, downloadSize and name from the task bean. Call
 * order therefore matters, because whichever of that method or an individual setter runs last
 * decides those six fields. The static String constants are fixed key strings that no method here
 * reads.
 */
package unnamed;

import com.huawei.reader.utils.base.CollectionUtils;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import com.huawei.reader.common.download.sdk.DownloadException;
import com.huawei.reader.http.bean.AdComposition;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayRecord;

import java.io.Serializable;
import java.util.List;

public class BookDownloadInfo2 implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the field
     * layout stays compatible; changing it makes previously serialized objects fail to
     * deserialize.
     */
    public static final long serialVersionUID = -854011963889283461L;

    public static final String EVENT_BUS_BOOK_DOWNLOAD_ACTION = "event_bus_book_download_action";

    public static final String EVENT_BUS_BOOK_DOWNLOAD_PROGRESS = "event_bus_book_download_progress";

    public static final String EVENT_BUS_BOOK_DOWNLOAD_EXCEPTION_ACTION = "event_bus_book_download_exception_action";

    public static final String EVENT_BUS_BOOK_DOWNLOAD_COMPLETE_ACTION = "event_bus_book_download_complete_action";

    public static final String EVENT_BUS_BOOK_NO_PURCHASE = "book_not_purchase";

    public static final String EVENT_BUS_AUDIO_BOOK_NOTIFYON_STATE = "event_bus_audio_book_notifyon_state";

    public static final String EVENT_BUS_DOWNLOAD_TASK_INFO_PROGRESS = "download_task_info_progress";

    public static final String EVENT_BUS_DOWNLOAD_TASK_INFO = "download_task_info";

    public static final String EVENT_BUS_BOOK_DOWNLOAD_PENDING_ACTION = "event_bus_book_download_pending_action";

    /**
     * status and progress start at 0 until set directly or copied from a non-null task bean in
     * setDownloadTaskBean.
     */
    public int status = 0;

    public int progress = 0;

    /**
     * resultCode and errorCode are separate ints, both 0 until their setters run; nothing here
     * keeps them consistent with each other.
     */
    public int resultCode;

    /**
     * needVerify and isDirectDownload default to true, so an instance whose setters were never
     * called reports both as enabled.
     */
    public boolean needVerify = true;

    public boolean isDirectDownload = true;

    public boolean isAsync;

    public String filePath;

    public String name;

    /**
     * Can be null or empty; getUrl is the accessor that guards against that, getUrls returns the
     * field as is.
     */
    public List<String> urls;

    public ChapterInfo chapterInfo;

    public long readTime;

    public String readProgress;

    public PlayRecord latestPlayRecord;
    public String readPosition;
    public int playSourceType;

    /**
     * downloadException and errorCode are set independently, so either can be present without the
     * other.
     */
    public DownloadException downloadException;

    public int errorCode;

    /**
     * Written both by setDownloadSize and by setDownloadTaskBean (from getAlreadyDownloadSize), so
     * the later call wins.
     */
    public long downloadSize;

    public List<AdComposition> adCompositionList;

    public DownloadTaskBean downloadTaskBean;

    /**
     * null until setDeleteType is called; a switch over it would throw NullPointerException in
     * that state.
     */
    public DeleteType deleteType;

    public int downloadCompleteChapterCount;

    public boolean isDelReload;

    public BookInfo bookInfo;

    /**
     * Kept as a String; nothing here parses or validates it.
     */
    public String startDownloadServiceTime;

    public List<AdComposition> getAdCompositionList() {
        return adCompositionList;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }


    /**
     * Exactly two constants, so a switch over DeleteType needs only these two cases plus handling
     * for null.
     */
    public enum DeleteType {
        DELETE_COMPLETE_ALL,
        DELETE_NO_COMPLETE_ALL
    }

    public DeleteType getDeleteType() {
        return deleteType;
    }

    public int getDownloadCompleteChapterCount() {
        return downloadCompleteChapterCount;
    }

    public DownloadException getDownloadException() {
        return downloadException;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public DownloadTaskBean getDownloadTaskBean() {
        return downloadTaskBean;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public PlayRecord getLatestPlayRecord() {
        return latestPlayRecord;
    }

    public String getName() {
        return name;
    }

    public int getPlaySourceType() {
        return playSourceType;
    }

    public int getProgress() {
        return progress;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public String getReadProgress() {
        return readProgress;
    }

    public long getReadTime() {
        return readTime;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getStartDownloadServiceTime() {
        return startDownloadServiceTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the first element when CollectionUtils reports urls as non-empty, otherwise an empty
     * string. Example: urls = [a, b] yields a; an empty list yields the empty string.
     */
    public String getUrl() {
        return CollectionUtils.isNotEmpty(urls) ? urls.get(0) : "";
    }

    public List<String> getUrls() {
        return urls;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public boolean isDelReload() {
        return isDelReload;
    }

    public boolean isDirectDownload() {
        return isDirectDownload;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setAdCompositionList(List<AdComposition> adCompositionList) {
        this.adCompositionList = adCompositionList;
    }

    public void setAsync(boolean async) {
        this.isAsync = async;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public void setDelReload(boolean delReload) {
        this.isDelReload = delReload;
    }

    public void setDeleteType(DeleteType deleteType) {
        this.deleteType = deleteType;
    }

    public void setDirectDownload(boolean directDownload) {
        this.isDirectDownload = directDownload;
    }

    public void setDownloadCompleteChapterCount(int count) {
        this.downloadCompleteChapterCount = count;
    }

    public void setDownloadException(DownloadException downloadException) {
        this.downloadException = downloadException;
    }

    public void setDownloadSize(long size) {
        this.downloadSize = size;
    }

    /**
     * The bean reference is always stored, even when null; only a non-null bean overwrites the six
     * fields below, so passing null leaves status, progress, urls, filePath, downloadSize and name
     * as they were.
     */
    public void setDownloadTaskBean(DownloadTaskBean downloadTask) {
        this.downloadTaskBean = downloadTask;
        if (downloadTask != null) {
            this.status = downloadTask.getStatus();
            this.progress = downloadTask.getProgress();
            this.urls = downloadTask.getUrls();
            this.filePath = downloadTask.getFilePath();
            this.downloadSize = downloadTask.getAlreadyDownloadSize();
            this.name = downloadTask.getName();
        }
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLatestPlayRecord(PlayRecord playRecord) {
        this.latestPlayRecord = playRecord;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setPlaySourceType(int playSourceType) {
        this.playSourceType = playSourceType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }

    public void setReadProgress(String readProgress) {
        this.readProgress = readProgress;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setStartDownloadServiceTime(String startDownloadServiceTime) {
        this.startDownloadServiceTime = startDownloadServiceTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
