/*
 * Serves a chapter's audio to the Android media player from a local file laid out as a DRM header
 * followed by fixed-size encrypted slices. create opens the file, parses the header and subtracts
 * its length from totalSize, so player positions count from the first slice byte. For each readAt,
 * getPlayerPoint finds the file range of the whole slices touched, and the downloader is polled
 * until it reports that range. readBuffer then reads those slices, decrypts each by its absolute
 * index through IDrmService and copies out the requested bytes. close sets closed, which also ends
 * any wait in readAt.
 */
package unnamed;

import android.graphics.Point;
import android.media.MediaDataSource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.exception.DrmClientException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

@RequiresApi(23)
public class DrmMediaDataSource extends MediaDataSource {
    public final DownloadStatus3 downloader;
    public String bookId;
    public String chapterId;

    public DrmInfo drmInfo;

    public FileHeader headerRsp;

    /**
     * Opened read-only in initDataSource; readBuffer checks its file pointer so sequential reads
     * need no seek.
     */
    public RandomAccessFile dataFile;

    /**
     * Payload length: the file length minus the header length once initDataSource succeeds.
     */
    public long totalSize;

    /**
     * Volatile so that a close from another thread is seen by the polling loop in readAt.
     */
    public volatile boolean closed;

    public DrmMediaDataSource(@NonNull DownloadStatus3 downloadStatus, @NonNull String bookId, @NonNull String chapterId, DrmInfo drmInfo) {
        this.downloader = downloadStatus;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.drmInfo = drmInfo;
    }

    // File range, header offset included, of the whole slices covering the requested bytes.
    private Point getPlayerPoint(long position, int size) {
        String TAG = "Content_Audio_Player_AudioMediaDataSource";
        Point point = new Point(0, 0);
        if (headerRsp == null) {
            AppLog2.e(TAG, "getPlayerPoint, parseFileHeaderRsp is null");
            return point;
        }
        int sliceSize = headerRsp.getSliceSize();
        // A zero slice size would make the modulo below divide by zero, so the empty point (0, 0)
        // is returned instead.
        if (sliceSize == 0) {
            AppLog2.e(TAG, "readerBuffer slice size is 0.");
            return point;
        }
        int headLength = headerRsp.getHeadLength();
        int intPosition = (int) position;
        int offsetInSlice = intPosition % sliceSize;
        int start = (int) ((position - ((long) offsetInSlice)) + ((long) headLength));
        int endPosition = (int) (position + ((long) size));
        int endRemainder = endPosition % sliceSize;
        // Example: slice size 16, header length 100, position 20, size 10. offsetInSlice is 4,
        // start is 20 - 4 + 100 = 116 and endRemainder is 30 % 16 = 14. The end is then 116 + 4 +
        // 10 + 2 = 132, which is slice 1 (payload bytes 16 to 31) shifted past the header.
        point.set(start, start + offsetInSlice + size + (endRemainder == 0 ? 0 : sliceSize - endRemainder));
        return point;
    }

    // Reads the whole encrypted slices covering the request, decrypts them and copies out the requested bytes.
    private int readBuffer(long position, int size, byte[] buffer) throws IOException, DrmClientException {
        String TAG = "Content_Audio_Player_AudioMediaDataSource";
        FileHeader fileHeader = headerRsp;
        if (fileHeader == null) {
            AppLog2.e(TAG, "readerBuffer parseFileHeaderRsp is null");
            return 0;
        }
        int sliceSize = fileHeader.getSliceSize();
        if (sliceSize == 0) {
            AppLog2.e(TAG, "readerBuffer slice size is 0.");
            return -1;
        }
        int headLength = headerRsp.getHeadLength();
        int intPosition = (int) position;
        int offsetInSlice = intPosition % sliceSize;
        long readStart = (position - ((long) offsetInSlice)) + ((long) headLength);
        int endPosition = (int) (position + ((long) size));
        int endRemainder = endPosition % sliceSize;
        // Spans from the start of the first touched slice to the end of the last, so it is always
        // a whole number of slices; with the numbers above, 10 + 2 + 4 = 16, one slice.
        int readLength = size + (endRemainder == 0 ? 0 : sliceSize - endRemainder) + offsetInSlice;
        // Seeks only when the pointer is not already at readStart, so back-to-back sequential
        // reads skip it.
        if (dataFile.getFilePointer() != readStart) {
            dataFile.seek(readStart);
        }
        byte[] data = new byte[readLength];
        IDrmService drmService = ComponentManager.getService(IDrmService.class);
        if (drmService == null) {
            AppLog2.e(TAG, "readerBuffer error , drmService is null");
            return -1;
        } else if (dataFile.read(data, 0, readLength) == -1) {
            return -1;
        } else {
            // One row per slice, because decryption is requested slice by slice.
            byte[][] slices = (byte[][]) Array.newInstance(byte.class, new int[]{readLength / sliceSize, sliceSize});
            for (int index = 0; index < readLength / sliceSize; index++) {
                System.arraycopy(data, index * sliceSize, slices[index], 0, sliceSize);
            }
            // Slice indexes given to decryption are absolute, counted from the first slice after
            // the header: position 20 with slice size 16 starts at index 1.
            int firstSliceIndex = intPosition / sliceSize;
            for (int index = 0; index < readLength / sliceSize; index++) {
                DecryptedSlice decryptedSlice = decryptSlice(index + firstSliceIndex, slices[index], drmService);
                // Each decrypted slice overwrites its raw bytes in data, so data ends up holding
                // plaintext for the whole span.
                System.arraycopy(decryptedSlice.getOutputData(), 0, data, index * sliceSize, sliceSize);
            }
            // Copies size bytes starting at offsetInSlice to the start of buffer.
            System.arraycopy(data, offsetInSlice, buffer, 0, size);
            return size;
        }
    }

    private DecryptedSlice decryptSlice(int sliceIndex, byte[] inputData, @NonNull IDrmService drmService) throws DrmClientException {
        DrmSliceRequest drmSliceRequest = new DrmSliceRequest();
        drmSliceRequest.setBookId(bookId);
        drmSliceRequest.setChapterId(chapterId);
        drmSliceRequest.setParseFileHeaderRsp(headerRsp);
        drmSliceRequest.setSliceIndex(sliceIndex);
        drmSliceRequest.setInputData(inputData);
        return drmService.decryptSlice(drmSliceRequest, drmInfo);
    }

    @Nullable
    public static DrmMediaDataSource create(@NonNull DownloadStatus3 downloadStatus, @NonNull String filePath, @NonNull String bookId, @NonNull String chapterId, DrmInfo drmInfo) {
        // Returns null when the file cannot be opened or its DRM header cannot be parsed.
        DrmMediaDataSource dataSource = new DrmMediaDataSource(downloadStatus, bookId, chapterId, drmInfo);
        if (dataSource.initDataSource(filePath)) {
            return dataSource;
        }
        return null;
    }

    private boolean initDataSource(@NonNull String filePath) {
        String TAG = "Content_Audio_Player_AudioMediaDataSource";
        try {
            File file = new File(filePath);
            totalSize = file.length();
            AppLog2.i(TAG, "initDataSource, totalSize = " + totalSize);
            dataFile = HrFileUtils.createRandomAccessFile(filePath, "r");
            headerRsp = PlayerUtils.getDrmHeaderRsp(totalSize, dataFile);
            if (headerRsp == null) {
                AppLog2.e(TAG, "initDataSource ,parseFileHeaderRsp is null");
                FileUtils9.close(dataFile);
                return false;
            }
            // From here getSize reports payload bytes only, matching the positions readAt
            // receives.
            totalSize -= (long) headerRsp.getHeadLength();
            return true;
        } catch (IOException | DrmClientException e) {
            // An I/O or DRM failure also calls AndroidPlayerOnline.setNoRetry before the file is
            // closed and the field cleared.
            AndroidPlayerOnline.setNoRetry();
            AppLog2.e(TAG, e);
            FileUtils9.close(dataFile);
            dataFile = null;
            return false;
        }
    }

    private boolean isDownloading() {
        return downloader.downloading();
    }

    private boolean isPositionDownloaded(long start, long end) {
        return downloader.isPositionDownload(start, end);
    }

    private boolean isPreparing() {
        return downloader.isPreparing();
    }

    @Override
    public void close() {
        AppLog2.i("Content_Audio_Player_AudioMediaDataSource", "close");
        closed = true;
        FileUtils9.close(dataFile);
    }

    @Override
    public long getSize() {
        return totalSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        String TAG = "Content_Audio_Player_AudioMediaDataSource";
        // Requests reaching the end are trimmed to the remaining byte count; -1, which MediaDataSource
        // treats as end of stream, is returned once position is past the end.
        if (Math.min(((long) size) + position, totalSize) >= getSize()) {
            long remaining = getSize() - position;
            if (remaining <= 0) {
                return remaining == 0 ? 0 : -1;
            }
            size = (int) remaining;
        }
        // The wait runs only while the downloader is downloading, not preparing and has not
        // reported the slice range. It lasts at most 10 rounds of 500 ms, about 5 seconds, and an
        // interrupted sleep still counts as a round. Without a network connection, an IOException
        // leaves readAt at once. The read below goes ahead whether or not the range arrived.
        int tryTimes = 0;
        Point point = getPlayerPoint(position, size);
        while (!closed && isDownloading() && !isPositionDownloaded((long) point.x, (long) point.y) && !isPreparing() && tryTimes < 10) {
            AppLog2.e(TAG, "readAt: need position = " + point.toString() + ", tryTimes = " + tryTimes);
            tryTimes++;
            try {
                if (NetworkChangeMonitor.isNetworkConn()) {
                    Thread.sleep(500);
                } else {
                    throw new IOException();
                }
            } catch (InterruptedException e) {
                AppLog2.e(TAG, "readAt: sleep error");
            }
        }
        // Only a size of 0 passed in by the caller reaches this check, because trimming always
        // leaves a positive size.
        if (size == 0) {
            AppLog2.e(TAG, "readAt() called with: size is 0");
            return 0;
        }
        try {
            return readBuffer(position, size, buffer);
        } catch (IOException | DrmClientException e) {
            AppLog2.e(TAG, "readAt ", e);
            // Read or decryption failures are passed to the player as an IOException.
            throw new IOException(e);
        }
    }
}
