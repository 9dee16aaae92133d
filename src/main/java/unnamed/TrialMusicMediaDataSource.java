package unnamed;

import android.media.MediaDataSource;
import android.media.MediaPlayer;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.reader.common.drm.database.DrmInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The media source of a trial chapter that is still being cached: reads the cache file as it grows, waiting (like
 * DrmMediaDataSource) for bytes that are still downloading. Once the cache reports a DRM-protected file, reads go
 * through a DrmMediaDataSource, which decrypts with the chapter's licence.
 */
@RequiresApi(23)
public class TrialMusicMediaDataSource extends MediaDataSource {
    private static final String TAG = "Content_Audio_Player_TrialMusicMediaDataSource";

    private final DownloadStatus3 downloadState;

    private final String bookId;

    private final String chapterId;

    private final String filePath;

    private final long chapterSize;

    private RandomAccessFile dataFile;

    private volatile DrmMediaDataSource drmSource;

    private volatile boolean cacheFinish;

    private volatile boolean closed;

    private TrialMusicMediaDataSource(DownloadStatus3 downloadState, String bookId, String chapterId, String filePath,
        long chapterSize) {
        this.downloadState = downloadState;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.filePath = filePath;
        this.chapterSize = chapterSize;
    }

    /**
     * Null when the cache file cannot be opened or no download state is given. The player takes the source from the
     * caller (setDataSource).
     */
    @Nullable
    public static TrialMusicMediaDataSource create(MediaPlayer mediaPlayer, DownloadStatus3 downloadState,
        String bookId, String chapterId, String filePath, long chapterSize) {
        if (mediaPlayer == null || downloadState == null) {
            AppLog2.e(TAG, "create, mediaPlayer or downloadState is null");
            return null;
        }
        TrialMusicMediaDataSource dataSource =
            new TrialMusicMediaDataSource(downloadState, bookId, chapterId, filePath, chapterSize);
        try {
            dataSource.dataFile = HrFileUtils.createRandomAccessFile(filePath, "r");
        } catch (IOException e) {
            AppLog2.e(TAG, "create, open cache file error", e);
            return null;
        }
        return dataSource;
    }

    /**
     * Told by the cache as the chapter's file grows. A DRM-protected file (flag 1) is read through a DrmMediaDataSource
     * from the first update that carries its DRM info.
     */
    public void onCacheAvailable(String bookId, String chapterId, String url, int percentsAvailable,
        boolean cacheFinish, DrmInfo drmInfo) {
        if (!StringUtils3.isEqual(this.bookId, bookId) || !StringUtils3.isEqual(this.chapterId, chapterId)) {
            return;
        }
        this.cacheFinish = cacheFinish;
        if (drmSource == null && drmInfo != null && drmInfo.getDrmFlag() == 1) {
            drmSource = DrmMediaDataSource.create(downloadState, filePath, bookId, chapterId, drmInfo);
        }
    }

    @Override
    public long getSize() {
        DrmMediaDataSource drm = drmSource;
        return drm != null ? drm.getSize() : chapterSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        DrmMediaDataSource drm = drmSource;
        if (drm != null) {
            return drm.readAt(position, buffer, offset, size);
        }
        if (position >= chapterSize) {
            return -1;
        }
        int length = (int) Math.min(size, chapterSize - position);
        int tryTimes = 0;
        // Waits at most 10 times 500 ms while the bytes are still downloading.
        while (!closed && !cacheFinish && downloadState.downloading()
            && !downloadState.isPositionDownload(position, position + length - 1) && tryTimes < 10) {
            tryTimes++;
            if (!NetworkChangeMonitor.isNetworkConn()) {
                throw new IOException("readAt: no network");
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                AppLog2.e(TAG, "readAt: sleep error");
            }
        }
        synchronized (this) {
            if (closed || dataFile == null) {
                return -1;
            }
            dataFile.seek(position);
            return dataFile.read(buffer, offset, length);
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
        FileUtils9.close(dataFile);
        dataFile = null;
        if (drmSource != null) {
            drmSource.close();
        }
    }
}
