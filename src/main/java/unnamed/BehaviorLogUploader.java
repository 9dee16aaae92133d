/*
 * Collects behaviour log files from a log directory, packs a batch of them into one zip archive
 * and posts it to the behaviour upload endpoint, doing this once for each run() call. run() first
 * loads, from SPHelperTemp, the names of files that earlier runs could not delete.
 * scanLogDirectory then removes old, empty or unreadable files and sorts the rest into pending log
 * files and leftover archives. Leftover archives are re-sent first, and a size-limited batch of
 * pending files is zipped and sent only when there are none. Files that cannot be deleted have
 * their names appended to the stored list so that later scans skip them.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点日志上传
 */

public class BehaviorLogUploader implements Runnable {

    /**
     * Batch of pending files that prepareUploadFile chooses for the current archive;
     * processZipSources deletes these files once zipping has been attempted.
     */
    public List<File> zipFiles;
    /** 上次删除失败的文件名 **/
    public List<String> failedFileNames;
    /** 需要上传的文件 **/
    public List<File> pendingFiles;
    /** 留守文件（上次压缩后的文件没删除成功） **/
    public List<File> leftoverFiles;
    /**
     * Comma-joined form of the stored failed-name list, kept in step with SPHelperTemp by
     * deleteOrRecordFailedFile so that successive failures build up.
     */
    public String failedFileNamesText;
    /** 上次删除失败的文件名的标识 **/
    public String failedFilesKey = "deleteFailfiles";
    /**
     * Per-scene settings. When this is null, the default log path, the default topic and a 5 *
     * 1024 = 5120-byte minimum file size apply.
     */
    public EventConfig config;
    /** 最小文件体积限制 **/
    public long minFileSize = 5 * 1024L;

    public BehaviorLogUploader(EventConfig config) {
        this.config = config;
        // A positive scene number gives each scene its own stored key, so scene 3 uses
        // "deleteFailfiles3" and uploaders for different scenes keep separate failed lists. The
        // minimum size always comes from config here, replacing the default.
        if (this.config != null) {
            if (this.config.getScene() > 0) {
                failedFilesKey = failedFilesKey + this.config.getScene();
            }
            minFileSize = this.config.getMinFileSize();

        }

    }

    /**
     * Leaves config null, so the defaults apply everywhere.
     */
    public BehaviorLogUploader() {
    }

    /**
     * 把文本和内容拼接成字节数组
     * TextSize: 4Bytes
     * String: text
     * ContentSize: 4Bytes
     * Content: content
     */
    private byte[] packLengthPrefixed(String text, byte[] contentBytes) throws IOException {
        // The text is encoded with the platform default charset, and both prefixes count bytes,
        // not characters. For example, text "ab" with 3 content bytes packs to 00 00 00 02, 'a',
        // 'b', 00 00 00 03 and the 3 bytes, which is 13 bytes in all.
        byte[] textBytes = text.getBytes();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(toBigEndianBytes(textBytes.length));
        stream.write(textBytes);
        stream.write(toBigEndianBytes(contentBytes.length));
        stream.write(contentBytes);
        return stream.toByteArray();
    }

    /**
     * Writes the int with the most significant byte first, so 300 (0x0000012C) becomes 00 00 01
     * 2C.
     */
    private byte[] toBigEndianBytes(int length) {
        byte[] returnByte = new byte[4];
        returnByte[0] = (byte) (length >>> 24);
        returnByte[1] = (byte) (length >>> 16);
        returnByte[2] = (byte) (length >>> 8);
        returnByte[3] = (byte) (length);
        return returnByte;
    }

    private File zipPendingFiles() {
        File uploadFile = null;
        ZipOutputStream zipOutputStream = null;
        try {
            if (config != null && !TextUtils.isEmpty(config.getLogPath())) {
                // A random UUID keeps archive names from colliding across runs, and the .iz suffix
                // is what scanLogDirectory later picks up as a leftover archive.
                uploadFile = new File(config.getLogPath() + File.separator + "mob_analysis_" + UUID.randomUUID() + ".iz");
            } else {
                uploadFile = new File(BEvent.sLogPath + File.separator + "mob_analysis_" + UUID.randomUUID() + ".iz");
            }
            uploadFile.createNewFile();
            zipOutputStream = new ZipOutputStream(new FileOutputStream(uploadFile));
            int length = zipFiles.size();
            for (int i = 0; i < length; i++) {
                File file = zipFiles.get(i);
                // Files deleted since the scan are skipped instead of failing the whole archive.
                if (file.exists()) {
                    ZipEntry ze = new ZipEntry(file.getName());
                    FileInputStream fis = new FileInputStream(file);
                    XorInputStream xor = new XorInputStream(fis);
                    zipOutputStream.putNextEntry(ze);
                    byte[] buffer = new byte[4096];
                    int r;
                    // The flag decides whether each entry holds the raw file bytes or the bytes
                    // read through XorInputStream; otherwise the two loops are identical.
                    if (LogUploadConstants.uploadEnabled) {
                        while ((r = fis.read(buffer)) != -1) {
                            zipOutputStream.write(buffer, 0, r);
                        }
                    } else {
                        while ((r = xor.read(buffer)) != -1) {
                            zipOutputStream.write(buffer, 0, r);
                        }
                    }

                    zipOutputStream.closeEntry();
                    if (LogUploadConstants.uploadEnabled) {
                        fis.close();
                    } else {
                        xor.close();
                    }
                }
            }
            // finish writes the zip central directory, without which the archive cannot be read.
            zipOutputStream.finish();
        } catch (Exception e) {
            // On any error the partial archive is deleted and null is returned, and uploadZipFile
            // treats null as nothing to send.
            if (uploadFile != null) {
                uploadFile.delete();
            }
            uploadFile = null;
            LOG.e("compressFile::" + e);
        } finally {
            Util.close(zipOutputStream);
            // Runs in finally, so the source logs are deleted whether or not archiving succeeded.
            processZipSources();
        }
        return uploadFile;
    }

    private void deleteOrRecordFailedFile(File file) {
        // Only files that exist and refuse deletion are recorded, and "mob_analysis.sjbd" is never
        // recorded. Repeated failures append to the list, so "a.iz" becomes "a.iz,b.sjbd".
        if (file != null && file.exists() && !file.delete()) {
            if (!file.getName().equals("mob_analysis.sjbd")) {
                String deleteFiles = StringUtil.isEmptyNull(failedFileNamesText) ? file.getName() : failedFileNamesText + "," + file.getName();
                SPHelperTemp.getInstance().setString(failedFilesKey, deleteFiles);
                failedFileNamesText = deleteFiles;
            }
        }
    }

    private void processZipSources() {
        if (zipFiles != null && !zipFiles.isEmpty()) {
            // 删除已压缩的原始日志文件
            for (File zipFile : zipFiles) {
                deleteOrRecordFailedFile(zipFile);
            }
        }
    }

    @Override
    public void run() {
        // 读取上次删除失败的文件名
        this.failedFileNamesText = SPHelperTemp.getInstance().getString(failedFilesKey, "");
        if (!StringUtil.isEmptyNull(failedFileNamesText)) {
            // Splitting on commas turns the stored text into the skip list used by
            // scanLogDirectory. Arrays.asList returns a fixed-size list, which is only read.
            String[] failedLogs = failedFileNamesText.split(",");
            if (failedLogs != null && failedLogs.length > 0) {
                failedFileNames = Arrays.asList(failedLogs);
            }
        }

        File logs;
        if (config != null && !TextUtils.isEmpty(config.getLogPath())) {
            logs = new File(config.getLogPath());
        } else {
            logs = new File(BEvent.sLogPath);
        }
        // A missing path or one that is not a directory ends the run with no upload and no
        // listener callback.
        if (!logs.exists() || !logs.isDirectory()) {
            return;
        }
        scanLogDirectory(logs);
        // Leftover archives are sent one by one, and pending log files wait for a later run.
        if (leftoverFiles != null && !leftoverFiles.isEmpty()) {
            for (File leftoverFile : leftoverFiles) {
                LOG.d("have leveFile::" + leftoverFile.getName());
                uploadZipFile(leftoverFile, false);
            }
        } else {
            if (pendingFiles == null || pendingFiles.isEmpty()) {
                return;
            }

            prepareUploadFile();
        }
    }

    private void scanLogDirectory(File logs) {
        // The filter is used for its side effects: it deletes stale or unusable files and fills
        // pendingFiles and leftoverFiles, while the returned array is ignored.
        logs.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                long lastModified = pathname.lastModified();
                // The age limit is RESERVE_DAYS whole days in milliseconds, so a value of 7 gives
                // 7 * 24 * 3600 * 1000 = 604,800,000 ms. The long literals stop the product from
                // overflowing int.
                if ((System.currentTimeMillis() - lastModified) >= LogUploadConstants.RESERVE_DAYS * 24 * 3600L * 1000L) {
                    pathname.delete();
                    return false;
                } else if (pathname.length() <= 0 || !pathname.canRead()) {
                    pathname.delete();
                    return false;
                } else {
                    String fileName = pathname.getName();
                    // A .sjbd file is queued only if it reaches minFileSize and is not on the
                    // failed list. Smaller files stay on disk for a later scan, and pendingFiles
                    // is created even when nothing gets added.
                    if (fileName.endsWith(".sjbd") && !fileName.endsWith(".iz")) {
                        if (pendingFiles == null) {
                            pendingFiles = new ArrayList<>();
                        }
                        if (pathname.length() >= minFileSize && (failedFileNames == null || !failedFileNames.contains(fileName))) {
                            pendingFiles.add(pathname);
                        }
                        return true;
                    }
                    // .iz archives from earlier runs are queued for resending unless their
                    // deletion failed before. Files with any other suffix are kept on disk but not
                    // used.
                    if (fileName.endsWith(".iz") && (failedFileNames == null || !failedFileNames.contains(fileName))) {
                        if (leftoverFiles == null) {
                            leftoverFiles = new ArrayList<>();
                        }
                        leftoverFiles.add(pathname);
                    }
                    return false;
                }
            }
        });
    }

    /**
     * 按大小拆分上传文件
     */
    private void prepareUploadFile() {
        // 每次上传的大小不能超过SINGLE_UPLOAD_SIZE（至少上传一个文件）
        LOG.d("prepareUploadFile...");
        if (zipFiles == null) {
            zipFiles = new ArrayList<>();
        }
        // Sizes are added up in list order, and the file that pushes the total past
        // SINGLE_UPLOAD_SIZE is left out unless the batch is still empty, so a single oversized
        // file is still sent alone. With a limit of 100 and sizes 60, 50 and 10, only the 60 file
        // is taken, because 60 + 50 = 110 exceeds the limit.
        long randomSize = 0;
        for (File temp : pendingFiles) {
            randomSize += temp.length();
            if (randomSize > LogUploadConstants.SINGLE_UPLOAD_SIZE && !zipFiles.isEmpty()) {
                break;
            }
            LOG.d("mUploadTempFiles add::" + temp.getName());
            zipFiles.add(temp);
        }
        // A null archive from zipPendingFiles is skipped by the checks at the start of
        // uploadZipFile.
        File file = zipPendingFiles();
        uploadZipFile(file, true);
    }

    /**
     * 上传压缩文件
     **/
    private void uploadZipFile(File file, boolean pending) {
        // Missing or empty archives are skipped without any listener callback.
        if (file == null || !file.exists() || file.length() <= 0) {
            return;
        }
        ByteArrayOutputStream outputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            int netType = Device.getNetType();
            // A network type of -1 is treated as no connection: the listener is told of the
            // failure and the archive stays on disk for the next scan.
            if (netType == -1) {
                if (config != null && config.getUploadListener() != null) {
                    config.getUploadListener().onFail();
                }
                return;
            }
            HttpRequest httpRequest = new HttpRequest(1);
            outputStream = new ByteArrayOutputStream();
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[4096];
            int len;
            // Reads the whole archive into memory, because the request body needs both its length
            // and its digest.
            while ((len = bufferedInputStream.read(buf, 0, buf.length)) > 0) {
                outputStream.write(buf, 0, len);
            }

            String topic;
            if (config != null && !TextUtils.isEmpty(config.getTopic())) {
                topic = config.getTopic();
            } else {
                topic = AnalyticsEventNames.userBehaviorV2;
            }
            byte[] uploadBytes = buildUploadBody(topic, outputStream.toByteArray());
            httpRequest.setPostEntry(uploadBytes);
            BytesPayload result = httpRequest.performRequest(URL.URL_BEHAVIOR_UPLOAD);
            // Success needs HTTP 200 and a JSON "code" of 0; a missing code reads as -1 and counts
            // as a failure.
            if (result != null && result.code == 200) {
                String json = result.text;
                JSONObject object = new JSONObject(json);
                int code = object.optInt("code", -1);
                if (code == 0) {
                    LOG.d("uploadZipFile success");
                    // 上传成功后，删除压缩文件
                    deleteOrRecordFailedFile(file);
                    // The next upload is scheduled after UPLOAD_INTERVAL_MILLIS unless a listener
                    // exists and its onSuccess returns true.
                    if (config == null || config.getUploadListener() == null || !config.getUploadListener().onSuccess()) {
                        BEvent.trigUploadTimer(LogUploadConstants.UPLOAD_INTERVAL_MILLIS, 2, config);
                    }
                } else {
                    LOG.e("uploadZipFile fail because of return code is not zero");
                    if (config != null && config.getUploadListener() != null) {
                        config.getUploadListener().onFail();
                    }
                }
            } else {
                // 上传失败后，zip不删除，留待下次上传
                LOG.e("uploadZipFile fail because of HTTP code is not 200");
                if (config != null && config.getUploadListener() != null) {
                    config.getUploadListener().onFail();
                }
            }
        } catch (JSONException e) {
            // A response that is not valid JSON deletes the archive, so it is not retried, and
            // another upload is scheduled when there is no listener or onFail returns false.
            deleteOrRecordFailedFile(file);
            LOG.e("uploadZipFile fail because of JSONException");
            if (config == null || config.getUploadListener() == null || !config.getUploadListener().onFail()) {
                BEvent.trigUploadTimer(LogUploadConstants.UPLOAD_INTERVAL_MILLIS, 2, config);
            }
        } catch (FileNotFoundException e) {
            // A missing file or an I/O error also deletes the archive, but no further upload is
            // scheduled.
            deleteOrRecordFailedFile(file);
            LOG.e("uploadZipFile fail because of FileNotFoundException");
            if (config != null && config.getUploadListener() != null) {
                config.getUploadListener().onFail();
            }
        } catch (IOException e) {
            deleteOrRecordFailedFile(file);
            LOG.e("uploadZipFile fail because of IOException");
            LOG.E("http", e.getMessage());
            if (config != null && config.getUploadListener() != null) {
                config.getUploadListener().onFail();
            }
        } catch (Exception e) {
            // Any other exception leaves the archive in place, so the next scan re-sends it as a
            // leftover.
            LOG.e("uploadZipFile fail because of Exception", e);
            if (config != null && config.getUploadListener() != null) {
                config.getUploadListener().onFail();
            }
        } finally {
            FILE.close(outputStream);
            FILE.close(bufferedInputStream);
        }
    }

    /**
     * 构造将上传的body，开头为topic和内容的SHA256
     **/
    private byte[] buildUploadBody(String topic, byte[] contents) throws IOException {
        // Builds the text part as "topic=<topic>&messageSHA256=<digest of contents>" and places
        // it, with length prefixes, before the raw archive bytes.
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append("topic=").append(topic).append("&");
        textBuilder.append("messageSHA256=").append(Sha256Util2.getSHA256(contents));
        return packLengthPrefixed(textBuilder.toString(), contents);
    }

}
