package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The slice progress of one chapter's download, as the download dispatcher reports it to its listeners: the bytes of
 * each segment written so far. The cache managers ask it how much is on disk, whether a byte range is there and
 * whether enough is there to start playing.
 */
public class AudioCacheProgressHandler implements PlayerListener {
    private final PlayerItem playerItem;

    /**
     * Segment start -> last byte written (inclusive).
     */
    private final Map<Long, Long> downloaded = new TreeMap<>();

    private long fileLength;

    public AudioCacheProgressHandler(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    @Override
    public void onStart(CacheRequestStart cacheEntities) {
    }

    @Override
    public synchronized void onHeaderChanged(long fileLength) {
        if (fileLength > 0) {
            this.fileLength = fileLength;
        }
    }

    @Override
    public synchronized void onProgress(ProgressInfo progressInfo) {
        if (progressInfo == null || progressInfo.getCurrentPos() < progressInfo.getStartPos()) {
            return;
        }
        if (progressInfo.getFileLength() > 0) {
            fileLength = progressInfo.getFileLength();
        }
        Long last = downloaded.get(progressInfo.getStartPos());
        if (last == null || last < progressInfo.getCurrentPos()) {
            downloaded.put(progressInfo.getStartPos(), progressInfo.getCurrentPos());
        }
    }

    @Override
    public void onFailed(String url, int resultCode, String resultDesc) {
    }

    private boolean isSameChapter(String chapterId) {
        return playerItem != null && StringUtils3.isEqual(PlayerUtils.getChapterId(playerItem), chapterId);
    }

    /**
     * The written ranges merged, each as {first byte, last byte}, in order.
     */
    private List<long[]> mergedRanges() {
        List<long[]> ranges = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : downloaded.entrySet()) {
            long[] lastRange = ranges.isEmpty() ? null : ranges.get(ranges.size() - 1);
            if (lastRange != null && entry.getKey() <= lastRange[1] + 1) {
                lastRange[1] = Math.max(lastRange[1], entry.getValue());
            } else {
                ranges.add(new long[] {entry.getKey(), entry.getValue()});
            }
        }
        return ranges;
    }

    public synchronized long getAllSliceDownloadSize(PlayerItem item) {
        if (item == null || !isSameChapter(PlayerUtils.getChapterId(item))) {
            return 0L;
        }
        long size = 0L;
        for (long[] range : mergedRanges()) {
            size += range[1] - range[0] + 1;
        }
        return size;
    }

    public synchronized boolean isAllSliceDownload(PlayerItem item) {
        return fileLength > 0 && getAllSliceDownloadSize(item) >= fileLength;
    }

    /**
     * True when the bytes from the start of the file reach percent (0..100) of its length.
     */
    public synchronized boolean isCanPlay(PlayerItem item, double percent) {
        if (item == null || fileLength <= 0 || !isSameChapter(PlayerUtils.getChapterId(item))) {
            return false;
        }
        List<long[]> ranges = mergedRanges();
        if (ranges.isEmpty() || ranges.get(0)[0] != 0) {
            return false;
        }
        return PlayerUtils.calcPresentDown(ranges.get(0)[1], fileLength) >= percent;
    }

    /**
     * True when every byte from start to end (the file positions a reader waits for) has been written.
     */
    public synchronized boolean isPositionDownload(String chapterId, long start, long end) {
        if (!isSameChapter(chapterId)) {
            return false;
        }
        long last = fileLength > 0 ? Math.min(end, fileLength - 1) : end;
        for (long[] range : mergedRanges()) {
            if (range[0] <= start && range[1] >= last) {
                return true;
            }
        }
        return false;
    }
}
