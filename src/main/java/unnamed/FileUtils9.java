/*
 * Static file helpers: listing by name suffix, listing sorted by modification time, summing sizes,
 * deleting, and bumping a file's modification time. touch tries HrFileUtils first and falls back
 * to rewriting the file's last byte in place, or to recreating the file when it is empty. listFile
 * snapshots each modification time before sorting so the comparator works on fixed values. Most
 * failures are logged and turned into empty results or false rather than thrown.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class FileUtils9 {

    private static final String TAG = "ReaderCommon_Audio_Player_Files";

    /**
     *
     * @param dir 需要遍历的目录
     * @param suffix 文件后缀, 形如 [.mp3]/[.txt]
     * @return 目录下带该后缀的所有文件
     */
    public static List<File> listFilesWithSuffix(File dir, String suffix) {
        // A null, missing or non-directory argument yields a new, modifiable empty list.
        if (dir == null || !dir.exists()  || !dir.isDirectory()) {
            return new ArrayList<>();
        }
        File[] list = dir.listFiles(new SuffixFileFilter(suffix));
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries in this non-empty case.
        return Arrays.asList(list);
    }


    /**
     * Accepts non-directory entries whose name ends with the suffix exactly as given.
     * String.endsWith is case-sensitive, so ".MP3" does not match ".mp3".
     */
    public static class SuffixFileFilter implements FileFilter {
        public String suffix;

        public SuffixFileFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File pathname) {
            if (pathname == null || pathname.isDirectory()) {
                return false;
            }
            return pathname.getName().endsWith(suffix);
        }
    }


    /**
     * Updates the last-modified time of an existing file; if that fails,
     * rewrites the file's last byte instead.
     *
     * @param file the File that needs to be touched
     */
    public static void touch(File file) throws IOException {
        // A missing file is left alone; touch never creates one.
        if (!file.exists()) {
            return;
        }
        try {
            HrFileUtils.touch(file);
        } catch (IOException exe) {
            rewriteLastByte(file);
            // After the fallback, logs a warning if the modification time is still earlier than
            // the current time.
            if (file.lastModified() < System.currentTimeMillis()) {
                AppLog2.warn3(TAG, "touch error");
            }
        }
    }

    public static void rewriteLastByte(File file) throws IOException {
        RandomAccessFile raf = null;
        long length = file.length();
        // An empty file has no last byte to rewrite, so it is deleted and recreated instead.
        if (length == 0L) {
            recreateEmptyFile(file);
            return;
        }
        try {
            raf = HrFileUtils.createRandomAccessFile(file, "rwd");
            // Example: a 10-byte file seeks to offset 9. readByte moves the pointer to 10, so the
            // second seek returns to 9 before the same byte is written back, which leaves the
            // content unchanged.
            raf.seek(length - 1);
            byte val = raf.readByte();
            raf.seek(length - 1);
            raf.write(val);
        } catch (IOException e) {
        	// Read and write errors are logged and swallowed here, unlike the empty-file path,
        	// which throws.
        	AppLog2.error3(TAG, "modify file failed! ", e);
        } finally {
            FileUtils9.close(raf);
        }
    }

    public static void recreateEmptyFile(File file) throws IOException {
            // Throws when either the delete or the create step returns false.
            if (!file.delete() || !file.createNewFile()) {
                throw new IOException("Error recreate zero-size file ");
            }
    }


    public static void close(Closeable closeable) {
        CloseUtils.close(closeable);
    }

    /**
    *
    * @return 所有文件的总大小
    */
    public static long countTotalSize(Collection<File> list) {
        long size = 0;

        // File.length() is 0 for files that do not exist, so they add nothing. An empty collection
        // yields 0.
        for (File file : list) {
            size += file.length();
        }

        return size;
    }


    /**
     * 按修改时间升序返回文件及其修改时间
     */
    public static Map<File, Long> listFile(File dir, boolean deep) {
        // Any exception while listing or sorting is logged and returns an empty map.
        try {
            List<File> list;
            if (deep) {
               list = new LinkedList<File>(HrFileUtils.getAllListFile(dir));
            } else {
               list = new LinkedList<File>(Arrays.asList(HrFileUtils.getListFile(dir)));
            }
            if (CollectionUtils.isEmpty(list)) {
                AppLog2.info3(TAG, "listFile: ArrayUtils.isEmpty(files)");
                return new HashMap<>();
            }

            //先取一遍原始时间，避免排序过程中修改时间变化导致排序不稳定
            final Map<File, Long> origModifyMap = new HashMap<>(list.size());
            for (File file : list) {
                origModifyMap.put(file, file.lastModified());
            }

            // Sorting uses the snapshot values, so a file modified mid-sort cannot make the
            // comparator answer inconsistently. The LinkedHashMap below then keeps this
            // oldest-first order.
            Collections.sort(list, new FileModifiedComparator(origModifyMap));

            Map<File, Long> map = new LinkedHashMap<File, Long>(list.size());
            for (File file : list) {
                map.put(file, FileUtils9.safeLong(origModifyMap.get(file)));
            }

            return map;
        } catch (Exception e) {
            AppLog2.error3(TAG, "listFile: ", e);
            return new HashMap<>();
        }
    }

    public static long safeLong(Long laseActiveTS) {
        return toLongOrZero(laseActiveTS);
    }

    public static long toLongOrZero(Long laseActiveTS) {
        return laseActiveTS == null ? 0 : laseActiveTS;
    }

    public static final class FileModifiedComparator implements
            Comparator<File>, Serializable {

        public static final long serialVersionUID = -7107213713539745012L;

        public Map<File, Long> mFileLastModifyMap;

        public FileModifiedComparator(@NonNull Map<File, Long> fileLastModifiedMap) {
            mFileLastModifyMap = fileLastModifiedMap;
        }

        @Override
        public int compare(final File file1, final File file2) {
            // Files absent from the map count as time 0 and sort before every file with a positive
            // time.
            long file1Activity = safeLong(mFileLastModifyMap.get(file1));
            long file2Activity = safeLong(mFileLastModifyMap.get(file2));
            return Long.compare(file1Activity, file2Activity);
        }
    }


    /**
     * 删除文件
     * @return 是否删除成功, 如果文件为directory， 则返回false
     */
    public static boolean delete(File file) {
        // Directories are refused rather than deleted. Any exception from delete, such as a
        // SecurityException, is logged and reported as false.
        if (file == null || file.isDirectory()) {
            return false;
        }
        try {
            return file.delete();
        } catch (Exception e) {
            AppLog2.error3(TAG, "delete file error", e);
            return false;
        }
    }

    /**
     * Deletes each non-directory file directly in cacheDir whose name ends with fileType (for
     * example ".mp3"). Subdirectories are not searched, and an exception stops the loop and is
     * only logged.
     */
    public static void deleteFileByType(File cacheDir, String fileType) {
        try {
            List<File> fileList = listFilesWithSuffix(cacheDir, fileType);
            for (File file : fileList) {
                FileUtils8.deleteFile(file);
            }
        } catch (Exception e) {
            AppLog2.error3(TAG, "deleteFileByType: error", e);
        }
    }
}
