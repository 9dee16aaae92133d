/*
 * Receives downloaded audio chunks and writes them to cache files, creating each writer lazily on
 * the first chunk that needs it. DRM-flagged chunks go to one file under cacheDir, sized as the
 * segment length minus the file header. Other chunks are written twice: to a plain file at the
 * segment's own path, and to an encrypted copy under cacheDir keyed with cacheKey and a Base64
 * form of the current stream key. Write errors are logged and rethrown, with interruptions passed
 * through unchanged, and close() releases both writers.
 */
package unnamed;

import android.util.Base64;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.excp.HandleDataException;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import com.huawei.hvi.ability.component.log.Logger;

public class CacheDataHandler implements ReceiverListener {
    private static final String TAG = "ReaderCommon_Audio_Player_CacheDataHandler";

    private String cacheKey;

    private File cacheDir;

    private EncryptedFileHandler encryptedCache;

    private CacheFileHandler fileCache;

    /**
     * Read once, when the instance is built, so the key current at that moment serves the whole
     * encrypted file.
     */
    private String encodedKey = Base64.encodeToString(StreamKeyManager.getCurrentKeyBean().getKey(), Base64.DEFAULT);

    public CacheDataHandler(String cacheKey, File cacheDir) {
        this.cacheKey = cacheKey;
        this.cacheDir = cacheDir;
    }

    @Override
    public void onReceiverData(DownloadChunk chunk) throws HandleDataException, InterruptedIOException {
        // A null chunk or segment is skipped with only a log entry, so nothing is thrown to the
        // caller.
        if (chunk == null || chunk.getSegmentInfo() == null) {
            Logger.e(TAG, "onReceiverData: param error");
            return;
        }

        SegmentInfo segmentInfo = chunk.getSegmentInfo();
        try {
            int drmFlag = chunk.getDrmFlag();
            if (PlayerUtils.isDrmFlag(drmFlag)) {
                FileHeader fileHeader = chunk.getFileHeaderRsp();
                if (fileHeader == null) {
                    Logger.e(TAG, "drm, fileHeaderRsp is null");
                    return;
                }

                // Built only on the first DRM chunk; later chunks append to the same file, so one
                // handler serves one segment.
                if (fileCache == null) {
                    fileCache = new CacheFileHandler(cacheDir,
                            new FileLruCache(new CacheSizeLimit(600 * 1024 * 1024, 50 * 1024 * 1024)));
                    fileCache.createFile(segmentInfo.getFileLength() - fileHeader.getHeadLength());
                }

                fileCache.append(chunk.getBuffer(), chunk.getOffset(), chunk.getLength());
            } else {
                if (fileCache == null) {
                    fileCache = new CacheFileHandler(new File(segmentInfo.getFilePath()),
                            new FileLruCache(new CacheSizeLimit(600 * 1024 * 1024, 50 * 1024 * 1024)));
                    fileCache.createFile(segmentInfo.getFileLength());
                }
                fileCache.append(chunk.getBuffer(), chunk.getOffset(), chunk.getLength());

                if (encryptedCache == null) {
                    encryptedCache = new EncryptedFileHandler(cacheDir, new FileLruCache(new CacheSizeLimit(600 * 1024 * 1024, 50 * 1024 * 1024)),
                            cacheKey, encodedKey);
                    encryptedCache.createFile(segmentInfo.getFileLength());
                }
                encryptedCache.append(chunk.getBuffer(), chunk.getOffset(), chunk.getLength());
            }
        } catch (InterruptedIOException e) {
            Logger.e(TAG, "onReceiverData InterruptedIOException");
            // Rethrown as is, so callers see the interruption itself rather than a
            // HandleDataException.
            throw e;
        } catch (PlayerException | IOException e) {
            Logger.e(TAG, "onReceiverData", e);
            // Other failures are wrapped; the original cause reaches only the log.
            throw new HandleDataException("onReceiverData error");
        }
    }

    /**
     * Close failures are logged and swallowed, so a failure on the first writer does not stop the
     * second from closing.
     */
    private void closeResource(CloseableResource resource) {
        if (resource == null) {
            return;
        }

        try {
            resource.close();
        } catch (PlayerException e) {
            Logger.e(TAG, "close: ", e);
        }
    }

    public void close() {
        closeResource(fileCache);
        closeResource(encryptedCache);
    }
}
