/*
 * Settings and uploaders for monitor logs. The channel-error upload URL, size limit, enable flag,
 * wait time and last upload time are kept in SPHelper. The URL and size are also cached in static
 * fields, which are refilled from storage when empty or non-positive. Two MonitorUploader setups
 * are built here. The general one flushes and locks the monitor queue around an upload. The
 * channel-error one clears its log directory after a successful upload. uploadMonitor() throttles
 * uploads and runs each one on its own named thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

/**
 * 渠道错误监控日志
 *
 */

public class ChannelErrMonitor {

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public static final String EMPTY_PARAM = "";

    /**
     * 100 * 1024 = 102400 bytes, used when no size has been stored.
     */
    public static final int DEFAULT_MAX_SIZE = 100 * 1024;

    /**
     * Null or empty means not loaded yet; getUploadUrl fills it from storage.
     */
    public static String uploadUrl;
    /**
     * Zero, the default, or any negative value means not loaded yet;
     * getMonitorChannelErrUploadMaxSize fills it.
     */
    public static int maxUploadSize;

    public static String getUploadUrl() {
        if (TextUtils.isEmpty(uploadUrl))
            uploadUrl = SPHelper.getInstance().getString(UPLOAD_URL_KEY, DEFAULT_UPLOAD_URL);
        return uploadUrl;
    }

    public static long getWaitTime() {
        // Returns 0 until setMonitorChannelErrWaitTime has stored a value.
        return SPHelper.getInstance().getLong(TIMEOUT_KEY, 0);
    }

    public static final String INNER_CONFIG_FILE_NAME = "inner_monitor_config.txt";

    @SuppressLint("SdCardPath")
    public final static String threadName = "Thread_MonitorUpload";

    public static final String TIMEOUT_KEY = "mt_channel_err_timeout";
    public static final String UPLOAD_URL_KEY = "mt_channel_err_upload_url";
    public static final String MAX_SIZE_KEY = "mt_channel_err_maxsize";
    public static final String UPLOAD_ENABLE_KEY = "mt_channel_err_upload_enable";
    public static final String LOG_UPLOAD_TIME_KEY = "mt_channel_log_upload_time";

    /**
     * 日志上传阈值时间 ms
     */
    public static final long UPLOAD_INTERVAL_MS = 300 * 1000;

    /**
     * 上传的参数
     */
    public static final Bundle buildUploadParams(String metaDataParam) {
        // Feedback upload: compressed, encrypted, at most 2 files, and unlike the channel-error
        // set, no maxSize entry.
        Bundle params = new Bundle();
        params.putString("metaData", metaDataParam);
        params.putBoolean("compress", true);
        params.putBoolean("encrypt", true);
        params.putInt("maxFiles", 2);
        return params;
    }

    public static final String DEFAULT_UPLOAD_URL = URL.URL_LOG_AGENT;

    public static final Bundle buildChannelErrParams() {
        Bundle params = new Bundle();
        params.putBoolean("compress", true);
        params.putBoolean("encrypt", true);
        params.putInt("maxFiles", 3);
        // Example: with nothing stored, the first call caches 102400 and this puts maxSize =
        // 102400.
        params.putInt("maxSize",getMonitorChannelErrUploadMaxSize());
        return params;
    }

    public static boolean isChannelErrUploadEnabled() {
        // Defaults to false, so channel-error upload stays off until enabled explicitly.
        return SPHelper.getInstance().getBoolean(UPLOAD_ENABLE_KEY, false);
    }

    /**
     * 通过SP文件获得当前日志监控上传的最大尺寸
     */
    public static int getMonitorChannelErrUploadMaxSize() {
        if (maxUploadSize <= 0)
            maxUploadSize = SPHelper.getInstance().getInt(MAX_SIZE_KEY, DEFAULT_MAX_SIZE);
        return maxUploadSize;
    }

    /**
     * 获得当前应用指定路径的监控日志上传组件<br>
     *
     * @return MonitorUploader
     */
    public static final MonitorUploader getMonitorUploader(String metaDataParam) {
        // The target here is always URL.URL_LOG_AGENT; the configurable getUploadUrl() value is
        // used only by the channel-error uploader.
        MonitorUploader uploader = new MonitorUploader(PATH.getMonitorLogPath(), EMPTY_PARAM,
                URL.URL_LOG_AGENT, AnalyticsEventNames.userFeedback);
        uploader.setOnMonitorUploadListener(new MonitorUploader.UploadListener() {

            // Read once, when the listener is created, and may be null; both callbacks check for
            // that.
            public MonitorLogThread queueHandler = APP.getMonitorQueueHandler();

            @Override
            public void onAfterUpload(MonitorUploader uploader, boolean succeed) {
                if (null != queueHandler) {
                    // Ignores succeed, so the queue is unlocked after a failed upload too. This
                    // pairs with flushAndLock in onBeforeUpload.
                    queueHandler.unlockFlush();
                }
            }

            @Override
            public void onBeforeUpload(MonitorUploader uploader) {
                if (null != queueHandler) {
                    // Pending entries are flushed, and the queue is locked, before files are read
                    // for upload.
                    queueHandler.flushAndLock();
                }
            }
        });
        uploader.setMonitorParams(buildUploadParams(metaDataParam));
        return uploader;
    }

    public static final MonitorUploader getUploaderForChannelError() {
        // Returns null if the constructor throws. If a later step throws, the uploader is returned
        // without its listener or params.
        MonitorUploader uploader = null;
        try {
            uploader = new MonitorUploader(PATH.getMonitorHttpChannelErrLogPath(), EMPTY_PARAM,
                    getUploadUrl(), AnalyticsEventNames.networkingException);
            uploader.setOnMonitorUploadListener(new MonitorUploader.UploadListener() {

                @Override
                public void onAfterUpload(MonitorUploader uploader, boolean succeed) {
                    if (succeed) {
                        // Logs are deleted only on success, so failed uploads leave them for the
                        // next attempt.
                        FILE.deleteFilesInDirectory(PATH.getMonitorHttpChannelErrLogPath());
                    }
                }

                @Override
                public void onBeforeUpload(MonitorUploader uploader) {
                }
            });
            uploader.setMonitorParams(buildChannelErrParams());
        } catch (Throwable e) {
            LOG.e(e);
        }
        return uploader;
    }

    /**
     * 设置渠道监控日志是否可以上传
     *
     * @param flag
     *            true可以上传
     */
    public static void setEnableMonitorChannelErrUpload(boolean flag) {
        SPHelper.getInstance().setBoolean(UPLOAD_ENABLE_KEY, flag);
    }

    /**
     * 设置渠道错误监控日志的最大上传尺寸
     *
     * @param max
     *            字节
     */
    public static void setMonitorChannelErrUploadMaxSize(int max) {
        // A zero or negative size is ignored, leaving both the cache and storage unchanged.
        if (max > 0) {
            maxUploadSize = max;
            SPHelper.getInstance().setInt(MAX_SIZE_KEY, maxUploadSize);
        }
    }

    /**
     * 设置用户需要配置的监控日志的上传目标
     */
    public static void setMonitorChannelErrUploadUrl(String url) {
        // A null or empty URL is ignored, so a configured target can't be cleared here.
        if (!TextUtils.isEmpty(url)) {
            uploadUrl = url;
            SPHelper.getInstance().setString(UPLOAD_URL_KEY, uploadUrl);
        }
    }

    /**
     * 设置监控日志的最大执行时间
     *
     * @param millis
     *            超时等待的毫秒
     */
    public static void setMonitorChannelErrWaitTime(long millis) {
        // Applied to the writer at once and persisted, so getWaitTime reports it later.
        ChannelErrorLogWriter.setWaitTime(millis);
        SPHelper.getInstance().setLong(TIMEOUT_KEY, millis);
    }

    /**
     * 上传本地监控日志文件<br>
     */
    public static final void uploadMonitor() {
        // Defaults to 0, so the first ever call always passes the interval check.
        long lastUpload = SPHelper.getInstance().getLong(LOG_UPLOAD_TIME_KEY, 0);
        // Uploads only when at least UPLOAD_INTERVAL_MS separates the stored time from
        // System.currentTimeMillis(), which, unlike the uptime, goes on across restarts.
        if (System.currentTimeMillis() - lastUpload >= UPLOAD_INTERVAL_MS) {
            // The time is stored before the upload starts. A failed upload therefore still blocks
            // another try for UPLOAD_INTERVAL_MS (300000 ms, five minutes).
            SPHelper.getInstance().setLong(LOG_UPLOAD_TIME_KEY, System.currentTimeMillis());
            uploadMonitor(false);
        }
    }

    /**
     * 上传监控日志文件<br>
     */
    public static final void uploadMonitor(boolean forceUpload) {

        // Each call starts a new thread; concurrent calls are not merged.
        Thread uploadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                MonitorUploader uploader = null;
                try {
                    // metaData is a one-field JSON object holding the account user name as
                    // user_id.
                    uploader = getMonitorUploader("{\"user_id\":\""
                            + Account.getInstance().getUserName() + "\"}");

                    uploader.upload();
                } catch (Exception e) {
                    // Stays empty when getMonitorUploader itself threw before returning an
                    // uploader.
                    String url = "";

                    if (null != uploader) {
                        url = uploader.getUploadUrl();
                    }

                    LogUtils.writeLog("zylog", "uploadMonitor error " + Log.getStackTraceString(e));

                    // Failures are both written to the local log and reported through
                    // NetworkErrorUploader.
                    NetworkErrorUploader.getInstance().postMonitorNetError(url, e, 0);

                }

            }
        });
        uploadThread.setName(threadName);
        uploadThread.start();
    }

}
