package com.huawei.reader.common.player.impl;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.os.Build;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.player.DataSourceHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Feeds the media player from a local cache file. A finished file is handed over as it is; a file
 * that is still being downloaded is read through a media data source that waits for the bytes the
 * player asks for until the download has written them.
 */
public abstract class BaseDataSource implements DataSourceHandler {
    private static final String TAG = "Player_BaseDataSource";

    /**
     * How long a read waits between two looks at the growing file.
     */
    private static final long WAIT_STEP_MS = 50L;

    /**
     * State of the download that fills the cache file.
     */
    public interface DownloadCallback {
        /**
         * true while the file is still growing.
         */
        boolean downloading();

        /**
         * Bytes written to the file so far.
         */
        long getDownloadSize();

        /**
         * true while the player prepares synchronously; reads then must not wait for long.
         */
        boolean isPreparing();
    }

    private final DownloadCallback downloadCallback;

    protected BaseDataSource(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer, String url, boolean isOnline) throws IOException {
        if (mediaPlayer == null) {
            return;
        }
        boolean growing = isOnline && downloadCallback != null && downloadCallback.downloading();
        if (growing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && new File(url).exists()) {
            Logger.i(TAG, "setDataSource from the growing cache file");
            mediaPlayer.setDataSource(new GrowingFileSource(url));
        } else {
            setFinishedSource(mediaPlayer, url);
        }
    }

    /**
     * Hands over a source that is complete (a finished file or a remote address).
     */
    protected abstract void setFinishedSource(MediaPlayer mediaPlayer, String url) throws IOException;

    /**
     * Reads a cache file while the download still appends to it.
     */
    private final class GrowingFileSource extends MediaDataSource {
        private final RandomAccessFile file;

        GrowingFileSource(String path) throws IOException {
            file = new RandomAccessFile(path, "r");
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            long end = position + size;
            while (downloadCallback.downloading() && downloadCallback.getDownloadSize() < end
                && !downloadCallback.isPreparing()) {
                try {
                    Thread.sleep(WAIT_STEP_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            synchronized (file) {
                long length = file.length();
                if (position >= length) {
                    return downloadCallback.downloading() ? 0 : -1;
                }
                file.seek(position);
                return file.read(buffer, offset, (int) Math.min(size, length - position));
            }
        }

        @Override
        public long getSize() {
            return downloadCallback.downloading() ? -1 : safeLength();
        }

        private long safeLength() {
            try {
                synchronized (file) {
                    return file.length();
                }
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public void close() throws IOException {
            synchronized (file) {
                file.close();
            }
        }
    }
}
