/*
 * Represents the download of one chapter's voice media file. The constructor picks a processor by
 * type and book id, asks its storage manager for the token and media file paths, and initializes
 * the base download with the media path. start stores the callback, takes the URL from mMediaUrl,
 * starts the base download and reports an analytics event. Overridden base callbacks are forwarded
 * to that callback, with speed sampled and progress reported in throttled steps.
 */
package unnamed;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.voice.down.DownloadStatus;

import java.io.Serializable;

public class VoiceDownloadTask extends DownloadTask7 implements Serializable {

    public int type;
    public String mTokenFilePath;
    public String mMediaFilePath;
    public String mMediaUrl;
    public String mMediaToken;
    public String mBookName;
    public String mChapterName;
    public int mBookId;
    public int mChapterId;
    public int mProgress;
    public long mFileSize;
    public DownloadStatus mStatus;
    /**
     * Stays null until start; each forwarding callback returns early while it is null.
     */
    public DownloadCallback mCallback;
    //下载速度
    public long mVelocity;
    //最后下载时间
    public long mLastDownloadTime;
    //上一次的下载进度
    public long mLastDownlaodSize;
    public boolean isBatchTask = true;
    //当前下载文件大小
    public int mFileCurrentSize = 0;
    public PluginBridge mProcessor;

    public VoiceDownloadTask(int bookId, String bookName, int chapterId, String chapterName, int type) {
        super();
        mBookId = bookId;
        mBookName = bookName;
        mChapterId = chapterId;
        mChapterName = chapterName;
        this.type = type;
        mProcessor = ProcesserFactory.createProcesser(type, mBookId);
        mTokenFilePath = mProcessor.getStroageManager().getTokenPath(String.valueOf(bookId), chapterId);
        mMediaFilePath = mProcessor.getStroageManager().getResourcePath(String.valueOf(bookId), chapterId);
        // The path comes from the processor's storage manager; the download URL is filled in only
        // later by start.
        init("", mMediaFilePath, 0, true, true);

    }

    public PluginBridge getProcessor() {
        return mProcessor;
    }

    /**
     * Returns -1 when there is no download info yet; otherwise returns the raw code that setStatus
     * also writes.
     */
    public int getStatus() {
        if (mDownloadInfo != null) {
            return mDownloadInfo.downloadStatus;
        }
        return -1;
    }

    /**
     *文件下载错误
     */
    @Override
    public void onError() {
        super.onError();
        if (mCallback == null) {
            return;
        }
        // The callback receives the book, chapter and type with a new exception carrying a fixed
        // message.
        mCallback.onError(mBookId, mChapterId, type, new Exception("文件下载异常"));
    }

    @Override
    public void onFileTotalSize() {
        super.onFileTotalSize();
        if (mCallback == null) {
            return;
        }
        mCallback.onFileTotalSize(this);
    }

    /**
     * 下载结束
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (mCallback == null) {
            return;
        }
        mCallback.onDownloadFinish(this);
    }

    /**
     * 接收到数据
     */
    @Override
    public void onRecv() {
        super.onRecv();
        if (mCallback == null || mDownloadInfo == null) {
            return;
        }
        // Samples speed at most once per elapsed second. For example, 300000 bytes at the last
        // sample and 550000 now give mVelocity 250000. Because mLastDownloadTime starts at 0, the
        // first call samples at once and counts every byte so far.
        if (System.currentTimeMillis() - mLastDownloadTime > 1 * 1000) { // 计算速度
            mLastDownloadTime = System.currentTimeMillis();
            mVelocity = mDownloadInfo.fileCurrSize - mLastDownlaodSize;
            mLastDownlaodSize = mDownloadInfo.fileCurrSize;
        }

        // The threshold is 102400 bytes: with the last report at 0, a size of 102401 triggers a
        // report and becomes the new base, while exactly 102400 does not.
        if ((mDownloadInfo.fileCurrSize - mFileCurrentSize) > 100 * 1024) { // 每下载100K情况下，更新进度
            mFileCurrentSize = mDownloadInfo.fileCurrSize;
            mCallback.onDownloadPositionChanged(this);

        }
    }

    public void setStatus(int status) {
        // The raw code is stored even when it has no mapping below, and codes outside the listed
        // cases leave mStatus as it was.
        if (mDownloadInfo != null) {
            mDownloadInfo.downloadStatus = status;
        }
        switch (status) {
            case -2:
                mStatus = DownloadStatus.DEFAULT;
                break;
            case -1:
                mStatus = DownloadStatus.ERROR;
                break;
            //下载中
            case 1:
                mStatus = DownloadStatus.RUN;
                break;
            case 2:
                mStatus = DownloadStatus.STOP;
                break;
            //等待下载
            case 3:
                mStatus = DownloadStatus.WAIT;
                break;
            //下载完成
            case 4:
                mStatus = DownloadStatus.FINISH;
                break;
            case 8:
                mStatus = DownloadStatus.LOADING_FEE;
                break;
            default:
                break;
        }
    }

    public void start(DownloadCallback myCallback) {
        mCallback = myCallback;
        // The URL is read from mMediaUrl at this moment, so mMediaUrl has to be set before start
        // is called.
        mDownloadInfo.mDownloadURL = mMediaUrl;
        super.start();
        // With no current fragment, the query stays null and the event is still sent with a null
        // fragment.
        BaseFragment currentFragment = APP.getCurrFragment();
        String queryId = null;
        if (null != currentFragment) {
            queryId = currentFragment.getSearchQuery();
        }
        HuaweiEventReporter.onEvent(currentFragment, "V016", new EventParams.EventParamsBuilder()
                .bookId(String.valueOf(mBookId)).bookName(mBookName)
                .chapterId(String.valueOf(mChapterId)).chapterName(mChapterName)
                .ifType("IF8").searchQuery(queryId)
                .type(String.valueOf(type)).url(mDownloadInfo.mDownloadURL).build().toHashMap());

    }

}
