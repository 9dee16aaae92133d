/*
 * Provides file helpers for the player cache: listing a directory as files ordered from oldest to
 * newest modification time, listing and deleting files by name suffix, summing sizes, deleting
 * single files, and refreshing a file's modification time. Touching first tries the commons-io
 * touch and, if that throws, rewrites the file's last byte in place, or recreates the file when it
 * is empty. Several helpers log failures and return an empty or false result instead of throwing.
 */
package com.huawei.reader.common.player.cache.file.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CloseUtils;
import com.huawei.reader.utils.store.HRFileUtils;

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

import org.apache.commons.io.FileUtils;

/**
 * 文件操作
 */
public class Files {
    private static final String TAG = "Player_Files";

    /**
     * Writing the last byte back unchanged counts as a modification, so the modification time
     * advances while the content stays the same; an empty file has no byte to rewrite and is
     * recreated instead. Read or write errors are only logged.
     */
    public static void touchLastByte(File file) throws IOException {
        long t = file.length();

        if (t == 0L) {
            recreateEmptyFile(file);
        } else {
            RandomAccessFile randomAccessFile = null;
            try {
                // "rwd" mode makes each content write go synchronously to the storage device.
                randomAccessFile = HRFileUtils.createRandomAccessFile(file,"rwd");
                randomAccessFile.seek(t - 1L);
                byte b = randomAccessFile.readByte();
                randomAccessFile.seek(t - 1L);
                randomAccessFile.write(b);
            } catch (IOException e) {
                Logger.e(TAG, "modify file failed! ", e);
            } finally {
                close(randomAccessFile);
            }
        }
    }

    /**
     * 关闭
     * @param closeable closeable
     */
    public static void close(Closeable closeable) {
        CloseUtils.close(closeable);
    }

    /**
     * 统计文件大小
     * @param files 文件
     * @return 总大小
     */
    public static long countTotalSize(Collection<File> files) {
        long t = 0L;
        for (File file : files) {
            t += file.length();
        }
        return t;
    }

    /**
     * 重新创建空文件
     * @param file 文件
     * @throws IOException IOException
     */
    public static void recreateEmptyFile(File file) throws IOException {
        // Short-circuit: if the delete fails, creation is not attempted and the call throws.
        if (!file.delete() || !file.createNewFile()) {
            throw new IOException("Error recreate zero-size file ");
        }
    }

    /**
     * 删除
     * @param file 待删除文件
     * @return 删除结果
     */
    public static boolean delete(File file) {
        // Directories are refused rather than deleted; a thrown exception such as a
        // SecurityException is logged and reported as false.
        if (file == null || file.isDirectory()) {
            return false;
        }
        try {
            return file.delete();
        } catch (Exception e) {
            Logger.e(TAG, "delete file error", e);
            return false;
        }
    }

    /**
     * 删除文件
     * @param path 路径
     * @param suffix 后缀
     */
    public static void deleteFileByType(File path, String suffix) {
        try {
            // forceDelete throws on the first file it cannot remove, which ends the loop and
            // leaves the remaining matches in place.
            for (File file : listFilesBySuffix(path, suffix)) {
                FileUtils.forceDelete(file);
            }
        } catch (IOException e) {
            Logger.e(TAG, "deleteFileByType: error", e);
        }
    }

    /**
     * 列出文件
     * @param dir 文件夹
     * @return 该文件夹下的文件
     */
    public static Map<File, Long> listFile(File dir) {
        try {
            List<File> files = new LinkedList<>(Arrays.asList(HRFileUtils.getListFile(dir)));

            if (CollectionUtils.isEmpty(files)) {
                Logger.i(TAG, "listFile: CollectionUtils.isEmpty(files)");
                return new HashMap<>();
            }

            // Modification times are read once into this snapshot so the sort compares fixed
            // values even if a file changes while sorting.
            Map<File, Long> tempFileLastModifyTimeMap = new HashMap<>(files.size());
            for (File file : files) {
                tempFileLastModifyTimeMap.put(file, file.lastModified());
            }

            Collections.sort(files, new LastModifiedComparator(tempFileLastModifyTimeMap));
            // The LinkedHashMap keeps the ascending order, oldest first; for example a at 200 and
            // b at 100 come out as {b=100, a=200}.
            Map<File, Long> targetFileMap = new LinkedHashMap<>(files.size());
            for (File file : files) {
                targetFileMap.put(file, nullToZero(tempFileLastModifyTimeMap.get(file)));
            }
            return targetFileMap;
        } catch (Exception e) {
            Logger.e(TAG, "listFile: ", e);
            return new HashMap<>();
        }
    }

    /**
     * 触摸
     * @param file 文件
     * @throws IOException IOException
     */
    public static void touch(File file) throws IOException {
        // A missing file is left untouched; if the commons-io touch throws, the last-byte rewrite
        // is tried and an IOException from it propagates.
        if (file.exists()) {
            try {
                FileUtils.touch(file);
            } catch (IOException e) {
                touchLastByte(file);
                // A modification time still older than now after the fallback is only logged as a
                // warning.
                if (file.lastModified() < System.currentTimeMillis()) {
                    Logger.w(TAG, "touch error");
                }
            }
        }
    }

    /**
     * 根据后缀列出文件
     * @param dir 文件所在文件夹
     * @param suffix 后缀
     * @return 该文件夹下列出来的文件
     */
    public static List<File> listFilesBySuffix(File dir, String suffix) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return new ArrayList<>();
        }

        File[] files = dir.listFiles(new SuffixFileFilter(suffix));

        // listFiles returns null when the directory cannot be read, which is mapped to an empty
        // list like the no-match case.
        if (CollectionUtils.isEmpty(files)) {
            return new ArrayList<>();
        }

        return Arrays.asList(files);
    }

    /**
     * 文件过滤
     */
    public static class SuffixFileFilter implements FileFilter {
        public String suffix;

        public SuffixFileFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File file) {
            if (file == null || file.isDirectory()) {
                return false;
            }

            return file.getName().endsWith(suffix);
        }
    }

    public static long safeLongValue(Long val) {
        return nullToZero(val);
    }

    public static long nullToZero(Long val) {
        // Unboxing a null Long would throw, so null is mapped to 0.
        return (val == null) ? 0 : val;
    }

    public static final class LastModifiedComparator implements Serializable, Comparator<File> {
        public static final long serialVersionUID = -7107213713539745012L;

        public Map<File, Long> mFileLastModifyMap;

        public LastModifiedComparator(@NonNull Map<File, Long> fileLastModifyMap) {
            mFileLastModifyMap = fileLastModifyMap;
        }

        @Override
        public int compare(File object1, File object2) {
            // Sorts ascending by the snapshot time; a file missing from the map counts as 0 and
            // sorts first.
            return Long.compare(safeLongValue(mFileLastModifyMap.get(object1)),
                    safeLongValue(mFileLastModifyMap.get(object2)));
        }
    }
}
