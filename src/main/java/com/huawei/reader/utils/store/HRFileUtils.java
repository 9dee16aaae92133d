/*
 * Static storage helpers: path constants built from the external files and cache directories, file
 * and directory creation and deletion, cleanup limited by size, free-space queries, and text
 * reading and writing. deleteFilesWithSize calls deleteAllFileReturnSize, which recurses
 * depth-first and passes the remaining byte budget down through each call, so cleanup stops as
 * soon as enough bytes are freed. createFile and delete are static synchronized and share the
 * class lock, so neither runs while the other holds it. The text helpers catch IOException, log
 * it, and report failure through their return value. They close streams with closeStream.
 */
package com.huawei.reader.utils.store;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.hms.framework.common.CreateFileUtil;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.BuildUtils;
import unnamed.CloseUtils;
import unnamed.FileUtils2;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.reader.utils.appinfo.PluginUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

public final class HRFileUtils {
    /**
     * Read once when the class is initialized. Concatenating with an empty string turns the
     * returned File into a String, and the path constants below are built from it.
     */
    public static final String EXTERNAL_APP_FILES_PATH = AppContext.getContext().getExternalFilesDir(null) + "";
    /**
     * Ends with a separator so that folder names can be appended directly.
     */
    public static final String APP_FILES_DIR_PATH = EXTERNAL_APP_FILES_PATH + File.separator;
    public static final String CACHE_PATH = APP_FILES_DIR_PATH + "playerCache";
    public static final String CACHE_READER_PATH = APP_FILES_DIR_PATH + "hwreader";
    public static final String EXTERNAL_APP_CACHE_FILES_PATH = AppContext.getContext().getExternalCacheDir() + "";
    public static final String APP_CACHE_DIR_PATH = EXTERNAL_APP_CACHE_FILES_PATH + File.separator;
    public static final String APP_DOWNLOAD = APP_FILES_DIR_PATH + "Download/";
    public static final String APP_DOWNLOAD_SDK = APP_DOWNLOAD + "HwRead/";
    public static final String APP_BOOKSHELF = APP_FILES_DIR_PATH + "Bookshelf/";
    /**
     * Public and mutable. getFileName splits on this character, so changing it changes which part
     * of a string getFileName returns.
     */
    public static char fileSeparatorChar = File.separatorChar;
    private static final String TAG = "ReaderUtils_Store_HRFileUtils";
    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * 删除指定路径下的文件，直到删除的大小达到要求
     *
     * @param dirPath  文件路径
     * @param size     要删除文件的大小
     * @return 返回剩余需删除的大小
     */
    public static long deleteAllFileReturnSize(String dirPath, long size) {
        // Returns how many bytes are still to be freed. The value can go negative when a deleted
        // file is larger than the remaining budget.
        long localSize = size;
        if (StringUtils.isEmpty(dirPath)) {
            Logger.e(TAG, "deleteAllFileReturnSize failed because dirPath is  null ");
            return localSize;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            return localSize;
        }
        if (file.isFile()) {
            // The length is read before deletion and subtracted only if delete succeeds. For
            // example, a budget of 100 and a 40-byte file leave 60.
            long delFileSize = file.length();
            if (file.delete()) {
                localSize -= delFileSize;
            }

            return localSize;
        }
        File[] childFile = file.listFiles();
        if (!CollectionUtils.isEmpty(childFile)) {
            long lastSize = localSize;
            for (File item : childFile) {
                if (item == null) {
                    continue;
                }
                // Children are visited depth-first with the shrinking budget. Once the budget
                // reaches zero or below, the method returns at once and leaves the remaining
                // siblings and this directory in place.
                lastSize = deleteAllFileReturnSize(FileUtils2.getCanonicalPath(item), lastSize);
                if (lastSize <= 0) {
                    return lastSize;
                }
            }
            localSize = lastSize;
        }
        // File.delete removes a directory only when it is empty. Removing a directory entry never
        // reduces the budget.
        if (file.delete()) {
            Logger.d(TAG, "delete file success ");
        }
        return localSize;
    }

    /**
     * 关闭流对象
     *
     * @param closeables 要关闭的对象
     */
    public static void closeStream(Closeable... closeables) {
        // A null array is ignored. Otherwise each element is passed to CloseUtils.close in the
        // given order, so callers list the outermost wrapper first.
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            CloseUtils.close(c);
        }
    }

    /**
     * 创建目录（可创建多级目录）
     *
     * @param dirPath 路径
     * @return true 创建成功 false 创建失败
     */
    public static boolean createDir(String dirPath) {
        String tempDirPath = dirPath;
        if (StringUtils.isEmpty(tempDirPath)) {
            return false;
        }

        if (!tempDirPath.endsWith(File.separator)) {
            tempDirPath = tempDirPath + File.separator;
        }

        File dir = new File(tempDirPath);
        // Any existing entry at the path counts as success, whether it is a directory or a regular
        // file.
        if (dir.exists()) {
            Logger.d(TAG, "The directory has already exists");
            return true;
        }

        if (dir.mkdirs()) {
            Logger.d(TAG, "create directory success");
            return true;
        }

        Logger.d(TAG, "create directory failed");
        return false;
    }

    /**
     * 创建File，如果文件已经存在，直接返回
     *
     * @param filePath 文件路径
     * @return 文件，创建失败返回null
     */
    public static synchronized File createFile(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return null;
        }

        File file = new File(filePath);
        // An existing entry is returned unchanged, even if it is a directory.
        if (file.exists()) {
            return file;
        }
        File parentFile = file.getParentFile();
        // A null parent means the path has no directory part. Otherwise the parent must already be
        // a directory or be successfully created.
        if (parentFile == null || (!parentFile.isDirectory() && !parentFile.mkdirs())) {
            return null;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check, and that
            // case falls through to null.
            if (file.createNewFile()) {
                return file;
            }
        } catch (Exception e) {
            Logger.e(TAG, "createFile error ", e);
        }

        return null;
    }

    /**
     * 创建RandomAccessFile
     *
     * @param filePath 文件路径
     * @param mode 模式
     * @return RandomAccessFile
     * @throws IOException IO异常
     */
    public static RandomAccessFile createRandomAccessFile(String filePath, String mode) throws IOException {
        return CreateFileUtil.newRandomAccessFile(filePath, mode);
    }

    /**
     * 创建RandomAccessFile
     *
     * @param file 文件
     * @param mode 模式
     * @return RandomAccessFile
     * @throws IOException IO异常
     * @throws FileNotFoundException 文件未找到异常
     */
    public static RandomAccessFile createRandomAccessFile(File file, String mode) throws IOException {
        // A null file fails with FileNotFoundException. Otherwise the canonical path is passed to
        // the String overload, and getCanonicalPath itself may throw IOException.
        if (file == null) {
            throw new FileNotFoundException("Invalid file path");
        } else {
            return createRandomAccessFile(file.getCanonicalPath(), mode);
        }
    }

    /**
     * 判断文件是否存在且有效
     *
     * @param file 文件
     * @return true 文件存在并有效 false 文件不存在或者无效
     */
    public static boolean isFileExists(File file) {
        try {
            // A zero-length file counts as missing. A runtime exception raised by these checks is
            // logged and also gives false.
            if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "isFileExists:", e);
        }

        return false;
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     * @return true 成功 false 失败
     */
    public static synchronized boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // When BuildUtils.isPVersion() holds, the path is wrapped in ExternalStorageFile;
        // otherwise a plain File is used. Both are passed to FileUtils2.deleteFile.
        if (BuildUtils.isPVersion()) {
            return FileUtils2.deleteFile(new ExternalStorageFile(path));
        }
        return FileUtils2.deleteFile(new File(path));
    }

    /**
     * 删除指定路径下的所有文件
     *
     * @param dirPath 文件路径
     * @return true 成功 false 失败
     */
    public static boolean deleteFilesInDir(String dirPath) {
        if (StringUtils.isEmpty(dirPath)) {
            Logger.e(TAG, "deleteFilesInDir failed because dirPath is  null ");
            return false;
        }

        File dirFile = new File(dirPath);
        boolean deleteSuccess = true;
        // A missing path or a regular file leaves deleteSuccess true, so the method returns true
        // without deleting anything.
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] childFiles = dirFile.listFiles();
            if (!CollectionUtils.isEmpty(childFiles)) {
                for (File item : childFiles) {
                    // Because && short-circuits, once one child fails to delete, later children
                    // are not attempted and the result stays false.
                    deleteSuccess = deleteSuccess && FileUtils2.deleteFile(item);
                }
            }
        }
        return deleteSuccess;
    }

    /**
     * 删除文件至指定大小
     *
     * @param delSize 需删除的大小
     * @param dirp    文件路径
     * @return delSize 删除文件的大小
     */
    public static long deleteFilesWithSize(long delSize, String... dirp) {
        // A budget of zero or less is returned unchanged.
        if (delSize <= 0) {
            Logger.w(TAG, "deleteFilesWithSize, nothing is deleted because delSize=" + delSize);
            return delSize;
        }

        long remain = delSize;
        if (dirp != null) {
            for (String p : dirp) {
                // Paths are processed in argument order and share one budget. Empty or null paths
                // are logged by deleteAllFileReturnSize and leave the budget unchanged.
                remain = deleteAllFileReturnSize(p, remain);

                if (remain <= 0) {
                    break;
                }
            }
        }

        // Returns the bytes freed, which can exceed delSize. For example, with delSize 100 and a
        // 150-byte first file, remain becomes -50 and the result is 150.
        return delSize - remain;
    }

    public static String getExternalStorageDirectory() {
        // Android 10及以上返回以分隔符结尾的路径
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return APP_FILES_DIR_PATH;
        }
        return EXTERNAL_APP_FILES_PATH;
    }

    /**
     * 获取下载文件夹的路径，区分听SDK
     *
     * @return 下载文件夹路径
     */
    public static String getDownLoadFolder() {
        // APP_DOWNLOAD_SDK is returned only when isListenSDK holds together with either of the two
        // app checks.
        if (PluginUtils.isListenSDK() && (PluginUtils.isHwIReaderApp() || PluginUtils.isHimovieApp())) {
            return APP_DOWNLOAD_SDK;
        }
        return APP_DOWNLOAD;
    }

    /**
     * 格式化文件大小
     *
     * @param fileS 文件大小
     * @return String 文件大小字符串
     */
    public static String formatFileSize(long fileS) {
        // Uses decimal (1000-based) units and two fixed decimals. For example, 1536000 gives 1.536
        // MB, formatted as "1.54MB", and 999 gives "999.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS > 0) {
            if (fileS < 1000) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1000000) {
                fileSizeString = df.format((double) fileS / 1000) + "KB";
            } else if (fileS < 1000000000) {
                fileSizeString = df.format((double) fileS / 1000000) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1000000000) + "GB";
            }
        } else {
            // Zero and negative sizes both give "0.00B".
            fileSizeString = "0.00B";
        }

        return fileSizeString;
    }

    /**
     * 获取sd卡可用空间大小
     *
     * @return 空间大小，单位为b
     */
    public static long getSDFreeSize() {
        return getStorageFreeSize(getExternalStorageDirectory());
    }

    /**
     * 获取磁盘可用空间大小
     *
     * @param path 要查询空间大小的目录
     * @return 可用空间大小，单位为b
     */
    public static long getStorageFreeSize(String path) {
        long canUserFreeSize;
        try {
            if (StringUtils.isEmpty(path)) {
                return 0;
            }

            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            long avaliableBlocks = stat.getAvailableBlocksLong();
            // Free bytes equal block size times available blocks, for example 4096 × 1000 =
            // 4096000. An invalid path makes StatFs throw IllegalArgumentException, and that case
            // returns 0.
            canUserFreeSize = blockSize * avaliableBlocks;

        } catch (IllegalArgumentException e) {
            canUserFreeSize = 0;
            Logger.e(TAG, "getStorageFreeSize error :  ", e);
        }
        return canUserFreeSize;
    }

    /**
     * 通过AssetManager获取文本String数据
     *
     * @param assetManager AssetManager
     * @param fileName 文件名称
     * @return String数据
     */
    public static String getStringByAssetManager(AssetManager assetManager, String fileName) {
        if (assetManager == null || StringUtils.isEmpty(fileName)) {
            Logger.e(TAG, "getStringByAssetManager failed because assetManager or fileName is  null ");
            return "";
        }
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = assetManager.open(fileName);
            // The buffer grows past its 50 KB starting capacity, so asset size is not capped.
            // Bytes are copied in 1 KB chunks until read returns -1.
            bos = new ByteArrayOutputStream(50 * 1024);

            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Decoding happens only after every byte has been read, so multi-byte UTF-8 characters
            // that are split across chunks still decode correctly.
            return new String(bos.toByteArray(), DEFAULT_CHARSET);
        } catch (IOException e) {
            Logger.e(TAG, "getStringByAssetManager error ", e);
            return "";
        } finally {
            // Runs on both the return path and the error path.
            closeStream(bos, is);
        }
    }

    /**
     * 获取文件名字
     *
     * @param url url
     * @return String
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String filePath = url;

        // Cuts at the last '?' only when the '?' is not the first character, then keeps the text
        // after the last separator. With '/' as the separator, "a/b/c.png?x=1" gives "c.png". A
        // string containing neither character is returned whole.
        int startIndex = filePath.lastIndexOf('?');
        if (startIndex > 0) {
            filePath = filePath.substring(0, startIndex);
        }

        startIndex = filePath.lastIndexOf(fileSeparatorChar);
        if (startIndex >= 0) {
            filePath = filePath.substring(startIndex + 1);
        }

        return filePath;
    }

    /**
     * 获取文件夹下list文件
     *
     * @param pathFile 文件夹
     * @return File[] list文件
     */
    public static File[] getListFile(File pathFile) {
        // Starts as an empty array, so a null input, a missing path or a non-directory yields no
        // entries.
        File[] filelist = new File[0];
        if (pathFile != null && pathFile.exists() && pathFile.isDirectory()) {
            filelist = pathFile.listFiles();
        }
        return filelist;
    }

    /**
     * 将String内容写入到File中
     * 注：内部执行IO操作，切勿在主线程中执行该方法
     *
     * @param content 文件内容
     * @param filePath 文件地址
     * @return true 写入成功 false 写入失败
     */
    public static boolean writeToLocalContent(String content, String filePath) {
        // Empty content is rejected, so this method can't be used to write an empty file.
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(filePath)) {
            Logger.e(TAG, "writeToLocalContent failed because content or path is  null ");
            return false;
        }

        File file = new File(filePath);
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            // These creation steps only log on success. A failure here is not reported separately,
            // because the FileOutputStream below either opens the file or throws IOException.
            if (!file.getParentFile().exists() && file.getParentFile().mkdirs()) {
                Logger.d(TAG, "mkdir success ");
            }
            if (!file.exists() && file.createNewFile()) {
                Logger.d(TAG, "createNewFile success ");
            }
            // The stream opens without append, so any existing content is replaced.
            fileOutputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, DEFAULT_CHARSET);
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "writeToLocalContent error ", e);
            return false;
        } finally {
            // The outermost writer is closed first, so buffered data goes into streams that are
            // still open.
            closeStream(bufferedWriter, outputStreamWriter, fileOutputStream);
        }
    }

    /**
     * 读取文件，使用commons-io的FileUtils提供的readFileToString方法
     * 注：内部执行IO操作，切勿在主线程中执行该方法
     *
     * @param filePath 文件地址
     * @return String 文件内容字符串
     */
    public static String readFileToString(String filePath) {
        if (!FileUtils2.isFileExists(filePath)) {
            Logger.e(TAG, "file is not exist");
            // A missing file and a failed read both return null, so callers must check for null.
            return null;
        }

        String content;
        try {
            // Reads the whole file into memory, decoded as UTF-8.
            content = org.apache.commons.io.FileUtils.readFileToString(new File(filePath), DEFAULT_CHARSET);
        } catch (IOException e) {
            content = null;
            Logger.e(TAG, "read string content form file failed.");
        }
        return content;
    }
}
