/*
 * Downloads one file over HTTP into a temporary path, resuming from the bytes already on disk with
 * a Range header, then renames it to the final path and notifies registered listeners. start,
 * reStart and retryWithCdn each rebuild the request through resetHttpChannel, whose event listener
 * updates the shared DownloadInfo2 sizes and status and routes completion and failure to onFinish
 * and onError. When CDN switching is enabled, HttpExceptionHandler and the completion check ask
 * DnsManager for another host and retry on it, counting attempts in mCdnRetryCount and filling a
 * SwitchCdnLog that is uploaded once the download succeeds or switching gives up. An init overload
 * must run before start, since every path reads mDownloadInfo.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.login.HWAccountInfo;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/*
 * http下载类
 */
public class DownloadTask7 implements Serializable {
    public static final long serialVersionUID = -118624299459668687L;
    /**
     * Bounds CDN switching: the exception handler retries while mCdnRetryCount is at most 3, the
     * completion check only while it is below 3, so counts 0 to 3 allow up to four switches after
     * errors but only three after a failed file check.
     */
    public static final int MAX_RETRY_COUNT = 3;

    public static final int STATUS_ERROR = -1;

    public static final int STATUS_STOP = 0;

    public static final int STATUS_RUN = 1;

    public static final int STATUS_PAUSE = 2;

    public static final int STATUS_WAIT = 3;
    /**
     * {@link #onFinish}
     */
    public static final int STATUS_FINISH = 4;

    public static final int STATUS_PROCESS = 5;

    public static final int STATUS_INSTALLED = 6;

    /**
     * 更新任务
     */
    public static final int STATUS_UPDATE = 7;

    public static final int STATUS_LOADING_FEE = 8;

    public static final int STATUS_START = -2;

    // 下载信息
    public DownloadInfo2 mDownloadInfo;
    // 文件总大小
    public int mFileSize;
    // 错误信息
    public String mErrorMsg;
    public String mCloudTmpPath;
    /**
     * Rebuilt on every start, reStart and CDN retry; resetHttpChannel cancels the previous request
     * before creating the next one.
     */
    public CachedHttpRequest mHttpChannel;
    // 失败重试次数
    public int mRetryCount;
    /**
     * Created lazily by addDownloadListener, so every notifier checks it for null before
     * iterating.
     */
    public List<DownloadListener2> mDownloadListenerList;
    public HashMap<String, Object> paramsMap = new HashMap<String, Object>();
    /**
     * Not read by any code shown here.
     */
    public boolean mIsDownloadSyncBook;
    /**
     * CDN 切换
     */
    public String mCdnUrl;
    /**
     * Reset to 0 by start, passed to DnsManager to pick the next host, and raised by one at the
     * end of each retryWithCdn.
     */
    public volatile int mCdnRetryCount;
    /**
     * Must be set before start: it decides both the request's own retry count and whether
     * HttpExceptionHandler is installed.
     */
    public boolean mIsEnableSwithCdn;

    public String mFileType;
    public void setFileType(String fileType) {
        this.mFileType = fileType;
    }

    public String getFileType() {
        return mFileType == null ? "" : mFileType;
    }

    public void enableSwitchCdn(boolean switchCdn) {
        mIsEnableSwithCdn = switchCdn;
    }

    /**
     * 请求异常时切换到备用 CDN 重试
     */
    public class HttpExceptionHandler implements unnamed.HttpExceptionHandler {

        /**
         * Returns true once a retry on another host has been posted, false when cancelled or when
         * no host is left. On the first failure the failing request's host becomes mCdnUrl, and
         * every later lookup starts from that same url with the current retry count.
         */
        @Override
        public boolean onHttpException(BaseHttpRequest task, final Throwable exception) {
            if (mIsCanceled) {
                return false;
            }
            if (TextUtils.isEmpty(mCdnUrl)) {
                mCdnUrl = task.getCdnUrl();
            }
            final String url = mCdnUrl;
            final String fixedUrl = DnsManager.getInstance().getFixedCdnUrl(url, getFileType(), mCdnRetryCount);
            // Maps the replacement url back to the original one, so retryWithCdn can log which url
            // was switched away from.
            mSwithRecord.put(fixedUrl, mCdnUrl);
            if (!StringUtil.isEmpty(fixedUrl) && mCdnRetryCount <= MAX_RETRY_COUNT && !mIsCanceled) {
                // The retry is posted to the main looper, so the new request is built outside this
                // exception callback.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        retryWithCdn(fixedUrl, exception != null ? exception.toString() : " ");
                    }
                });
                return true;
            }
            // No host left: a log that exists only because an earlier switch happened is uploaded
            // with fixed = 0.
            if (mSwitchCndLog != null) {
                mSwitchCndLog.fixed = 0;
                mSwitchCndLog.uploadLog();
            }
            return false;
        }
    }

    /**
     * Volatile because the exception handler, the posted retry and the event listener read it to
     * stop further switching after a cancel.
     */
    public volatile boolean mIsCanceled;
    public int mRecvBufSize = 0;
    public HashMap<String, String> mSwithRecord = new HashMap<>();
    /**
     * Set by start and sent as the start timestamp in reportDownloadResult.
     */
    public Long mStartTime = 0L;
    /**
     * Bound to the main looper, so retryWithCdn runs on the main thread when posted from the
     * exception handler.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Describes one chain of CDN switches: the original url, domain and exception from the first
     * switch, and comma-joined hosts and exceptions from later ones.
     */
    public static class SwitchCdnLog {
        public String url;
        public String domain;
        public String dnsServer;
        public String backupDomains;
        public String exception;
        public StringBuilder backupExceptionsBuilder;
        public int fixed;

        public SwitchCdnLog() {
        }

        /**
         * Builds a JSON object from the fields and hands it to NetworkErrorUploader; any exception
         * while building or uploading is only logged.
         */
        public void uploadLog() {
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
                json.put("exception", exception);
                json.put("domain", domain);
                json.put("backup_domains", backupDomains);
                json.put("backup_exceptions", backupExceptionsBuilder == null ? "" : backupExceptionsBuilder.toString());
                json.put("fixed", fixed);
                NetworkErrorUploader.getInstance().upload(json, "ireader.client.channel_change");
            } catch (Exception ex) {
                LOG.e(ex);
            }
        }
    }

    /**
     * Null until the first CDN switch and cleared again by start, so a log is uploaded only for
     * downloads that actually switched.
     */
    public SwitchCdnLog mSwitchCndLog;

    /**
     * Must run before the tmp file size is read: when ranges are unsupported it deletes the tmp
     * file, so the caller's Range becomes "bytes=0-". The isFullDownload flag is true from start
     * and reStart and false from retryWithCdn, and only a true value enables the file check on
     * completion.
     */
    private void resetHttpChannel(boolean isFullDownload) {
        // 不支持续传时先删除临时文件
        if (mDownloadInfo != null && !mDownloadInfo.isRange) {
            FILE.delete(mDownloadInfo.mTmpFilePath);
        }
        if (mHttpChannel != null) {
            mHttpChannel.cancel();
            mHttpChannel = null;
        }
        mErrorMsg = "";
        mHttpChannel = new CachedHttpRequest();
        mHttpChannel.setRecvBufSize(mRecvBufSize);
        // With switching enabled the request gets no retries of its own (0); otherwise it gets 3.
        int maxRetryCount = mIsEnableSwithCdn ? 0 : 3;
        mHttpChannel.setMaxRetryCount(maxRetryCount);
        mHttpChannel.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest httpTask, int msgId, Object param) {
                boolean suc = true;
                switch (msgId) {

                    case 4:
                        // 收到本次响应的数据长度
                        IntPair p = (IntPair) param;
                        // The total is learned once. For example, resuming with 1000 bytes on disk
                        // and a response length of 4000 gives fileTotalSize 5000; later events
                        // leave it alone because it is no longer 0.
                        if (mDownloadInfo.fileTotalSize == 0) {
                            mDownloadInfo.fileTotalSize = mDownloadInfo.fileCurrSize + p.first;
                            onFileTotalSize();
                        }
                        mDownloadInfo.downloadSize = mDownloadInfo.fileCurrSize + p.second;
                        break;
                    case 7:
                        // 文件下载完成
                        if (!FILE.isExist(mDownloadInfo.mTmpFilePath)) {
                            mErrorMsg = "EVENT_ON_FINISH_FILE,isExist=false,mTmpFilePath=" + mDownloadInfo.mTmpFilePath;
                            onError();
                            break;
                        }
                        // Only a download started by start or reStart is verified; one finished
                        // through retryWithCdn skips checkFile.
                        if (isFullDownload && mIsEnableSwithCdn) {
                            String url = "";
                            if (!TextUtils.isEmpty(mCdnUrl)) {
                                url = mCdnUrl;
                            } else {
                                // Falls back to the request's CDN url, then to the download url,
                                // and keeps the result as the base for host lookups.
                                url = TextUtils.isEmpty(httpTask.getCdnUrl()) ? mDownloadInfo.mDownloadURL : httpTask.getCdnUrl();
                                mCdnUrl = url;
                            }
                            suc = checkFile(mDownloadInfo.mTmpFilePath);
                            if (!suc) {
                                final String fixedUrl = DnsManager.getInstance().getFixedCdnUrl(url, getFileType(), mCdnRetryCount);
                                if (!StringUtil.isEmpty(fixedUrl) && mCdnRetryCount < MAX_RETRY_COUNT && !mIsCanceled) {
                                    // The failed file is deleted before retrying, so the new
                                    // request's Range starts from byte 0.
                                    FILE.delete(mDownloadInfo.mTmpFilePath);
                                    mSwithRecord.put(fixedUrl, mCdnUrl);
                                    retryWithCdn(fixedUrl, "com.torbedor.CRCError");
                                    // Returns without onFinish or onError; the retried request
                                    // reports the outcome.
                                    return;
                                }
                                //上报cdn切换信息到服务器
                                if (mSwitchCndLog != null) {
                                    mSwitchCndLog.fixed = 0;
                                    mSwitchCndLog.uploadLog();
                                }
                            }
                        }
                        // 切换过 CDN 且文件校验通过时上报恢复成功
                        if (mSwitchCndLog != null && suc) {
                            mSwitchCndLog.fixed = 1;
                            mSwitchCndLog.backupExceptionsBuilder = null;
                            mSwitchCndLog.uploadLog();
                        }

                        // A failed rename deletes the tmp file and reports an error, so a finished
                        // download never stays under the tmp name.
                        if (!mDownloadInfo.mTmpFilePath.equals(mDownloadInfo.filePathName)) {
                            if (!FILE.rename(mDownloadInfo.mTmpFilePath, mDownloadInfo.filePathName)) {
                                FILE.deleteFileSafe(mDownloadInfo.mTmpFilePath);
                                mErrorMsg = "EVENT_ON_FINISH_FILE,rename=false,filePathName=" + mDownloadInfo.filePathName;
                                onError();
                                break;
                            }
                        }
                        onFinish();
                        break;
                    case 0:
                        // 下载出错
                        if (mIsCanceled) {
                            // An error after cancel is dropped, so listeners get onCancel without
                            // a following onError.
                            return;
                        }
                        mErrorMsg = "EVENT_ON_ERROR=" + (param == null ? "" : param.toString());
                        onError();

                        break;
                    case 8:
                        // 下载进度更新
                        mDownloadInfo.fileCurrSize = (int) FILE.getSize(mDownloadInfo.mTmpFilePath);
                        mDownloadInfo.mPercentage = DownloadInfo2.createProgress(mDownloadInfo.fileTotalSize, mDownloadInfo.fileCurrSize);
                        onRecv();
                        break;
                }
            }
        });

    }

    public Object getParamByKey(String key) {
        if (paramsMap == null) {
            return null;
        }
        return paramsMap.get(key);
    }

    public void save() {
    }

    /**
     * Same as the five-argument overload with isSyncBook set to true.
     */
    public void init(String downloadURL, String filePathName, int fileSize, boolean isRange) {
        init(downloadURL, filePathName, fileSize, isRange, true);
    }

    /**
     * Takes an existing DownloadInfo2 as is and leaves mFileSize unchanged.
     */
    public void init(DownloadInfo2 downloadInfo) {
        mRetryCount = 0;
        mDownloadInfo = downloadInfo;
    }

    public void init(String downloadURL, String filePathName, int fileSize, boolean isRange,
            boolean isSyncBook) {
        mFileSize = fileSize;
        mRetryCount = 0;
        mDownloadInfo = new DownloadInfo2(filePathName, downloadURL, fileSize, isSyncBook, isRange);
    }

    /**
     * Resets all CDN state (count, log, base url) and the cancel flag, then requests from the
     * current tmp file size. For example, 2048 bytes on disk sends "Range: bytes=2048-".
     */
    public void start() {
        mStartTime = System.currentTimeMillis();
        mDownloadInfo.mDownloadURL = URL.appendURLParam(mDownloadInfo.mDownloadURL);
        mIsCanceled = false;
        mCdnRetryCount = 0;
        mSwitchCndLog = null;
        mCdnUrl = null;
        resetHttpChannel(true);
        mDownloadInfo.downloadStatus = STATUS_RUN;
        // Read after resetHttpChannel, which may have just deleted a non-resumable tmp file.
        mDownloadInfo.fileCurrSize = (int) FILE.getSize(mDownloadInfo.mTmpFilePath);
        String range = "bytes=" + mDownloadInfo.fileCurrSize + "-";
        // start http
        if (mHttpChannel == null) {
            mErrorMsg = "mHttpChannel == null";
            onError();
            return;
        }
        mHttpChannel.setRequestProperty("Range", range);
        mHttpChannel.getUrlFileContinue(mDownloadInfo.mDownloadURL, mDownloadInfo.mTmpFilePath);
        if (mIsEnableSwithCdn) {
            mHttpChannel.setOnHttpExceptionListener(new HttpExceptionHandler());
        }
    }

    /**
     * Like start but keeps the URL, cancel flag and CDN state, and installs no exception handler.
     */
    public void reStart() {
        resetHttpChannel(true);
        mDownloadInfo.downloadStatus = STATUS_RUN;
        mDownloadInfo.fileCurrSize = (int) FILE.getSize(mDownloadInfo.mTmpFilePath);
        // 换成断点续传模式
        String range = "bytes=" + mDownloadInfo.fileCurrSize + "-";
        mHttpChannel.setRequestProperty("Range", range);
        mHttpChannel.getUrlFileContinue(mDownloadInfo.mDownloadURL, mDownloadInfo.mTmpFilePath);
    }

    /**
     * Unlike pause, stops the request without notifying listeners.
     */
    public void waiting() {
        mDownloadInfo.downloadStatus = STATUS_WAIT;
        mRetryCount = 0;

        if (mHttpChannel != null) {
            mHttpChannel.cancel();
        }
    }

    /**
     * Cancels the request but keeps the tmp file, so a later start resumes from its size.
     */
    public void pause() {
        mDownloadInfo.downloadStatus = STATUS_PAUSE;
        mRetryCount = 0;

        if (mHttpChannel != null) {
            mHttpChannel.cancel();
        }

        if (mDownloadListenerList != null) {
            for (DownloadListener2 downloadListener : mDownloadListenerList) {
                downloadListener.onPause();
            }
        }

    }

    public void onFileTotalSize() {

    }

    /**
     * Ignores a listener already in the list; the copy-on-write list lets listeners add or remove
     * themselves during a callback.
     */
    public void addDownloadListener(DownloadListener2 downloadListener) {
        if (mDownloadListenerList == null) {
            mDownloadListenerList = new CopyOnWriteArrayList<>();
        }
        if (!mDownloadListenerList.contains(downloadListener)) {
            mDownloadListenerList.add(downloadListener);
        }
    }

    public void removeDownloadListener(DownloadListener2 downloadListener) {
        if (mDownloadListenerList == null) {
            return;
        }
        if (mDownloadListenerList.contains(downloadListener)) {
            mDownloadListenerList.remove(downloadListener);
        }
    }

    /**
     * Sets STATUS_STOP, cancels the request, deletes its file (exceptions are ignored) and
     * notifies onCancel.
     */
    public void cancel() {
        mIsCanceled = true;
        if (mDownloadInfo != null) {
            mDownloadInfo.downloadStatus = STATUS_STOP;
        }
        if (mHttpChannel != null) {
            try {
                mHttpChannel.cancel();
                mHttpChannel.deleteFile();
            } catch (Exception e) {
            }

        }
        if (mDownloadListenerList != null) {
            for (DownloadListener2 downloadListener : mDownloadListenerList) {
                downloadListener.onCancel();
            }
        }

    }

    /**
     * Returns true here, so the retry branch in the completion handler runs only when this result
     * is false.
     */
    public boolean checkFile(String path) {
        return true;
    }

    /**
     * Flags cancellation and discards the file like cancel, but changes no status and notifies no
     * listener.
     */
    public void cancelDownload() {
        mIsCanceled = true;
        if (mHttpChannel != null) {
            mHttpChannel.cancel();
            mHttpChannel.deleteFile();
        }
    }

    /**
     * Merges into the existing map, replacing values for keys that are already present; a null map
     * throws NullPointerException.
     */
    public void setParamsMap(HashMap<String, Object> params) {
        Set<String> keys = params.keySet();
        for (String key : keys) {
            Object value = params.get(key);
            paramsMap.put(key, value);
        }
    }

    public void setDownloadStatus(int stats) {
        if (mDownloadInfo != null) {
            mDownloadInfo.downloadStatus = stats;
        }
    }

    public void finish() {
    }

    public void setRecvBufSize(int size) {
        mRecvBufSize = size;
    }

    /**
     * Builds a fresh request with the exception handler and resumes from the tmp file's size on
     * the replacement url. The first switch creates the log; each later one appends its exception
     * and host after a comma. For example, two switches give backupDomains "hostA,hostB".
     */
    private void retryWithCdn(String newUrl, String excp) {
        if (mIsCanceled) {
            return;
        }
        resetHttpChannel(false);
        mHttpChannel.setOnHttpExceptionListener(new HttpExceptionHandler());
        mDownloadInfo.downloadStatus = STATUS_RUN;
        mDownloadInfo.fileCurrSize = (int) FILE.getSize(mDownloadInfo.mTmpFilePath);
        String range = "bytes=" + mDownloadInfo.fileCurrSize + "-";
        mHttpChannel.setRequestProperty("Range", range);
        mHttpChannel.getUrlFileContinue(newUrl, mDownloadInfo.mTmpFilePath);

        if (mSwitchCndLog == null) {
            mSwitchCndLog = new SwitchCdnLog();
            mSwitchCndLog.url = mSwithRecord.get(newUrl);
            mSwitchCndLog.exception = excp;
            mSwitchCndLog.domain = DnsManager.getInstance().getHost(mSwitchCndLog.url);
            mSwitchCndLog.dnsServer = DnsUtils.getRadomDNSServer();
            mSwitchCndLog.backupDomains = DnsManager.getInstance().getHost(newUrl);
        } else {
            if (mSwitchCndLog.backupExceptionsBuilder == null) {
                mSwitchCndLog.backupExceptionsBuilder = new StringBuilder(excp);
            } else {
                mSwitchCndLog.backupExceptionsBuilder.append("," + excp);
            }
            mSwitchCndLog.backupDomains += ("," + DnsManager.getInstance().getHost(newUrl));
        }
        mCdnRetryCount++;
    }

    public void setURL(String url) {
        mDownloadInfo.mDownloadURL = url;
    }

    /**
     * 上报下载结果，errorCode 为 0 表示成功
     */
    private void reportDownloadResult(String url, int errorCode, String errorMessage) {
        // Falls back to "guest" when no stored account or user ID is found.
        HWAccountInfo hwaccinfo = HWAccountInfo.deserializeAccountInfo();
        String userId = "guest";
        if (hwaccinfo != null && !TextUtils.isEmpty(hwaccinfo.getUserID())) {
            userId = hwaccinfo.getUserID();
        }
        // Success is sent as "0"; a failure as "code:message" cut to 100 characters, so -1 with a
        // long message keeps only the first 100 characters of "-1:...".
        String errorsb = "0";
        if (errorCode != 0) {
            errorsb = errorCode + ":" + errorMessage;
            if (errorsb.length() > 100) {
                errorsb = errorsb.substring(0, 100);
            }
        }
        // The same masked url fills both the url and downloadurl fields.
        String safeUrl = HuaweiEventReporter.getSafeUrl(url);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("model", "M4");
        params.put("iftype", "IF3");
        params.put("url", safeUrl);
        params.put("startts", mStartTime + "");
        params.put("endts", System.currentTimeMillis() + "");

        params.put("userid", userId);
        params.put("errorcode", errorsb);
        params.put("downloadurl", safeUrl);

        HuaweiEventReporter.monitorEventRealtime(null, "OM102", params);
    }

    /**
     * Reports the failure, leaves the task in STATUS_PAUSE and passes mErrorMsg to every listener.
     */
    public void onError() {
        // 上报下载失败
        reportDownloadResult(mDownloadInfo.mDownloadURL, -1, mErrorMsg);
        mDownloadInfo.downloadStatus = STATUS_PAUSE;
        if (mDownloadListenerList != null) {
            for (DownloadListener2 downloadListener : mDownloadListenerList) {
                downloadListener.onError(mErrorMsg);
            }
        }
    }

    public void onRecv() {
        if (mDownloadListenerList != null) {
            for (DownloadListener2 downloadListener : mDownloadListenerList) {
                downloadListener.onRecv(mDownloadInfo);
            }
        }
    }

    /**
     * Reports success with error code 0, sets STATUS_FINISH, then notifies every listener.
     */
    public void onFinish() {
        // 上报下载成功
        reportDownloadResult(mDownloadInfo.mDownloadURL, 0, "");
        mDownloadInfo.downloadStatus = STATUS_FINISH;
        if (mDownloadListenerList != null) {
            for (DownloadListener2 downloadListener : mDownloadListenerList) {
                downloadListener.onFinish();
            }
        }
    }

    /**
     * Receives the task's events: progress after each size update, finish after the final rename,
     * error text, cancel and pause.
     */
    public interface DownloadListener2 {
        void onRecv(DownloadInfo2 downloadInfo);

        void onFinish();

        void onError(String errorMsg);

        void onCancel();

        void onPause();
    }
}
