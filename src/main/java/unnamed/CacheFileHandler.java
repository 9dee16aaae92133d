/*
 * Backs a player cache file on disk with a RandomAccessFile. createFile opens the file and, for a
 * new file, first makes room on storage, then zero-fills it to the requested length. append writes
 * bytes at given offsets, length reports the size, and close releases the handle and refreshes the
 * file's entry in the FileLruCache. Every method except fillFile and ensureStorage takes the same
 * lock object, so calls on one instance run one at a time. Until createFile has opened the file,
 * append and length only log, returning nothing and 0.
 */
package unnamed;

import com.huawei.reader.common.player.model.PlayerException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 缓存文件处理Handler
 *
 */
public class CacheFileHandler implements CloseableResource {
    // 操作缓存文件的锁
    private final Object lock = new Object();
    // lru cache文件处理对象
    private final FileLruCache lruHandler;
    // 操作缓存的文件
    private File file;
    // 数据文件
    private RandomAccessFile dataFile;

    /**
     * 构造函数
     *
     * @param cacheFile   cacheFile
     * @param lruHandler  lruHandler
     */
    public CacheFileHandler(File cacheFile, FileLruCache lruHandler) {
        // lruHandler may be null. In that case createFile does nothing at all, and close skips the
        // LRU refresh.
        this.lruHandler = lruHandler;
        file = cacheFile;
    }

    /**
     * 追加缓存内容
     *
     * @param buffer 数据内容
     * @param offset 文件追加位置
     * @param size 数据长度
     */
    @Override
    public void append(byte[] buffer, long offset, int size) throws PlayerException {
        // Holding the lock across the seek and the write keeps two appends from different threads
        // from interleaving their position and data.
        synchronized (lock) {
            // If the file is not open (createFile not yet called, or it returned early), the bytes
            // are dropped with only a warning and no exception.
            if (null == dataFile) {
                AppLog2.w("ReaderCommon_Audio_Player_CacheFileHandler", "append: dataFile is null");
                return;
            }

            try {
                // The position is absolute, so bytes land at the caller's offset rather than after
                // the previous write.
                dataFile.seek(offset);
                dataFile.write(buffer, 0, size);
            } catch (IOException e) {
                AppLog2.w("ReaderCommon_Audio_Player_CacheFileHandler", "append: IOException");
                throw new PlayerException("append file error ", e);
            }
        }
    }

    /**
     * 返回缓存文件的大小
     *
     * @return 缓存文件大小
     */
    @Override
    public long length() throws PlayerException {
        synchronized (lock) {
            // An unopened file reports 0 rather than failing, so callers see the same result as
            // for an empty file.
            if (null == dataFile) {
                AppLog2.w("ReaderCommon_Audio_Player_CacheFileHandler", "length: dataFile is null");
                return 0L;
            }

            try {
                return dataFile.length();
            } catch (IOException e) {
                AppLog2.w("ReaderCommon_Audio_Player_CacheFileHandler", "length: IOException");
                throw new PlayerException("Error reading length of file ", e);
            }
        }
    }

    /**
     * 关闭文件
     */
    @Override
    public void close() throws PlayerException {
        synchronized (lock) {
            try {
                // The handle is closed before the LRU refresh. The refresh still runs when
                // dataFile was never opened. An IOException from close jumps to the catch and
                // skips the refresh.
                if (null != dataFile) {
                    dataFile.close();
                }
                if (lruHandler != null) {
                    lruHandler.refresh(file);
                }
            } catch (IOException e) {
                AppLog2.w("ReaderCommon_Audio_Player_CacheFileHandler", "close: IOException");
                throw new PlayerException("Error closing file ", e);
            }
        }
    }

    /**
     * 打开缓存文件；文件不存在时创建并填充到length长度
     *
     * @param length 文件大小
     */
    @Override
    public void createFile(long length) throws IOException, PlayerException {
        // Without an LRU cache the file is neither opened nor created, so dataFile stays null and
        // later append and length calls do nothing.
        if (null == lruHandler) {
            AppLog2.e("ReaderCommon_Audio_Player_CacheFileHandler", "createFile: fileLruHandler is null");
            return;
        }
        synchronized (lock) {
            if (null == file) {
                AppLog2.w("ReaderCommon_Audio_Player_CacheFileHandler", "createFile: file is null");
                return;
            }

            // The parent directory is prepared through DiskDirUtils before the file is opened
            // inside it.
            File dir = file.getParentFile();
            DiskDirUtils.mkdirFileForPlay(dir);

            boolean isAlreadyExist = false;
            // An existing file is reopened as it is, keeping its contents and size. A missing one
            // is replaced by a File of the same name under the parent directory.
            if (file.exists()) {
                isAlreadyExist = true;
            } else {
                File newFile = new File(dir, file.getName());
                file = newFile;
            }

            dataFile = HrFileUtils.createRandomAccessFile(file, "rwd");
            // Only a new file gets the free-space check, the zero fill up to length and an LRU
            // refresh. If ensureStorage throws, dataFile has already been opened but the file is
            // not filled.
            if(!isAlreadyExist) {
                ensureStorage(length, dir, file.getName());
                fillFile(length);
                lruHandler.refresh(file);
            }
        }
    }

    /**
     * 检测存储空间
     *
     * @param length 音频大小
     * @param dir    缓存目录
     */
    private void ensureStorage(long length, File dir, String name) throws IOException, PlayerException {
        // Example: with 30000000 bytes free, which is below the 52428800-byte threshold, the LRU
        // cache is asked to clear 52428800 bytes in dir, passing this file's name along. Free
        // space is then measured again, and PlayerException 1900001 is thrown if it is still below
        // the threshold.
        long storageFreeSize = HrFileUtils.getStorageFreeSize(dir.getCanonicalPath());

        if (storageFreeSize < 52428800L) {
            AppLog2.e("ReaderCommon_Audio_Player_CacheFileHandler", "Storage size is not enough，"
                    + " try to clear");
            lruHandler.clear(dir, 52428800L, name);
            storageFreeSize = HrFileUtils.getStorageFreeSize(dir.getCanonicalPath());
            if (storageFreeSize < 52428800L) {
                throw new PlayerException(1900001,
                        "Storage size is not enough!");
            }
        }
        // This second check applies only to files larger than the threshold. Example: length
        // 80000000 with 60000000 free asks the cache to clear 20000000 bytes, then throws if the
        // fresh measurement is still below length.
        if (52428800L < length && storageFreeSize < length) {
            lruHandler.clear(dir, length - storageFreeSize, name);
            long storageSize = HrFileUtils.getStorageFreeSize(dir.getCanonicalPath());
            if (storageSize < length) {
                AppLog2.e("ReaderCommon_Audio_Player_CacheFileHandler", "PlayerConfig.MIN_CACHE_SIZE < length, "
                        + "Storage size is not enough! " + "need=" + length + "storageFreeSize=" + storageSize);
                throw new PlayerException(1900001,
                        "Storage size is not enough!");
            }
        }
    }

    /**
     * 填充文件大小
     *
     * @param length 文件大小
     * @return 填充结果，true为填充成功，false为填充失败
     */
    private boolean fillFile(long length) {
        // Writes zero bytes in 8192-byte chunks and trims the last one. Example: length 20000
        // writes 8192, 8192 and then 3616 bytes, because on the third pass temp is 20000 - 16384.
        OutputStream outputStream = null;
        boolean result = false;
        try {
            outputStream = HrFileUtils.openOutputStream(file);
            // 文件最大的大小
            final long maxFillLength = length;
            // 填充大小
            final int fillLength = 8192;
            // 当前已填入大小
            int currentFillLength = 0;

            while (currentFillLength < maxFillLength) {
                long temp = maxFillLength - currentFillLength;
                int sendLen = fillLength;
                if (temp < fillLength) {
                    sendLen = (int) temp;
                }

                byte[] buffer = new byte[fillLength];
                outputStream.write(buffer, 0, sendLen);
                currentFillLength += fillLength;
            }
            // result becomes true only after the loop finishes. An IOException is logged and gives
            // false, and the stream is closed in both cases.
            result = true;
        } catch (IOException e) {
            AppLog2.e("ReaderCommon_Audio_Player_CacheFileHandler", "outputStream  write IOException :", e);
        } finally {
            FileUtils9.close(outputStream);
        }

        return result;
    }
}
