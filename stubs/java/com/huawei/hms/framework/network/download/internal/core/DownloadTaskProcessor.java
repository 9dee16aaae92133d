// Stand-in for the HMS network kit class DownloadTaskProcessor: runs one download task: fetches the urls in turn into a ".tmp" file (resuming with a byte range), reports progress, checks the SHA-256 if given, then renames to the target.
package com.huawei.hms.framework.network.download.internal.core;

import android.util.Log;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;
import com.huawei.hms.framework.network.download.internal.constants.ExceptionCode;
import com.huawei.hms.framework.network.download.internal.transporter.DownloadUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DownloadTaskProcessor implements Runnable {
    private static final String TAG = "DownloadTaskProcessor";
    private static final long PROGRESS_INTERVAL_MS = 500L;

    private final DownloadTask task;
    private final DownloadUtils downloadUtils;

    public DownloadTaskProcessor(ExecutorService networkExecutor, DownloadTask downloadTask, Map<?, ?> config, ExecutorService ioExecutor, DownloadUtils downloadUtils) {
        this.task = downloadTask;
        this.downloadUtils = downloadUtils == null ? new DownloadUtils(10, 10) : downloadUtils;
    }

    @Override
    public void run() {
        DownloadTaskBean bean = task.getTaskBean();
        DownloadTaskHandler handler = bean.getCallback();
        if (bean.getStatus() == DownloadTaskBean.STATUS_PAUSED) {
            return;
        }
        bean.setStatus(DownloadTaskBean.STATUS_DOWNLOADING);
        if (handler != null) {
            handler.updateTaskBean(bean);
        }
        DownloadException last = new DownloadException(ExceptionCode.PARAM_ERROR, "no url to download");
        List<String> urls = task.getUrls();
        for (String url : urls) {
            if (bean.getStatus() == DownloadTaskBean.STATUS_PAUSED) {
                return;
            }
            try {
                if (fetch(bean, url, handler)) {
                    bean.setStatus(DownloadTaskBean.STATUS_COMPLETED);
                    bean.setDownloadRate(100);
                    if (handler != null) {
                        handler.onCompleted(bean);
                    }
                }
                return;
            } catch (DownloadException e) {
                last = e;
                Log.w(TAG, "download from one url failed: " + e.getErrorCode());
            }
        }
        bean.setStatus(DownloadTaskBean.STATUS_FAILED);
        if (handler != null) {
            handler.onException(bean, last);
        }
    }

    /** Answers true when the file is complete, false when the task was paused midway. */
    private boolean fetch(DownloadTaskBean bean, String url, DownloadTaskHandler handler) throws DownloadException {
        String path = bean.getFilePath();
        if (path == null || path.isEmpty()) {
            throw new DownloadException(ExceptionCode.PARAM_ERROR, "no file path");
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new DownloadException(ExceptionCode.CREATE_DIR_FAILED, "create dir path failed");
        }
        File tmp = new File(path + ".tmp");
        long have = tmp.exists() ? tmp.length() : 0L;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = downloadUtils.open(url, have);
            int code = conn.getResponseCode();
            boolean append;
            if (code == HttpURLConnection.HTTP_PARTIAL && have > 0) {
                append = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                append = false;
                have = 0L;
            } else {
                throw new DownloadException(code, "http status " + code);
            }
            long length = conn.getContentLength();
            long total = length >= 0 ? have + length : bean.getFileSize();
            if (total > 0) {
                bean.setFileSize(total);
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp, append);
            byte[] buf = new byte[16 * 1024];
            long done = have;
            long lastReport = 0L;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (bean.getStatus() == DownloadTaskBean.STATUS_PAUSED) {
                    return false;
                }
                out.write(buf, 0, n);
                done += n;
                bean.setAlreadyDownloadSize(done);
                if (total > 0) {
                    bean.setDownloadRate((int) Math.min(100L, done * 100L / total));
                }
                long now = System.currentTimeMillis();
                if (handler != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    handler.onProgress(bean);
                }
            }
            out.close();
            out = null;
            String sha256 = bean.getSha256();
            if (sha256 != null && !sha256.isEmpty() && !sha256.equalsIgnoreCase(sha256Of(tmp))) {
                tmp.delete();
                throw new DownloadException(ExceptionCode.CHECK_FILE_HASH_FAILED, "sha256 mismatch");
            }
            if (target.exists() && !target.delete()) {
                throw new DownloadException(ExceptionCode.FILE_IO_ERROR, "cannot replace target file");
            }
            if (!tmp.renameTo(target)) {
                throw new DownloadException(ExceptionCode.FILE_IO_ERROR, "cannot rename temp file");
            }
            return true;
        } catch (IOException e) {
            throw new DownloadException(ExceptionCode.NETWORK_ERROR, "io error: " + e.getClass().getSimpleName(), e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String sha256Of(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("no SHA-256");
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
