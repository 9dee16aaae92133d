/*
 * Static file and directory helpers: fixed app storage paths, copy, move, delete, size accounting,
 * path checks, small text and byte I/O, and zip handling. The path constants are built once in the
 * static block from the application context, so later changes to external storage are not picked
 * up. The size-bounded delete methods pass a remaining byte budget down a recursion and stop once
 * it reaches zero. Plugin unpacking chains isUnsafePath, getUnZipFileTempDir, getZipRealSize and
 * getStorageFreeSize before ZipExtractor does the extraction. createFile and delete are static
 * synchronized, so they share the class lock with each other.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.hms.framework.common.CreateFileUtil;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.utils.store.FileExistsException;
import com.huawei.secure.android.common.util.SecurityCommonException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.EmuiUtils;

public final class HrFileUtils {
    private static final String TAG = "ReaderUtils_Store_HRFileUtils";

    /**
     * Every directory constant below ends with a separator except the SPEAK_ paths. Callers can
     * append a file name to those with the separator, but must add their own separator to the
     * SPEAK_ paths.
     */
    public static final String EXTERNAL_FILES_DIR;

    public static final String EXTERNAL_CACHE_DIR;

    public static final String EPUB_COVER_DIR;

    public static final String PDF_COVER_DIR;

    public static final String DOCUMENTS_DIR;

    public static final String SHARE_DIR;

    public static final String DOWNLOAD_DIR;

    public static final String PLUGINS_DIR;

    public static final String HW_READ_DIR;

    public static final String BOOKSHELF_DIR;

    public static final String EBOOKS_DIR;

    public static final String EBOOKS_CACHE_DIR;

    /**
     * Not final, so any code can reassign it; getFileName splits paths on whatever this holds at
     * call time.
     */
    public static char SEPARATOR_CHAR;

    public static final String SPEAK_DIR;

    public static final String SPEAK_ORI_DIR;

    public static final String SPEAK_WAV_DIR;

    public static final String UPLOAD_WAV_ZIP;

    public static final int NOT_FOUND = -1;

    public static final String UTF8_CHARSET = "UTF-8";

    public static final String CONTENT_FILE_NAME = "content.hrcl";

    /**
     * Pattern used by formatFileSize for nonzero sizes: at most two digits after the point, always
     * shown, for example 1.5 gives "1.50".
     */
    public static final String DECIMAL_PATTERN = "#.00";

    /**
     * isTravelPath looks for this plain form and the encoded form below after it upper-cases the
     * path; "%2F" is already upper case, so a lower-case "..%2f" in the input still matches.
     */
    public static final String PARENT_DIR_PREFIX = "../";

    public static final String ENCODED_PARENT_DIR = "..%2F";

    /**
     * Separator that the suffix helpers search for with lastIndexOf.
     */
    public static final String DOT = ".";

    static {
        // String concatenation with File.separator gives every derived constant below a trailing
        // separator unless noted otherwise.
        EXTERNAL_FILES_DIR = AppContext.getContext().getExternalFilesDir(null) + File.separator;
        EXTERNAL_CACHE_DIR = AppContext.getContext().getExternalCacheDir() + File.separator;
        EPUB_COVER_DIR = EXTERNAL_CACHE_DIR + "EpubCover" + File.separator;
        PDF_COVER_DIR = EXTERNAL_CACHE_DIR + "PdfCover" + File.separator;
        DOCUMENTS_DIR = EXTERNAL_CACHE_DIR + "Documents" + File.separator;
        SHARE_DIR = EXTERNAL_CACHE_DIR + "share" + File.separator;
        // These use a literal "/" rather than File.separator, which gives the same result on
        // Android.
        DOWNLOAD_DIR = EXTERNAL_FILES_DIR + "Download/";
        PLUGINS_DIR = EXTERNAL_FILES_DIR + "plugins/";
        HW_READ_DIR = DOWNLOAD_DIR + "HwRead/";
        BOOKSHELF_DIR = EXTERNAL_FILES_DIR + "Bookshelf/";
        EBOOKS_DIR = EXTERNAL_FILES_DIR + "ebooks/";
        EBOOKS_CACHE_DIR = EXTERNAL_FILES_DIR + "ebooks/cache/";
        SEPARATOR_CHAR = File.separatorChar;
        // Unlike the other directories this has no trailing separator, which is why the three
        // SPEAK_ paths below insert File.separator themselves.
        SPEAK_DIR = EXTERNAL_FILES_DIR + "speak";
        SPEAK_ORI_DIR = SPEAK_DIR + File.separator + "ori";
        SPEAK_WAV_DIR = SPEAK_DIR + File.separator + "wav";
        UPLOAD_WAV_ZIP = SPEAK_DIR + File.separator + "upload_wav.zip";
    }

    /**
     * 删除文件夹下所有文件，获取剩余可删除的size，并返回
     *
     * @param dirPath 文件夹
     * @param delSize 需要删除的大小
     * @return 返回需删除的大小
     */
    public static long deleteAllFilesReturnSize(String dirPath, long delSize) {
        // delSize is a byte budget that counts down. The method returns it minus the bytes
        // actually freed, so a negative result means more was freed than asked.
        if (StringUtils.isEmpty(dirPath)) {
            Logger.e(TAG, "deleteAllFileReturnSize failed because dirPath is  null ");
            return delSize;
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            return delSize;
        }
        if (file.isFile()) {
            // The length is read before delete because a deleted file reports length 0. The budget
            // only shrinks when the delete succeeds.
            long tmp = file.length();
            boolean result = file.delete();
            if (result) {
                delSize -= tmp;
            }
        } else {
            File[] files = file.listFiles();
            if (!CollectionUtils.isEmpty(files)) {
                for (File file1 : files) {
                    if (file1 == null) {
                        continue;
                    }
                    // Recursion threads the budget through every child. Example: budget 100 with
                    // children of 30 and 80 bytes gives 70 after the first and -10 after the
                    // second, so the loop returns at once.
                    delSize = deleteAllFilesReturnSize(FileUtils.getCanonicalPath(file1), delSize);
                    if (delSize <= 0) {
                        // This early return leaves the current directory and its remaining
                        // children in place. Only a directory whose whole listing was walked
                        // reaches the delete below.
                        return delSize;
                    }
                }
            }
            // Deleting a directory only succeeds if it is empty by now, and its own size is never
            // taken off the budget.
            boolean delResult = file.delete();
            if (delResult) {
                Logger.d(TAG, "delete file success ");
            }
        }
        return delSize;
    }

    /**
     * Both files must be non-null (NullPointerException naming "source" or "target") and the
     * source must exist. Nothing is checked about the target's state here.
     */
    public static void checkCopyParams(File source, File target) throws FileNotFoundException {
        Objects.requireNonNull(source, "source");
        Objects.requireNonNull(target, "target");
        if (!source.exists()) {
            throw new FileNotFoundException("Source '" + source + "' does not exist");
        }
    }

    public static void verifyCopySize(File source, File target, long input, long output)
            throws IOException {
        // Used by doCopyFile twice, first with NIO sizes and then with File.length, so a size
        // mismatch seen by either API aborts the copy with an IOException.
        if (input != output) {
            throw new IOException(
                    "Failed to copy full contents from '" + source + "' to '" + target + "'" + " Expected length: " + input + " Actual: " + output);
        }
    }

    public static void cleanDirectory(File directory) throws IOException {
        // listDirectoryFiles throws IllegalArgumentException for a missing or non-directory path
        // and IOException if listing fails, so this method only runs on a real directory.
        File[] files = listDirectoryFiles(directory);
        for (File file : files) {
            CollectionUtils3.deleteFile(file);
        }
        // The directory is listed again after deletion. Any entry still present, including one
        // added meanwhile, turns the result into an IOException, while the directory itself is
        // kept.
        if (!CollectionUtils.isEmpty(directory.listFiles())) {
            throw new IOException("Failed to clean directory " + directory);
        }
    }

    public static void closeStream(Closeable... closeables) {
        // A null varargs array is skipped. Each element goes to IoUtils.close in the order given,
        // so callers pass the outermost wrapper first.
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                IoUtils.close(closeable);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void copyFile(File sourceFile, File targetFile, boolean needVaryDate,
                                CopyOption... copyOptions) throws IOException {
        // Order of checks: nulls and source existence, source not a directory, source and target
        // not the same canonical file, parent directory present, target writable. Only then does
        // doCopyFile touch any data.
        checkCopyParams(sourceFile, targetFile);
        if (sourceFile.isDirectory()) {
            throw new IOException("Source '" + sourceFile + "' exists but is a directory");
        }
        // Canonical paths resolve symlinks and "..", so "a/../b.txt" and "b.txt" count as the same
        // file and the copy is refused instead of copying a file onto itself.
        if (sourceFile.getCanonicalPath().equals(targetFile.getCanonicalPath())) {
            throw new IOException(
                    "Source '" + sourceFile + "' and destination '" + targetFile + "' are the same");
        }
        File parentFile = targetFile.getParentFile();
        if (parentFile != null) {
            // mkdirs returns false when the directory already exists, so failure only counts when
            // the parent is still not a directory afterwards.
            if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination '" + parentFile + "' directory cannot be created");
            }
        }
        if (targetFile.exists() && !targetFile.canWrite()) {
            throw new IOException("Destination '" + targetFile + "' exists but is read-only");
        }
        doCopyFile(sourceFile, targetFile, needVaryDate, copyOptions);
    }

    /**
     * Copies until read returns -1 and returns the number of chars moved. Example: a 10000-char
     * input with an 8192-char buffer takes two writes, 8192 and 1808, and returns 10000.
     */
    public static long copyLarge(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += (long) n;
        }
        return count;
    }

    public static boolean createDir(final String dirName) {
        if (StringUtils.isEmpty(dirName)) {
            return false;
        }
        String creatDir = dirName;
        // A trailing separator is appended before building the File; for example "a/b" and "a/b/"
        // resolve to the same directory.
        if (!dirName.endsWith(File.separator)) {
            creatDir = creatDir + File.separator;
        }
        File dir = new File(creatDir);
        // An existing entry returns true without running mkdirs.
        if (dir.exists()) {
            Logger.d(TAG, "The directory has already exists");
            return true;
        }
        // mkdirs also creates any missing parents, for example SHARE_DIR under an external cache
        // directory that does not exist yet.
        if (dir.mkdirs()) {
            Logger.d(TAG, "create directory success");
            return true;
        }
        Logger.d(TAG, "create directory failed");
        return false;
    }

    /**
     * 创建文件
     *
     * @param fileName 文件路径
     * @return 创建的文件
     */
    public static synchronized File createFile(String fileName) {
        // A blank name returns null rather than throwing, so every caller must handle null.
        if (StringUtils.isBlank(fileName)) {
            return null;
        }

        File file = new File(fileName);
        // An existing path is returned as is, without checking whether it is a file or a
        // directory.
        if (file.exists()) {
            return file;
        }

        File fileDir = file.getParentFile();
        // A bare relative name such as "a.txt" has no parent, so this method returns null for it
        // instead of creating the file in the working directory.
        if (fileDir != null) {
            if (fileDir.isDirectory() || fileDir.mkdirs()) {
                try {
                    // createNewFile returns false if the file appeared between the exists check
                    // above and this call; the method then falls through and returns null.
                    if (file.createNewFile()) {
                        return file;
                    }
                } catch (IOException e) {
                    Logger.e(TAG, "createFile error ", e);
                }
            }
        }

        return null;
    }

    public static RandomAccessFile createRandomAccessFile(String filePath, String model)
            throws IOException {
        // Blank paths throw FileNotFoundException, matching what the RandomAccessFile constructor
        // throws for paths it cannot open.
        if (StringUtils.isBlank(filePath)) {
            throw new FileNotFoundException("name is blank");
        }
        // When DeviceUtils.isPVersion and EmuiUtils.isEMUI9xorHigher both hold and the file exists
        // as an ExternalStorageFile, CreateFileUtil opens it. Every other case, including a file
        // not yet created, falls back to a plain RandomAccessFile.
        if (DeviceUtils.isPVersion() && EmuiUtils.isEMUI9xorHigher()) {
            ExternalStorageFile file = new ExternalStorageFile(filePath);
            if (file.exists()) {
                return CreateFileUtil.newRandomAccessFile(filePath, model);
            }
        }
        return new RandomAccessFile(filePath, model);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void doCopyFile(File srcFile, File destFile, boolean needVaryDate,
                                  CopyOption... copyOptions) throws IOException {
        // Only the destination is checked here; copyFile performs the source and parent checks
        // first. Called directly, this method skips them.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }
        Path source = srcFile.toPath();
        Path target = destFile.toPath();
        // The copy options control overwriting: without REPLACE_EXISTING, Files.copy throws
        // FileAlreadyExistsException when the target exists.
        java.nio.file.Files.copy(source, target, copyOptions);
        verifyCopySize(srcFile, destFile, java.nio.file.Files.size(source),
                java.nio.file.Files.size(target));
        verifyCopySize(srcFile, destFile, srcFile.length(), destFile.length());

        // When needVaryDate is true the target takes the source's modification time, and a failure
        // to set it is an IOException even though the bytes were already copied.
        if (needVaryDate) {
            if (!destFile.setLastModified(srcFile.lastModified())) {
                throw new IOException("Failed setLastModified on " + srcFile);
            }
        }
    }

    /**
     * 删除指定路径文件
     *
     * @param fileName 文件路径
     * @return true：删除成功；false：删除失败
     */
    public static synchronized boolean delete(String fileName) {
        // Holds the same class lock as createFile, so a create and a delete on the same path never
        // run at the same time.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file;
        // Uses the same device condition as createRandomAccessFile. When the ExternalStorageFile
        // does not exist, control falls through to a plain File for the same name.
        if (DeviceUtils.isPVersion() && EmuiUtils.isEMUI9xorHigher()) {
            file = new ExternalStorageFile(fileName);
            if (file.exists()) {
                return CollectionUtils3.deleteFile(file);
            }
        }
        file = new File(fileName);

        return CollectionUtils3.deleteFile(file);
    }

    public static boolean deleteFilesInDir(final String dirPath) {
        // An empty path is the only case that returns false without trying anything. A missing
        // path or a plain file returns true, because nothing needed deleting.
        if (StringUtils.isEmpty(dirPath)) {
            Logger.e(TAG, "deleteFilesInDir failed because dirPath is  null ");
            return false;
        }
        boolean mIsSuccess = true;
        File path = new File(dirPath);

        if (path.exists() && path.isDirectory()) {
            File[] files = path.listFiles();
            if (!CollectionUtils.isEmpty(files)) {
                for (File item : files) {
                    // Because && short-circuits, once one entry fails to delete the later entries
                    // are not attempted and the result stays false. Only direct children are
                    // passed to CollectionUtils3.deleteFile.
                    mIsSuccess = mIsSuccess && CollectionUtils3.deleteFile(item);
                }
            }
        }
        return mIsSuccess;
    }

    /**
     * 删除所有文件夹下的文件，获取剩余可删除的size，并返回
     *
     * @param delSize 需要删除的大小
     * @param files   需要删除的文件列表
     * @return 返回需删除的大小
     */
    public static long deleteFilesWithSize(final long delSize, String... files) {
        // Returns the bytes actually freed, not the budget left. Example: delSize 100 over two
        // paths freeing 60 and then 50 gives remaining -10, the loop stops, and the result is 110.
        if (delSize <= 0) {
            Logger.w(TAG, "deleteFilesWithSize, nothing is deleted because delSize=" + delSize);
            return delSize;
        }
        long remainSize = delSize;
        if (files != null) {
            for (String file : files) {
                // The paths are handled in order, so earlier paths are emptied first; once the
                // budget is used up, later paths are left untouched.
                remainSize = deleteAllFilesReturnSize(file, remainSize);
                if (remainSize <= 0) {
                    break;
                }
            }
        }
        return delSize - remainSize;
    }

    public static void addFilesRecursively(List<File> fileList, File file) {
        // Works together with getAllListFile: regular files are added directly, and every other
        // entry (directories and null slots) goes back through getAllListFile. That method returns
        // an empty list for null and recurses into directories, so the list ends up holding only
        // leaves.
        File[] listFile = file.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (File value : listFile) {
                if (value == null || !value.isFile()) {
                    List<File> filesInFile = getAllListFile(value);
                    if (filesInFile.size() > 0) {
                        fileList.addAll(filesInFile);
                    }
                } else {
                    fileList.add(value);
                }
            }
        }
    }

    public static boolean isUnsafePath(String filePath) {
        // Empty counts as unsafe. Any "..", "./", ".\", ".%2F" or "%00" anywhere rejects the path,
        // so a name such as "a..b.zip" is rejected as well.
        return StringUtils.isEmpty(filePath) || filePath.contains(".%2F")
                || filePath.contains("./") || filePath.contains(".\\") || filePath.contains("..")
                || filePath.contains("%00");
    }

    public static String formatFileSize(long size) {
        String fileSize;
        // Units are decimal powers of 1000. Example: 1536 is at least 1000 and below 1000000, so
        // it becomes 1.536, is formatted as "1.54" and is placed into the reader_util_unit_kb
        // string.
        if (size > 0) {
            DecimalFormat df = new DecimalFormat(DECIMAL_PATTERN);
            if (size < 1000) {
                double result = (double) size;
                fileSize = ResourceUtils.getString(R.string.reader_util_unit_b, df.format(result));
            } else if (size < 1000 * 1000) {
                double result = (double) (size / 1000.0);
                fileSize = ResourceUtils.getString(R.string.reader_util_unit_kb, df.format(result));
            } else if (size < 1000L * 1000L * 1000L) {
                double result = (size / (1000.0 * 1000.0));
                fileSize = ResourceUtils.getString(R.string.reader_util_unit_mb, df.format(result));
            } else {
                double result = (size / (1000.0 * 1000.0 * 1000.0));
                fileSize = ResourceUtils.getString(R.string.reader_util_unit_gb, df.format(result));
            }
        } else {
            // Zero and negative sizes both show as "0.00" with the byte unit.
            DecimalFormat df = new DecimalFormat("0.00");
            fileSize = ResourceUtils.getString(R.string.reader_util_unit_b, df.format(0L));
        }
        return fileSize;
    }

    /**
     * Unlike getListFile, this throws instead of returning an empty array; cleanDirectory relies
     * on it to reject bad input before deleting anything.
     */
    public static File[] listDirectoryFiles(File directory)
            throws IOException {
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }
        return files;
    }

    /**
     * 获取所有文件
     *
     * @param f 文件
     * @return 所有文件
     */
    public static List<File> getAllListFile(File f) {
        // A null argument gives an empty list, and a regular file gives a one-element list
        // containing itself. For a directory, addFilesRecursively collects every regular file
        // beneath it, depth first in listFiles order.
        List<File> fileList = new ArrayList<>();
        if (f == null) {
            return fileList;
        }

        if (f.isDirectory()) {
            addFilesRecursively(fileList, f);
        } else {
            fileList.add(f);
        }
        return fileList;
    }

    public static String getDownLoadFolder() {
        return DOWNLOAD_DIR;
    }

    /**
     * needCache selects the "cache" subdirectory; both results end with "/".
     */
    public static String getEBookDownloadParentDir(boolean needCache) {
        return needCache ? EBOOKS_CACHE_DIR : EBOOKS_DIR;
    }

    public static String getExternalStorageDirectory() {
        // Above API 28 the app-specific external files directory is returned with a trailing
        // separator. On older versions the public storage root is returned without one, so callers
        // should not assume either form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return EXTERNAL_FILES_DIR;
        }
        //noinspection deprecation
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 从所给的文件路径获取文件名
     *
     * @param filePath 所给的文件路径
     * @return 文件名
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        String pathTmp;
        // 去掉文件路径后面的参数部分
        int qIndex = filePath.lastIndexOf('?');
        if (qIndex > 0) {
            pathTmp = filePath.substring(0, qIndex);
        } else {
            pathTmp = filePath;
        }
        int pos = pathTmp.lastIndexOf(SEPARATOR_CHAR);
        if (pos >= 0) {
            pathTmp = pathTmp.substring(pos + 1);
        }
        return pathTmp;
    }

    /**
     * 从所给的文件路径获取文件名不包含后缀
     *
     * @param filePath 所给的文件路径
     * @return 文件名不包含后缀
     */
    public static String getFileNameNoSuffix(String filePath) {
        // Example: "/x/book.tar.gz" gives file name "book.tar.gz", whose last dot leaves
        // "book.tar". ".nomedia" gives an empty string, and a name with no dot is returned
        // unchanged.
        String fileName = getFileName(filePath);
        if (StringUtils.isEmpty(fileName)) {
            return fileName;
        }

        int dotPos = fileName.lastIndexOf(DOT);
        if (dotPos >= 0) {
            fileName = fileName.substring(0, dotPos);
        }
        return fileName;
    }

    /**
     * 获取文件的后缀
     *
     * @param filePath 文件路径
     * @return 文件的后缀
     */
    public static String getFileNameWithoutSuffix(String filePath) {
        // Returns the text after the last dot of the file name, for example "epub" for
        // "/x/book.epub". A name with no dot is returned whole, and an empty or null path gives
        // "".
        String fileName = getFileName(filePath);
        if (StringUtils.isEmpty(fileName)) {
            return fileName;
        }

        int dotPos = fileName.lastIndexOf(DOT);
        if (dotPos >= 0) {
            fileName = fileName.substring(dotPos + 1);
        }
        return fileName;
    }

    public static String getFileSuffix(String filePath) {
        String ext = "";
        // Works on the whole path instead of the file name, without removing a query part. A path
        // without any dot gives "".
        if (!StringUtils.isEmpty(filePath) && filePath.contains(DOT)) {
            int pos = filePath.lastIndexOf(DOT);
            if (pos >= 0) {
                ext = filePath.substring(pos + 1, filePath.length());
            }
        }
        return ext;
    }

    /**
     * 获取指定目录下的文件列表
     *
     * @param f 目录
     * @return 目录下的文件
     */
    public static File[] getListFile(File f) {
        // A null, missing or non-directory argument gives an empty array rather than null.
        if (f == null || !f.exists() || !f.isDirectory()) {
            return new File[0];
        }
        return f.listFiles();
    }

    /**
     * 获取存储剩余空间大小
     *
     * @return 存储剩余空间
     */
    public static long getSDFreeSize() {
        // Measures free space on the volume that holds getExternalStorageDirectory, which depends
        // on the API level as described there.
        String sdCard = getExternalStorageDirectory();
        return getStorageFreeSize(sdCard);
    }

    public static File getShareCacheDirectory() {
        String dirPath = SHARE_DIR;
        File dir = new File(dirPath);
        // createDir is called with the string path, and the File built above is kept when it
        // succeeds. On failure the fallback File under the internal cache directory is returned
        // without being created, so callers should create it before use.
        if (!createDir(dirPath)) {
            Logger.e(TAG, "getShareCacheDirectory: mkdir error");
            File cacheDir = AppContext.getContext().getCacheDir();
            dir = new File(cacheDir, "share");
        }
        return dir;
    }

    public static long getStorageFreeSize(String streamPath) {
        if (StringUtils.isEmpty(streamPath)) {
            return 0L;
        }

        long blockSize;
        long availableBlocks;
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that case and an
            // empty path both report 0 free bytes.
            StatFs statFs = new StatFs(streamPath);
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "getStorageFreeSize error :  ", e);
            return 0L;
        }

        // Example: 1000 available blocks of 4096 bytes gives 4096000 bytes.
        return availableBlocks * blockSize;
    }

    public static String getStringByAssetManager(AssetManager assetManager, String filePath) {
        if (assetManager == null || StringUtils.isEmpty(filePath)) {
            Logger.e(TAG, "getStringByAssetManager failed because assetManager or fileName is  null ");
            return "";
        }

        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream;
        arrayOutputStream = null;
        try {
            inputStream = assetManager.open(filePath);
            // The initial capacity is only a sizing hint; the buffer grows for larger assets. The
            // whole asset is held in memory before it is decoded as UTF-8.
            arrayOutputStream = new ByteArrayOutputStream(51200);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }

            return new String(arrayOutputStream.toByteArray(), UTF8_CHARSET);
        } catch (IOException e) {
            Logger.e(TAG, "getStringByAssetManager error ", e);
        } finally {
            // The in-memory buffer and the asset stream are both closed whether the read succeeds
            // or fails. An empty asset and a failed read both return "", so callers cannot tell
            // them apart.
            closeStream(arrayOutputStream, inputStream);
        }
        return "";
    }

    /**
     * 获取解压目录，如果没有则自己创建
     *
     * @param filePath zip文件路径
     * @return 解压目录
     */
    public static File getUnZipFileTempDir(String filePath) {
        // Validation runs in order: path text, then whether the zip file exists, then the derived
        // name. Each failure is logged and returns null, so unzipPlugin must handle a null
        // directory.
        if (isUnsafePath(filePath)) {
            Logger.w(TAG, "getUnZipFileTempDir fail, filePath is invalid");
            return null;
        }
        File zipFile = new File(filePath);
        if (!zipFile.exists() || zipFile.isDirectory()) {
            Logger.w(TAG, "getUnZipFileTempDir fail, zipFile not exists or is not file");
            return null;
        }
        String fileName = getFileNameNoSuffix(filePath);
        if (StringUtils.isEmpty(fileName)) {
            Logger.w(TAG, "getUnZipFileTempDir fail, fileName is empty");
            return null;
        }
        // The directory is a sibling of the zip. Its name is getFileNameNoSuffix's result
        // plus "_", so /p/plugin.zip gives /p/plugin_. An existing directory is reused as is.
        File tempDir = new File(zipFile.getParentFile(), fileName + "_");
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            Logger.w(TAG, "getUnZipFileTempDir fail, tempDir mkdirs fail");
            return null;
        }
        return tempDir;
    }

    public static long getZipRealSize(String zipFilePath) {
        long fileSize = 0;
        ZipInputStream zipStreamReader = null;
        FileInputStream fIn = null;
        try {
            fIn = new FileInputStream(zipFilePath);
            zipStreamReader = new ZipInputStream(new BufferedInputStream(fIn));
            ZipEntry zipEntry;
            // Sums the uncompressed sizes recorded in the entry headers without extracting
            // anything. Any IOException or IllegalArgumentException gives -1, which unzipPlugin
            // treats as failure.
            while ((zipEntry = zipStreamReader.getNextEntry()) != null) {
                long uncompressSize = zipEntry.getSize();
                fileSize += uncompressSize;
            }
            return fileSize;
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "getZipRealSize exception", e);
            return -1;
        } finally {
            closeStream(zipStreamReader, fIn);
        }
    }

    public static void checkMoveParams(File srcFile, File destFile) throws FileNotFoundException {
        // Same contract as checkCopyParams; the only difference is that the destination's null
        // message says "destination".
        Objects.requireNonNull(srcFile, "source");
        Objects.requireNonNull(destFile, "destination");
        if (!srcFile.exists()) {
            throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
        }
    }

    /**
     * 检查文件是否存在
     *
     * @param filePath filePath
     * @return true:存在 false:不存在
     */
    public static boolean isFileExists(String filePath) {
        if (filePath == null) {
            return false;
        }

        // Delegates to the File overload, so a zero-length file also reports false here.
        return isFileExists(new File(filePath));
    }

    public static boolean isInExternalStorage(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return false;
        }
        // Backslashes become "/" before canonicalization, so "C:\x" style input is compared in the
        // same form as the storage root.
        String formatPath = filePath.replaceAll("\\\\", "/");
        String filePathCanonical = FileUtils.getCanonicalPath(new File(formatPath));
        String sdCardDir;
        // Above API 28 the prefix is a fixed string; earlier versions use the canonical public
        // storage root. The comparison ignores case, so "/Storage/Emulated/0/a" matches
        // "/storage/emulated/0".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            sdCardDir = "/storage/emulated/0";
        } else {
            sdCardDir = FileUtils.getCanonicalPath(Environment.getExternalStorageDirectory());
        }
        return filePathCanonical.toLowerCase(Locale.getDefault())
                .startsWith(sdCardDir.toLowerCase(Locale.getDefault()));
    }

    public static boolean isPathOccupy(File path) {
        if (path == null) {
            return false;
        }

        File rightPath = path;
        // Walks up the parent chain until the parent is null or is a regular file. Example: for
        // "/a/f.txt/c", where "/a/f.txt" is a file, the walk stops at once and the method returns
        // true because a file blocks the directory path.
        while (rightPath.getParentFile() != null && !rightPath.getParentFile().isFile()) {
            // 向上查找，直到父路径为文件或不存在
            rightPath = rightPath.getParentFile();

            if (rightPath == null) {
                return false;
            }
        }

        // 得到父目录是文件: 占用
        return rightPath.getParentFile() != null && rightPath.getParentFile().isFile();
    }

    public static boolean isTravelPath(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            // 路径为空没有安全问题
            return false;
        }
        // Upper-casing and then replacing backslashes makes "a\..\b" and "a/..%2fb" match the
        // constants as "A/../B" and "A/..%2FB".
        String formatPath = filePath.toUpperCase(Locale.ROOT).replaceAll("\\\\", "/");
        // 检测传入路径是否符合要求
        if (formatPath.contains(PARENT_DIR_PREFIX) || formatPath.contains(ENCODED_PARENT_DIR)) {
            return true;
        }

        // The second check runs on the canonical form of the already normalized path, which is
        // expected to have resolved any "../" segment.
        final String paramCanonicalPath = FileUtils.getCanonicalPath(new File(formatPath));

        // 经过getCanonicalPath之后应该不存在 "../" 和 "..%2F"，否则存在安全隐患
        return paramCanonicalPath.contains(PARENT_DIR_PREFIX) || paramCanonicalPath
                .contains(ENCODED_PARENT_DIR);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void moveFile(File srcFile, File destFile) throws IOException {
        // A null or missing source and a directory source are rejected, and so is an existing
        // destination (FileExistsException). A move never overwrites a file.
        checkMoveParams(srcFile, destFile);
        if (srcFile.isDirectory()) {
            throw new IOException("Source '" + srcFile + "' is a directory");
        }
        if (destFile.exists()) {
            throw new FileExistsException("Destination '" + destFile + "' already exists");
        }
        if (destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' is a directory");
        }
        // 重命名失败时改为复制后删除源文件
        boolean rename = srcFile.renameTo(destFile);
        if (!rename) {
            // needVaryDate true keeps the source's modification time on the copy, so the result
            // matches a rename.
            copyFile(srcFile, destFile, true, StandardCopyOption.REPLACE_EXISTING);
            if (!srcFile.delete()) {
                // If the source cannot be deleted, the copy is removed so that only the original
                // file remains, and then the IOException is thrown.
                CollectionUtils3.deleteFile(destFile);
                throw new IOException(
                        "Failed to delete original file '" + srcFile + "' after copy to '" + destFile + '\'');
            }
        }
    }

    /**
     * 以文件输入流的形式打开文件，方便读取数据
     *
     * @param file 要打开的文件
     * @return 文件输入流
     * @throws IOException 当发生I/O错误
     */
    public static FileInputStream openInputStream(File file) throws IOException {
        // A null file is reported as FileNotFoundException with "null" in its message, the same as
        // a missing file.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            } else if (!file.canRead()) {
                throw new IOException("File '" + file + "' cannot be read");
            }
            return new FileInputStream(file);

        } else {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
    }

    public static FileOutputStream openOutputStream(File file) throws IOException {
        // Truncates an existing file; use the two-argument overload to append.
        return openOutputStream(file, false);
    }

    /**
     * 读取文件内容转为字符串
     *
     * @param filePath 文件路径
     * @return 读取的字符串
     */
    public static String readFileToString(String filePath) {

        // Returns null both for a missing file and for a read failure. Per the File overload of
        // isFileExists in this class, a zero-length file also counts as missing, so an empty file
        // would give null instead of "".
        if (!FileUtils.isFileExists(filePath)) {
            Logger.e(TAG, "file is not exist");
            return null;
        }
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            fileInputStream = openInputStream(new File(filePath));
            StringBuilderWriter stringWriter = new StringBuilderWriter();
            // The bytes are decoded as UTF-8 in chunks of up to 8192 chars into an in-memory
            // StringBuilderWriter, so the whole file ends up in memory.
            inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            char[] buffer = new char[1024 * 8];
            copyLarge(inputStreamReader, stringWriter, buffer);
            return stringWriter.toString();
        } catch (IOException e) {
            Logger.e(TAG, "read string content form file failed.");
            return null;
        } finally {
            closeStream(inputStreamReader, fileInputStream);
        }
    }

    /**
     * 修改文件最后修改的时间为当前时间
     *
     * @param file 文件
     * @throws IOException file文件为目录类型或无法设置最后修改时间IOException
     */
    public static void touch(File file) throws IOException {
        if (file != null) {
            if (!file.exists()) {
                // A missing file is created empty by opening and closing an output stream, which
                // also creates missing parent directories.
                openOutputStream(file).close();
            }

            // An existing file keeps its contents; only its modification time changes. A null file
            // is ignored without error.
            boolean success = file.setLastModified(System.currentTimeMillis());
            if (!success) {
                throw new IOException("Unable to set the last modification time for " + file);
            }
        }
    }

    /**
     * 解压文件
     *
     * @param filePath    解压文件
     * @param unZipTmpDir 解压到哪个目录
     * @return 解压是否成功
     */
    public static boolean unzipPlugin(String filePath, File unZipTmpDir) {
        if (isUnsafePath(filePath)) {
            Logger.w(TAG, "unzipPlugin fail, filePath is invalid");
            return false;
        }
        if (unZipTmpDir == null) {
            Logger.w(TAG, "unzipPlugin tempDir is null");
            return false;
        }
        String tmpZipDir;
        try {
            tmpZipDir = unZipTmpDir.getCanonicalPath();
        } catch (IOException e) {
            Logger.e(TAG, "unzipPlugin tempDir getCanonicalPath exception", e);
            return false;
        }
        // 解压前，校验磁盘空间是否充足
        long zipRealSize = getZipRealSize(filePath);
        if (zipRealSize == -1 || zipRealSize >= getStorageFreeSize(tmpZipDir)) {
            Logger.w(TAG, "unzipPlugin storage zipRealSize is -1 or free size not enough");
            return false;
        }
        try {
            // The third argument passed to ZipExtractor.unZip is true. Both a false result and a
            // SecurityCommonException make this method return false.
            if (!ZipExtractor.unZip(filePath, tmpZipDir, true)) {
                Logger.w(TAG, "unzipPlugin unZip fail");
                return false;
            }
        } catch (SecurityCommonException e) {
            Logger.e(TAG, "unzipPlugin unZip exception", e);
            return false;
        }
        return true;
    }

    /**
     * 将字节数组映射到文件
     *
     * @param file file
     * @param data data
     * @throws IOException The exceptions thrown when an exception or error occurs during this process
     */
    public static void writeByteArrayToFile(File file, byte[] data, boolean append) throws IOException {
        if (file == null || data == null) {
            throw new IOException("File or data is null");
        }
        OutputStream out = null;
        try {
            // openOutputStream creates missing parents. append false truncates the file first.
            out = openOutputStream(file, append);
            out.write(data, 0, data.length);
        } catch (IOException e) {
            // Any IOException from opening or writing comes out as an IOException with this fixed
            // message.
            throw new IOException("writeByteArrayToFile error");
        } finally {
            closeStream(out);
        }
    }

    /**
     * 将内容写入本地文件
     *
     * @param content content
     * @param path    path
     * @return true：内容写入本地文件成功；false：内容写入本地文件失败
     */
    public static boolean writeToLocalContent(String content, String path) {
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(path)) {
            Logger.e(TAG, "writeToLocalContent failed because content or path is  null ");
            return false;
        }
        File file = new File(path);
        FileOutputStream mOutputStream = null;
        OutputStreamWriter mOutputStreamWriter = null;
        BufferedWriter mBufferedWriter = null;
        try {
            // Missing parent directories and the file are created first; the log lines only record
            // success, and failure surfaces when the stream below is opened.
            if (!file.getParentFile().exists()) {
                boolean result = file.getParentFile().mkdirs();
                if (result) {
                    Logger.d(TAG, "mkdir success ");
                }
            }
            if (!file.exists()) {
                boolean result = file.createNewFile();
                if (result) {
                    Logger.d(TAG, "createNewFile success ");
                }
            }
            // The stream is opened without append, so existing content is replaced by the new
            // UTF-8 text.
            mOutputStream = new FileOutputStream(file);
            mOutputStreamWriter = new OutputStreamWriter(mOutputStream, UTF8_CHARSET);
            mBufferedWriter = new BufferedWriter(mOutputStreamWriter);
            mBufferedWriter.write(content);
            mBufferedWriter.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "writeToLocalContent error ", e);
            return false;
        } finally {
            // The writers are closed outermost first, so the BufferedWriter closes before the
            // streams it wraps.
            closeStream(mBufferedWriter, mOutputStreamWriter, mOutputStream);
        }
    }

    /**
     * 将指定目录zip到指定文件
     *
     * @param folderPath   指定目录路径信息
     * @param zipFilePath  指定文件路径信息
     * @throws FileNotFoundException FileNotFoundException
     */
    public static void zipFolder(String folderPath, String zipFilePath)
            throws FileNotFoundException {

        File folder = new File(folderPath);
        if (!folder.exists() || !folder.isDirectory()) {
            return;
        }

        // Only direct children are added, each under its bare name; the zip has no nested folders.
        File[] files = folder.listFiles();
        // 目录为空时不生成zip文件
        if (CollectionUtils.isEmpty(files)) {
            return;
        }

        FileInputStream fis = null;
        // A FileNotFoundException from creating the zip file reaches the caller. IOExceptions
        // after this point are only logged, so a partly written zip may remain.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            for (File file : files) {
                ZipEntry entry = new ZipEntry(file.getName());
                zos.putNextEntry(entry);
                fis = new FileInputStream(file);
                int len;
                byte[] buffer = new byte[1024 * 4];
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                fis.close();
                zos.closeEntry();
            }
        } catch (IOException e) {
            Logger.e(TAG, "zipFiles failed.");
        } finally {
            closeStream(zos, fis);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return true:存在 false:不存在
     * 判断文件是否存在 文件长度为0 算不存在
     */
    public static boolean isFileExists(File file) {
        if (file == null) {
            return false;
        }
        try {
            // Any exception from the checks, such as a SecurityException from the file system, is
            // logged and reported as not existing.
            return file.exists() && file.isFile() && file.length() > 0;

        } catch (Exception ex) {
            Logger.e(TAG, "isFileExists:", ex);
            return false;
        }
    }

    /**
     * 缓冲写入
     *
     * @param file   文件
     * @param append 是否追加写入
     * @return 文件输出流
     * @throws IOException 文件不存在、文件是目录，无权访问，打开通道失败
     */
    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        if (file == null) {
            throw new IOException("File is null");
        }
        // An existing target has to be a writable regular file. A missing target only has its
        // parent created; FileOutputStream creates the file itself.
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs returns false when the directory already exists, so the error is raised only
            // when the parent is still not a directory afterwards.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        return new FileOutputStream(file, append);
    }

    public static RandomAccessFile createRandomAccessFile(File file, String mode) throws IOException {
        if (file == null) {
            throw new FileNotFoundException("Invalid file path");
        }
        // The canonical path goes to the String overload, so the device-specific branch there sees
        // the resolved path.
        return createRandomAccessFile(file.getCanonicalPath(), mode);
    }

    /**
     * 是否大于1M(1024*1024) 小于等于的不算
     *
     * @param size size
     * @return true 大于  false：小于或者等于
     */
    public static boolean isBigOneMB(long size) {
        // The int product 1048576 does not overflow. Example: 1048576 gives false and 1048577
        // gives true.
        return size > 1024 * 1024;
    }

    /**
     * In-memory Writer that appends to a StringBuilder; readFileToString uses it to collect
     * decoded text.
     */
    public static class StringBuilderWriter extends Writer implements Serializable {
        public static final long serialVersionUID = 4828185176245283331L;

        /**
         * Public and returned by getBuilder, so callers can read or change the collected text
         * directly.
         */
        public final StringBuilder builder;

        public StringBuilderWriter() {
            builder = new StringBuilder();
        }

        public StringBuilder getBuilder() {
            return builder;
        }

        @Override
        public String toString() {
            return builder.toString();
        }

        @Override
        public void write(String value) {
            // The write overloads ignore a null argument, while the append overloads pass null on
            // to StringBuilder, which appends the text "null".
            if (value != null) {
                builder.append(value);
            }
        }

        @Override
        public void write(char[] value, int offset, int count) {
            if (value != null) {
                builder.append(value, offset, count);
            }
        }

        @Override
        public Writer append(char value) {
            builder.append(value);
            return this;
        }

        @Override
        public Writer append(CharSequence value) {
            builder.append(value);
            return this;
        }

        @Override
        public Writer append(CharSequence value, int start, int end) {
            builder.append(value, start, end);
            return this;
        }

        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }
    }
}
