/*
 * Runs a background thread that takes channel-error entries from TaskQueue in batches, writes them
 * as JSON lines to numbered files in the monitor directory, and starts an upload from time to
 * time. Each pass of run calls collectLogs, then writeLog, which finds the current file through
 * openLogFile and scanLogFiles, then uploadChannelErrLogIfDue. Files are named by integer index.
 * The highest index takes appends until it reaches MAX_FILE_SIZE, and the lowest is deleted once
 * MAX_FILE_COUNT files exist. The upload interval is a static value shared by every instance; the
 * constructor and setWaitTime both write it.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 日志保存本地,先保持最新的文件,进行上传；上传按照设置的时间间隔中上传
 * 每条日志格式 JSONObject{data, time, p3, usr, net}
 */
public class ChannelErrorLogWriter extends Thread {
    /**
     * 目录下需要保存的文件个数
     */
    public static final int MAX_FILE_COUNT = 5;
    /**
     * 文件大小 40K
     */
    public static final int MAX_FILE_SIZE = 40 * 1024;
    /**
     * 每次最大写入的大小 50个错误）
     */
    public static final int MAX_BATCH_SIZE = 50;
    /**
     * 轮询间隔 1分钟
     */
    public static final int SLEEP_INTERVAL_MS = 60 * 1000;
    /**
     * 最小上传间隔 5分钟
     */
    public static final int MIN_UPLOAD_INTERVAL_MS = 5 * 60 * 1000;
    /**
     * 开关
     */
    public static final boolean ENABLE_UPLOAD_FLAG = false;
    /**
     * 项目默认时间轮询 1小时
     */
    public static long uploadIntervalMs = 60 * 60 * 1000;

    /*------------------------------------------------------------
     * 逻辑
     --------------------------------------------------------------- */

    /**
     * 日志缓存
     */
    public StringBuilder logBuffer = new StringBuilder();
    /**
     * 上次上传时间 每次上传进行赋值
     * 初始生效 “up_hc_err_timeout” 为上次上传时间
     */
    public long lastUploadTime;
    /**
     * 保存本批次已写入日志的 hash，每次收集前清理
     */
    public HashSet<Integer> uploadedHashes;
    /**
     * 当前取出的日志
     */
    public TimeBucketKey currentLog;

    public Object lock = new Object();
    public volatile boolean waiting;
    public boolean stopped;

    public ChannelErrorLogWriter() {
        // The configured wait only replaces the default when it is strictly above five minutes, so
        // exactly 300000 ms is kept by setWaitTime but not here.
        long interval = ChannelErrMonitor.getWaitTime();
        if (interval > MIN_UPLOAD_INTERVAL_MS) {
            ChannelErrorLogWriter.uploadIntervalMs = interval;
        }

    }

    private void uploadChannelErrLogIfDue() {
        // Zero means nothing is loaded yet, so the persisted time is read once on the first check.
        if (lastUploadTime == 0) {
            lastUploadTime = SPHelper.getInstance().getLong("up_hc_err_timeout", 0);
        }
        long currentTime = System.currentTimeMillis();
        // Math.abs also delays the upload when the clock moved backwards. Example: with a one-hour
        // interval, 1800000 ms since the last upload is not above 3600000, so the method returns.
        if (Math.abs(currentTime - lastUploadTime) <= uploadIntervalMs) {
            //没有达到上传日期
            return;
        }

        // The time is recorded before the upload is tried, so a disabled or missing uploader still
        // waits out a full interval before the next attempt.
        lastUploadTime = currentTime;
        LOG.E("LOG", "start upload channel err log");
        if (ChannelErrMonitor.isChannelErrUploadEnabled()) {
            MonitorUploader uploader = ChannelErrMonitor.getUploaderForChannelError();
            if (uploader != null) {
                uploader.upload();
            }
        }
    }

    /**
     * 扫描日志目录，统计文件个数及编号最小、最大的文件
     */
    private LogFileInfo scanLogFiles(final String dir) {
        File monitor = new File(dir);
        LogFileInfo info = new LogFileInfo();
        if (monitor.exists() && monitor.isDirectory()) {
            File[] logFiles = monitor.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.isFile()) {
                        return true;
                    }
                    return false;
                }
            });
            // The directory must end with a path separator, because file paths are built by
            // joining dir and the file name directly.
            int len = (logFiles != null) ? logFiles.length : 0;
            for (int f = 0; f < len; f++) {
                try {
                    String filePath = logFiles[f].getName();
                    String indexStr = filePath;
                    // Only files whose whole name parses as an integer are counted; other names
                    // throw and are skipped by the empty catch.
                    int indexV = Integer.parseInt(indexStr);
                    info.fileCount++;
                    if (indexV > info.maxIndex) {
                        info.maxIndex = indexV;
                        info.maxFilePath = dir + filePath;
                    }
                    // minIndex starts at -1 as a "none seen" marker, so the first file parsed
                    // always becomes the minimum.
                    if (indexV < info.minIndex || info.minIndex == -1) {
                        info.minIndex = indexV;
                        info.minFilePath = dir + filePath;
                    }
                } catch (Exception e) {
                }
            }
        }
        return info;
    }


    private OutputStream openLogFile() {
        String dir = PATH.getMonitorHttpChannelErrLogPath();
        LogFileInfo logFileInfo = scanLogFiles(dir);
        //check file size
        int len = (int) FILE.getSize(logFileInfo.maxFilePath);
        // Rotation example: files 0 to 4 exist and file 4 holds 41000 bytes, above 40960. File 0
        // is deleted and writing moves on to a new file "5".
        if (len > MAX_FILE_SIZE && logFileInfo.fileCount >= MAX_FILE_COUNT) {
            //当前最大文件超出最大值,有 MAX_FILE_COUNT 个文件，删除最老的一个
            FILE.delete(logFileInfo.minFilePath);
        }

        String filepath = TextUtils.isEmpty(logFileInfo.maxFilePath) ? "" : logFileInfo.maxFilePath;
        // Writing reuses the newest file only while it is under the size limit; with no numbered
        // files, maxIndex is -1 and the new file is named "0".
        boolean isPathOK = filepath.length() > 0 && len < MAX_FILE_SIZE;
        if (!isPathOK) {
            //创建新的文件
            filepath = dir + (logFileInfo.maxIndex + 1);

        }
        try {
            File f = new File(filepath);
            if (!f.exists()) {
                LOG.E("LOG", "try Create New File");
                if (!f.createNewFile()) {
                    throw new IOException();
                }
            }
            LOG.E("LOG", "LogFile:" + filepath);
            // The stream opens in append mode, so earlier batches in the same file are kept; the
            // caller must close it.
            return new FileOutputStream(f, true);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * 每次收集一定数量的日志
     */
    private String collectLogs() {
        // The buffer and hash set are reused for each batch and emptied first, so entries are only
        // deduplicated within one batch, by hashCode.
        logBuffer.delete(0, logBuffer.length());
        if (uploadedHashes == null) {
            uploadedHashes = new HashSet<>();
        } else {
            uploadedHashes.clear();
        }

        try {
            int count = 0;
            JSONObject json = new JSONObject();
            // A batch ends when the thread is stopped, when 50 entries are written, or when the
            // queue is empty. Null, nameless or duplicate entries are still taken off the queue
            // but are dropped without counting.
            while (!stopped && count < MAX_BATCH_SIZE && !TaskQueue.getInstance().isEmpty()) {
                currentLog = TaskQueue.getInstance().obtains();
                if (currentLog != null && !TextUtils.isEmpty(currentLog.name) && !uploadedHashes.contains(currentLog.hashCode())) {
                    // The same JSONObject is reused; every key is overwritten for each entry, so
                    // no field carries over from the previous one.
                    json.put("data", currentLog.name);
                    json.put("time", currentLog.timeBucket);
                    json.put("p3", Device.getP3());
                    json.put("usr", Account.getInstance().getUserName());
                    json.put("net", currentLog.retryCount); // the entry's third (int) field; nothing else reads it

                    logBuffer.append(json.toString());
                    logBuffer.append("\r\n");
                    uploadedHashes.add(currentLog.hashCode());
                    ++count;
                }

            }
        } catch (Exception e) {
            LOG.e(e);
        }
        // If an exception ends the loop early, the lines collected before it are still returned
        // and written.
        return logBuffer.toString();
    }

    private void writeLog(String log) {
        if (!TextUtils.isEmpty(log)) {
            OutputStream stream = null;
            try {
                byte[] buffer = log.getBytes("utf-8");
                //取得正在使用的日志文件
                stream = openLogFile();
                copy(new WrappedOutputStream(stream), buffer);
            } catch (Exception e) {
                LOG.e(e);
            } finally {
                Util.close(stream);
            }
        } else {
            try {
                // An empty batch makes the thread sleep for a minute, which is the only delay in
                // the run loop. A non-empty batch loops straight back to collect more.
                Thread.sleep(SLEEP_INTERVAL_MS);
            } catch (Exception e) {
            }
        }
    }

    private void copy(OutputStream output, byte[] data) {
        if (output != null && data != null) {
            try {
                output.write(data);
                output.flush();
            } catch (IOException e) {
                LOG.e(e);
            }
        }
        // Threads waiting on lock are woken after every copy, whether or not a write happened.
        if (waiting) {
            waiting = false;
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    public static void setWaitTime(long waitTime) {
        // Values under five minutes are ignored, so the interval can never drop below
        // MIN_UPLOAD_INTERVAL_MS through this setter.
        if (waitTime < MIN_UPLOAD_INTERVAL_MS) {
            return;
        }
        ChannelErrorLogWriter.uploadIntervalMs = waitTime;
    }

    @Override
    public void run() {
        // Each pass writes whatever batch was collected before checking for an upload.
        while (!stopped) {
            String log = collectLogs();
            LOG.E("LOG", "write:" + log);
            writeLog(log);
            uploadChannelErrLogIfDue();
        }
    }

    /**
     * Result of scanLogFiles; an index of -1 and a null path mean no numbered file was found.
     */
    public class LogFileInfo {
        public int fileCount;
        public int minIndex = -1;

        public String minFilePath;

        public int maxIndex = -1;
        public String maxFilePath;

    }
}
