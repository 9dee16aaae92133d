/*
 * Manages one cache file on disk for audio playback: it reserves storage for the file, pre-fills
 * it to the full content length, writes incoming data at given offsets, and reports the file to an
 * LRU cache so the cache can evict or keep it. The constructor must run first; createFile opens
 * the file, after which append, length and close act on it. Every file operation holds one lock
 * shared by all instances, so only one cache file is touched at a time.
 */
package unnamed;

import android.util.Base64;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * impl fileOperator
 *
 */
public class FileOperatorImpl implements CloseableResource {
    /**
     * Static, so it serialises file work across every instance, not just within one.
     */
    public static final Object LOCK = new Object();

    private static final String TAG = "ReaderCommon_Audio_Player_FileOperator";

    public File cacheFile;
    /**
     * Stays null until createFile opens it; append, close and length do nothing while it is null.
     */
    public RandomAccessFile file;
    public final FileLruCache lruHandler;

    /**
     * Constructor
     *
     * @param file file
     * @param fileLruCache lruHandler
     * @param cacheInfo cacheInfo
     * @throws IOException exception
     */
    public FileOperatorImpl(File file, FileLruCache fileLruCache, CacheInfo cacheInfo) throws IOException {
        // Fails early because the cache is needed both for freeing space and for refreshing the
        // file later.
        if (fileLruCache == null) {
            Logger.e(TAG, "fileLruHandler is null");
            throw new IOException("fileLruHandler is null");
        } else {
            lruHandler = fileLruCache;
            cacheFile = file;
            String sStreamIV = cacheInfo.getStreamIv();
            // An empty stream IV is replaced by a freshly generated one, stored as Base64 with the
            // default flag (0) in the shared CacheInfo.
            if (StringUtils.isEmpty(sStreamIV)) {
                byte[] sStreamIv = StreamKeyManager.genStreamIv();
                sStreamIV = Base64.encodeToString(sStreamIv, 0);
                cacheInfo.setStreamIv(sStreamIV);
            }

            if (cacheInfo.getVersionCode() == null) {
                cacheInfo.setVersionCode(90311);
            }
        }
    }

    /**
     * Create a local file
     *
     * @throws IOException IOException
     */
    @Override
    public void createFile(long contentLength) throws IOException, PlayerException {
        synchronized (LOCK) {
            // With no target file there is nothing to create, so the call quietly returns.
            if (cacheFile == null) {
                return;
            }
            File dir = cacheFile.getParentFile();
            DiskDirUtils.mkdirFileForPlay(dir);
            // Reuse the existing file if it is already there
            boolean exist = cacheFile.exists();
            cacheFile = exist ? cacheFile : new File(dir, cacheFile.getName());
            // Space is only checked for a new file; an existing one already holds its bytes.
            if (!exist) {
                checkStorageSpace(contentLength, dir, cacheFile.getName());
            }
            // Mode "rwd" makes each content write reach storage before the write call returns.
            file = HrFileUtils.createRandomAccessFile(cacheFile, "rwd");

            // A new file is filled up to contentLength
            if (!exist) {
                // On a failed fill the half-made file is closed and deleted, so a later call
                // starts over as a new file.
                if (!fillFile(contentLength)) {
                    CloseUtils.close(file);
                    file = null;
                    cacheFile.delete();
                    throw new IOException("fill file failed");
                }

                // Tells the LRU cache about the new file so it is counted and can be evicted
                // later.
                lruHandler.refresh(cacheFile);
            }
        }
    }

    private void checkStorageSpace(long contentLength, File sparseNewFile, String fileName)
            throws IOException, PlayerException {
        long storageFreeSize = HrFileUtils.getStorageFreeSize(sparseNewFile.getCanonicalPath());
        // Below the 52428800-byte floor the cache is asked to clear space; if free space is still
        // short, PlayerException 1900001 is thrown.
        if (storageFreeSize < 52428800L) {
            Logger.e(TAG, "Storage size is not enough\uff0c try to clear");

            // if space is not enough, try to clear the cache; if still not enough, fail
            lruHandler.clear(sparseNewFile, 52428800L, fileName);

            storageFreeSize = HrFileUtils.getStorageFreeSize(sparseNewFile.getCanonicalPath());

            if (storageFreeSize < 52428800L) {
                throw new PlayerException(1900001, "Storage size is not enough!");
            }
        }

        // Large content gets a second check: with contentLength 100000000 and 60000000 free, the
        // cache is asked to clear 40000000.
        if (52428800L < contentLength && storageFreeSize < contentLength) {
            lruHandler.clear(sparseNewFile, contentLength - storageFreeSize, fileName);

            long storageFreeSize1 = HrFileUtils.getStorageFreeSize(sparseNewFile.getCanonicalPath());
            if (storageFreeSize1 < contentLength) {
                Logger.e(TAG, "PlayerConfig.MIN_CACHE_SIZE < length, Storage size is not enough! need=" + contentLength
                        + "storageFreeSize=" + storageFreeSize1);
                throw new PlayerException(1900001, "Storage size is not enough!");
            }
        }
    }

    /**
     * Writes zero bytes up to contentLength; for example, 20000 gives writes of 8192, 8192 and
     * 3616. A length of 0 writes nothing and still succeeds.
     */
    private boolean fillFile(long contentLength) {
        OutputStream outputStream = null;
        boolean succ = false;
        try {
            outputStream = HrFileUtils.openOutputStream(cacheFile);
            final int MAX_EVERY_WRITE = 8192;
            byte[] buff = new byte[MAX_EVERY_WRITE];
            int need = 0;
            while (need < contentLength) {
                long leftSize = contentLength - need;
                int everyWriteSize = (leftSize > MAX_EVERY_WRITE) ? MAX_EVERY_WRITE : (int) leftSize;
                outputStream.write(buff, 0, everyWriteSize);
                need = need + MAX_EVERY_WRITE;
            }
            // Only reached when every write succeeded; an IOException leaves this false.
            succ = true;
        } catch (IOException e) {
            Logger.e(TAG, "outputStream  write IOException :", e);
        } finally {
            CloseUtils.close(outputStream);
        }
        return succ;
    }

    @Override
    public void append(byte[] data, long offset, int length) throws PlayerException {
        synchronized (LOCK) {
            if (file == null) {
                return;
            }
            try {
                // Writes land at any offset inside the pre-filled file, so data may arrive out of
                // order.
                file.seek(offset);
                file.write(data, 0, length);
            } catch (IOException e) {
                throw new PlayerException("append file error ", e);
            }
        }
    }

    @Override
    public void close() throws PlayerException {
        synchronized (LOCK) {
            if (file == null) {
                return;
            }
            try {
                // file is not set to null here, so length still reads the closed handle
                // afterwards.
                file.close();

                // Refreshes the LRU entry after closing so the cache sees the file's latest state.
                lruHandler.refresh(cacheFile);
            } catch (IOException e) {
                throw new PlayerException("Error closing file ", e);
            }
        }
    }

    @Override
    public long length() throws PlayerException {
        synchronized (LOCK) {
            if (file == null) {
                // Returns 0 before createFile has opened a file.
                return 0L;
            }
            try {
                return file.length();
            } catch (IOException e) {
                throw new PlayerException("Error reading length of file ", e);
            }
        }
    }
}
