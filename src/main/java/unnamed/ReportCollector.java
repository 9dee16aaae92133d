/*
 * Gathers a diagnostic report into one zip archive. collect() runs a fixed sequence: create the
 * report directory under the work directory, name the archive from the user name and device id,
 * add common device and app fields to the message map, let the subclass's collectBySelf add its
 * files and messages, write the map as info.json, and zip every registered file. Files are
 * registered through addUploadFile, which keeps their combined size within MAX_UPLOAD_SIZE. Files
 * flagged for deletion are removed only after zipping succeeds.
 */
package unnamed;

import android.os.Build;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportCollector {

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_APP_PLATFORM = "app_platform";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_SCENE_REASON = "scene_reason";
    public static final String KEY_SCENE_REASON_CODE = "scene_reason_code";
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String KEY_BOOK_ID = "book_id";
    public static final String KEY_TS = "ts";
    public static final String KEY_MODEL_NUMBER = "model_number";
    public static final String KEY_ANDROID_RELEASE = "android_release";

    public static final String ZIP_SUFFIX = ".iz";
    public static final long MAX_UPLOAD_SIZE = 4 * 1024 * 1024; // 最大4M

    /** info */
    public Map<String, String> extraMessages;
    /** 场景 */
    public BookAction scene;
    /** 要传送的文件<文件,是否删除> */
    public HashMap<File, Boolean> uploadFiles;

    public long uploadSize;
    public String zipFileName;
    public String reportDir;
    public String showUserMessage;

    /**
     * Both arguments are kept only when both are non-null. Otherwise extraMessages stays null, so
     * common params, added messages and info.json are all skipped, and collect() returns null.
     */
    public ReportCollector(BookAction scene, Map<String, String> extraMessages) {
        if (extraMessages != null && scene != null) {
            this.extraMessages = extraMessages;
            this.scene = scene;
        }
    }

    public abstract void collectBySelf();

    public abstract ReportChecker check();

    public String getShowUserMessage() {
        return showUserMessage;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public void setShowUserMessage(String showUserMessage) {
        this.showUserMessage = showUserMessage;
    }

    private void addCommonParams(Map<String, String> params) {
        // Called with extraMessages, which is non-null only when scene was also set, so scene is
        // non-null here. book_id is always empty, and ts is the collection time in milliseconds.
        if (params == null) {
            return;
        }
        params.put(KEY_USER_ID, Account.getInstance().getUserName());
        params.put(KEY_DEVICE_ID, LaunchTracker.getDeviceId(APP.getAppContext()));
        params.put(KEY_APP_VERSION, Device.APP_UPDATE_VERSION);
        params.put(KEY_NETWORK, DeviceInfor.getNetAndApnType(APP.getAppContext()) + "");
        params.put(KEY_CHANNEL_ID, Device.a);
        params.put(KEY_APP_PLATFORM, Device.c);
        params.put(KEY_SCENE, scene.getCode() + "");
        params.put(KEY_MODEL_NUMBER, DeviceInfor.mModelNumber + "");
        params.put(KEY_ANDROID_RELEASE, Build.VERSION.RELEASE + "");
        params.put(KEY_BOOK_ID, "");
        params.put(KEY_TS, System.currentTimeMillis() + "");
    }

    public void addUploadMessage(String key, String val) {
        if (extraMessages != null) {
            extraMessages.put(key, val);
        }
    }

    /**
     * 添加上传的文件路径
     *
     * @param file 要上传的文件
     */
    public void addUploadFile(File file) {
        addUploadFile(file, false);
    }

    /**
     * 添加上传的文件路径
     *
     * @param file 要上传的文件
     * @param isDelete 用后是否需要删除
     */
    public void addUploadFile(File file, boolean isDelete) {
        if (file == null || !file.exists()) return;

        if (uploadFiles == null) {
            uploadFiles = new HashMap<>();
        }

        // The cap applies to the running total of accepted files, not to each file. With 3 MiB
        // already accepted, a 2 MiB file brings the total to 5 MiB, above the 4 MiB cap, so that
        // file is rejected and the total goes back to 3 MiB. Missing files are ignored.
        uploadSize += FILE.getFileSize(file);
        if (uploadSize <= MAX_UPLOAD_SIZE) {
            uploadFiles.put(file, isDelete);
        } else {
            uploadSize -= file.length();
            LOG.d("文件过大...");
        }
    }

    private void deleteUploadFiles() {
        if (uploadFiles == null || uploadFiles.isEmpty()) {
            return;
        }
        for (Map.Entry<File, Boolean> entry : uploadFiles.entrySet()) {
            // Only files registered with the delete flag are removed; compressFiles calls this
            // only after the archive is finished.
            if (entry.getValue()) {
                entry.getKey().delete();
            }
        }
    }

    private void writeInfoJson(Map<String, String> baseReportParams) {
        if (baseReportParams == null) {
            return;
        }
        try {
            // reportDir must already be set by collect(). info.json is registered with the delete
            // flag and counts toward the size cap. JSON or IO errors are logged, and the report
            // goes on without the file.
            baseReportParams.put("scene_message", scene.getValue());

            String filePath = reportDir + File.separator + "info.json";
            File infoFile = new File(filePath);
            if (!infoFile.exists()) {
                infoFile.createNewFile();
            }
            JSONObject jo = new JSONObject();
            for (Map.Entry<String, String> entry : baseReportParams.entrySet()) {
                jo.put(entry.getKey(), entry.getValue());
            }
            FILE.writeFile(jo.toString().getBytes(), infoFile.getCanonicalPath());
            addUploadFile(infoFile, true);
        } catch (JSONException e) {
            LOG.e("JSONException", e);
        } catch (IOException e) {
            LOG.e("IOException", e);
        }
    }

    /**
     * 复制文件到zip中
     *
     * @param zos 压缩输出流
     * @param file 要压缩的文件
     * @param parentNode 父节点
     */
    public static void addFileToZip(ZipOutputStream zos, File file, String parentNode) throws Exception {
        // A regular file becomes one entry named parentNode plus its file name, copied in 1 KiB
        // chunks. A directory recurses with its own name and a separator appended to the prefix,
        // so the tree layout is kept inside the archive.
        if (!file.isDirectory()) {
            byte[] buffer = new byte[1024];
            InputStream is = new FileInputStream(file);
            try {
                zos.putNextEntry(new ZipEntry(parentNode + file.getName()));
                int length;
                while ((length = is.read(buffer)) != -1) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
            } finally {
                is.close();
            }
        } else {
            for (File childFile : file.listFiles()) {
                addFileToZip(zos, childFile, parentNode + file.getName() + File.separator);
            }
        }
    }

    /**
     * 压缩待上传的文件
     *
     * @return 压缩文件，失败时为null
     */
    public File compressFiles() {
        // 将文件压缩
        if (zipFileName == null || uploadFiles == null || uploadFiles.isEmpty()) {
            return null;
        }
        File file = null;
        ZipOutputStream os = null;
        try {
            file = new File(zipFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new ZipOutputStream(new FileOutputStream(file));
            // A registered directory contributes its children under its name rather than an entry
            // for itself; missing files are skipped.
            for (Map.Entry<File, Boolean> entry : uploadFiles.entrySet()) {
                File f = entry.getKey();
                if (!f.exists()) {
                    continue;
                }
                if (f.isDirectory()) {
                    for (File childFile : f.listFiles()) {
                        addFileToZip(os, childFile, f.getName() + File.separator);
                    }
                } else {
                    addFileToZip(os, f, "");
                }
            }
            os.finish();

            deleteUploadFiles();
        } catch (Exception e) {
            // Any failure deletes the partial archive and returns null, and the upload files are
            // kept because deleteUploadFiles is not reached.
            if (file != null) {
                file.delete();
                file = null;
            }
            LOG.e("compressFile::" + e);
            return null;
        } finally {
            Util.close(os);
        }
        return file;
    }

    public final Map<String, String> collect() {
        reportDir = PATH.getWorkDir() + "report";
        FILE.createDir(reportDir);
        // Because the archive name depends only on the user and the device, a later report
        // overwrites the earlier archive. compressFiles' result is ignored here; callers locate
        // the archive through getZipFileName.
        zipFileName = reportDir + File.separator + Account.getInstance().getUserName() + "_" + LaunchTracker.getDeviceId(APP.getAppContext()) + ZIP_SUFFIX;

        addCommonParams(extraMessages);
        collectBySelf();
        writeInfoJson(extraMessages);
        compressFiles();

        return extraMessages;
    }
}
