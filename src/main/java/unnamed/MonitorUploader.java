/*
 * Collects log files from one directory, keeps the newest ones that fit a file count and a byte
 * limit, packs them into a temporary file in the internal cache and posts that file's bytes over
 * HTTP. The constructor fixes the directory, suffix, upload type and URL. setMonitorParams sets
 * the limits and should be called before upload; otherwise maxFiles stays 0 and nothing is sent.
 * upload drives the whole path: listLogFiles, sorting, the count and size trims, zipFiles or plain
 * joining, then uploadZipFile, and it always deletes the temporary file afterwards.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 上传日志。可将日志文件压缩为一个临时zip文件，然后通过http上传
 */
public class MonitorUploader {
    public static final String TAG = "MonitorUploader";


    /**
     * Appended to the internal cache directory in upload to form the temporary path, which the
     * finally block of upload deletes after each attempt.
     */
    public static final String TEMP_ZIP_NAME = "mtmp.zip";
    public static final String ENC_ZIP_NAME = "menc.zip";
    public static final String KEY_META_DATA = "metaData"; //字符串
    public static final String KEY_MAX_FILES = "maxFiles"; //上传日志的最大个数
    public static final String KEY_MAX_SIZE = "maxSize";            //上传日志的最大大小
    public static final String KEY_COMPRESS = "compress";           //日志文件是否压缩
    public static final String KEY_ENCRYPT = "encrypt";            //日志文件是否加密
    public static final String CHARSET_NAME = "utf-8";
    /**
     * Used by setMonitorParams when the Bundle carries no maxFiles entry.
     */
    public static final int DEFAULT_MAX_FILES = 2;     //只上传最新文件

    /**
     * Entry names inside the zip: LogData holds the concatenated log bytes and MetaData holds the
     * optional metaData string encoded as UTF-8.
     */
    public static final String LOG_ENTRY_NAME = "LogData";
    public static final String META_ENTRY_NAME = "MetaData";


    public int maxFiles;               //上传日志的最大个数
    /**
     * A value of 0 turns the size limit off (see limitParam in upload).
     */
    public int maxSize;                //上传日志的最大大小
    public boolean compress;           //日志文件是否压缩
    public boolean encrypt;            //日志文件是否加密

    public String logPath;
    public String uploadUrl;
    public String metaData;
    public String uploadType;
    public String fileSuffix;

    /**
     * onBeforeUpload is called at the start of upload; onAfterUpload is called only from
     * uploadZipFile, so the early returns in upload never reach it.
     */
    public interface UploadListener {
        void onBeforeUpload(MonitorUploader uploader);

        void onAfterUpload(MonitorUploader uploader, boolean success);
    }

    public MonitorUploader.UploadListener listener;


    public MonitorUploader(String logPath, String fileSuffix, String baseUrl, String uploadType) {
        this.logPath = logPath;
        this.uploadType = uploadType;
        this.fileSuffix = fileSuffix;

        // A type matching networkingException, ignoring case, uses the caller's baseUrl as is; any
        // other type builds a URL from a random host, the URL-encoded account user name and the
        // current time, so each instance gets its own ts value.
        if (AnalyticsEventNames.networkingException.equalsIgnoreCase(uploadType)) {
            this.uploadUrl = baseUrl;
        } else {
            this.uploadUrl = ReportManager.getRadomHost() + "log_agent/pflog?user_id=" + Util.urlEncode(Account.getInstance().getUserName()) + "&ts=" + System.currentTimeMillis();
        }

        // Rejects an empty directory, type or URL at construction, so later methods can rely on
        // all three being set.
        if (TextUtils.isEmpty(this.logPath) || TextUtils.isEmpty(this.uploadType) || TextUtils.isEmpty(this.uploadUrl)) {
            throw new IllegalArgumentException("MonitorUpload <init>");
        }
    }

    /**
     * 压缩，有多个文件时，将所有文件的内容连接后压缩
     */
    private boolean zipFiles(List<File> files, String dest) {
        int read = 0;
        byte[] buf = new byte[4096];
        BufferedInputStream in = null;
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(dest));
            // Every file goes into this single entry in list order, so the receiver sees one
            // continuous log; upload passes the files oldest first.
            ZipEntry ze = new ZipEntry(LOG_ENTRY_NAME);
            out.putNextEntry(ze);
            for (File file : files) {
                LOG.E("LOG", "Write File:" + file.getCanonicalPath());
                in = new BufferedInputStream(new FileInputStream(file), buf.length);
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
                out.flush();
                // Closed after each file so only one input stream is open at a time; the finally
                // block closes it again in case a read fails midway.
                FILE.close(in);
            }
            // The MetaData entry is added only when metaData is non-empty; putNextEntry closes the
            // LogData entry before starting it.
            if (!TextUtils.isEmpty(metaData)) {
                ZipEntry metaZE = new ZipEntry(META_ENTRY_NAME);
                out.putNextEntry(metaZE);
                out.write(metaData.getBytes(CHARSET_NAME));
                out.flush();
            }
            out.closeEntry();
        } catch (Exception e) {
            // Any I/O or encoding failure gives false; a partly written file at dest is removed by
            // the finally block of upload.
            return false;
        } finally {
            FILE.close(in);
            FILE.close(out);
        }
        return true;
    }

    /**
     * 把文件通过HTTP的方式上传
     */
    private void uploadZipFile(String zipfile, String param, final UploadListener listener) {
        String url = uploadUrl;
        String type = uploadType;
        int len = 0;
        BufferedInputStream is = null;
        ByteArrayOutputStream baos = null;
        byte[] buf = new byte[4096];

        try {
            File zFile = new File(zipfile);
            // Each precondition failure below reports through NetworkErrorUploader and calls
            // onAfterUpload with false.
            if (!zFile.exists()) {
                NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, new NullPointerException("zip file no exists"), 0);
                if (listener != null) {
                    listener.onAfterUpload(this, false);
                }
                return;
            }
            // The whole file is buffered in memory before the request, so upload can delete the
            // file as soon as this method returns.
            baos = new ByteArrayOutputStream();
            is = new BufferedInputStream(new FileInputStream(zFile));

            while ((len = is.read(buf, 0, buf.length)) > 0) {
                baos.write(buf, 0, len);
            }

            if (baos.size() <= 0) {
                LOG.E(TAG, "Upload empty data!");
                NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, new IllegalArgumentException("Upload empty data!"), 0);
                if (listener != null) {
                    listener.onAfterUpload(this, false);
                }
                return;
            }

            if (StringUtil.isEmpty(url)) {
                LOG.E(TAG, "Upload url error!");
                NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, new IllegalArgumentException("Upload url error!"), 0);
                if (listener != null) {
                    listener.onAfterUpload(this, false);
                }
            }

            HttpClient2 hc = new HttpClient2();


            // The request body is the raw file bytes, sent with the stored upload type as the
            // request type.
            hc.openUrl(type, url + "&encrypt_method=0", baos.toByteArray(), new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                    // Only events 5 and 0 reach the listener; 5 reports true and 0 reports false.
                    // Any other event does not call onAfterUpload.
                    if (event == 5) {
                        if (listener != null) {
                            listener.onAfterUpload(MonitorUploader.this, true);
                        }

                    } else if (event == 0
                    ) {
                        DebugLog.v("zylog", "upload error ");
                        if (listener != null) {
                            listener.onAfterUpload(MonitorUploader.this, false);
                        }

                    }
                }
            });

        } catch (Exception e) {
            // An exception here is reported and logged, but the listener is not called.
            NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, e, 0);
            LOG.e(e);
        } finally {
            Util.close(is);
            Util.close(baos);
        }
    }

    public List<File> listLogFiles() {

        // Returns null when the directory is missing and an empty list when no file qualifies;
        // upload treats both as nothing to send.
        File dir = new File(logPath);
        if (!dir.exists()) {
            return null;
        }

        final List<File> files = new ArrayList<>();
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {

                if (pathname == null) {
                    return false;
                }

                if (pathname.length() <= 0) {
                    return false;
                }

                // accept adds matching files to the outer list as a side effect; only non-empty,
                // readable files whose names end in fileSuffix are kept.
                if (pathname.getName().endsWith(fileSuffix) && pathname.canRead()) {
                    files.add(pathname);
                    return true;
                }
                return false;
            }
        };

        // The array returned by listFiles is ignored; the list filled inside accept is returned
        // unsorted.
        dir.listFiles(fileFilter);
        return files;
    }

    //获取上传URL
    public String getUploadUrl() {
        return uploadUrl;
    }

    //设置参数
    public void setMonitorParams(Bundle data) {
        // Missing booleans read as false, and a missing maxSize reads as 0, which means no size
        // limit.
        compress = data.getBoolean(KEY_COMPRESS);
        encrypt = data.getBoolean(KEY_ENCRYPT);
        metaData = data.getString(KEY_META_DATA);
        maxFiles = data.getInt(KEY_MAX_FILES, DEFAULT_MAX_FILES);     //只传递最后的两个日志
        maxSize = data.getInt(KEY_MAX_SIZE, 0);

    }

    public void setOnMonitorUploadListener(MonitorUploader.UploadListener listener) {
        this.listener = listener;
    }


    public void upload() {
        // 上传几个特定文件
        boolean limitParam = (maxSize != 0) ? true : false;


        LOG.E("LOG", "MonitorLogPath:" + logPath);
        LOG.E("LOG", "MonitorLogUploadUrl:" + uploadUrl);
        LOG.E("LOG", "MonitorLogMaxSize:" + maxSize);
        LOG.E("LOG", "MonitorLogCompress:" + compress);
        LOG.E("LOG", "MonitorLogEncrypt:" + encrypt);

        List<File> allLogFiles = null;
        List<File> uploadLogFiles = null;


        // The same temporary path is used whether or not compression is on.
        String tmpZipPath = PATH.getCacheDirInternal() + TEMP_ZIP_NAME;
        String encZipPath = PATH.getCacheDir() + ENC_ZIP_NAME;

        try {
            if (listener != null) {
                listener.onBeforeUpload(this);
            }
            allLogFiles = listLogFiles();

            if (allLogFiles == null || allLogFiles.isEmpty()) {
                LOG.E("LOG", "No file to upload");
                NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, new NullPointerException("No file to upload"), 0);
                return;
            }
            //1 - 根据上传的文件最大数过滤
            {
                // Sorts oldest first by parsing names as integers, so "10" follows "9"; when the
                // first name fails to parse both indexes stay 0, and when only the second fails it
                // compares against 0.
                Collections.sort(allLogFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        int file1_index = 0;
                        int file2_index = 0;

                        try {
                            file1_index = Integer.parseInt(file1.getName());
                            file2_index = Integer.parseInt(file2.getName());


                        } catch (Exception ex) {
                            // 文件名不是数字时按0处理
                        }
                        return file1.equals(file2) ? 0 : file1_index - file2_index;
                    }
                });

                int leftside = 0;
                int rightside = allLogFiles.size();  //右侧开区间

                // 保留最新的若干个文件
                if (rightside > maxFiles) {
                    // Keeps the last maxFiles entries, for example 5 files with maxFiles 2 gives
                    // subList(3, 5).
                    leftside = rightside - maxFiles;
                }

                uploadLogFiles = allLogFiles.subList(leftside, rightside);

            }

            // Reached when maxFiles is 0, which makes leftside equal to the list size.
            if (uploadLogFiles.isEmpty()) {
                NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, new NullPointerException("sizeableFiles.isEmpty()"), 0);

                return;
            }

            //2 - 根据上传的文件最大大小过滤，保留最新的文件
            {


                int leftside = uploadLogFiles.size();
                int rightside = uploadLogFiles.size();  //右侧开区间
                int acc = 0;
                boolean ok = true;

                // 找到左侧的坐标，索引从右到左
                for (int i = uploadLogFiles.size() - 1; ok && i >= 0; i--) {
                    acc += uploadLogFiles.get(i).length();
                    if (limitParam && acc > maxSize) {
                        ok = false;
                        break;

                    } else {
                        leftside = i;
                    }
                }
                // leftside stays at the list size only when the newest file alone exceeds maxSize.
                if (leftside >= rightside) {
                    LOG.E("LOG", "file is too large for upload");
                    NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, new IllegalArgumentException("file is too large for upload"), 0);

                    return;
                }

                uploadLogFiles = uploadLogFiles.subList(leftside, rightside);
            }


            if (compress) {
                boolean res = zipFiles(uploadLogFiles, tmpZipPath);
                if (!res) {
                    LOG.E("LOG", "file compress fail for upload");
                    NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, new IllegalArgumentException("file compress fail for upload"), 0);

                    return;
                }

            } else {
                // Without compression, the selected files are joined oldest first into the one file
                // that is sent, as zipFiles joins them into its LogData entry.
                FileOutputStream joined = new FileOutputStream(tmpZipPath);
                try {
                    for (File file : uploadLogFiles)
                        joined.write(FILE.readToByte(file.getCanonicalPath()));
                } finally {
                    FILE.close(joined);
                }
            }
            // The file sent is a zip archive only when compress is set; otherwise it holds the
            // plain joined bytes.
            uploadZipFile(tmpZipPath, null, listener);

        } catch (Exception e) {
            DebugLog.v("zylog", "postMonitorNetError upload e2 " + android.util.Log.getStackTraceString(e));
            LOG.e(e);
            NetworkErrorUploader.getInstance().postMonitorNetError(uploadUrl, e, 0);
        } finally {
            // Runs on every path, including early returns and failures.
            FILE.delete(tmpZipPath);       //临时文件，上传后删除
        }
    }
}
