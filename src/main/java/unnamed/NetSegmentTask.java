package unnamed;

import android.os.Process;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.excp.HandleDataException;
import com.huawei.reader.http.bean.BookInfo;

import java.io.InterruptedIOException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads one segment of an audio file (the sibling of DecryptTask for segments not yet on disk): reads the
 * segment's byte range from the network, hands each buffer to the download's data handler at its file position and
 * reports progress; the dispatcher then moves to the next segment, or is told of the failure.
 */
public class NetSegmentTask implements Runnable, Cancelable2 {
    private static final String TAG = "ReaderCommon_Audio_Player_NetSegmentTask";

    private static final int BUFFER_SIZE = 8192;

    private final AtomicBoolean canceled = new AtomicBoolean();

    private final DownloadComponents config;

    private final SegmentInfo segment;

    private final BookInfo bookInfo;

    private final PlayerTask2 listener;

    private Future<?> future;

    private volatile NetHandler source;

    private final String streamIv;

    /**
     * streamIv is the stream's IV (Base64): the data handler encrypts the cache copy with it and the stream key.
     */
    public NetSegmentTask(DownloadComponents config, String streamIv, SegmentInfo segment, BookInfo bookInfo,
        PlayerTask2 listener) {
        this.config = config;
        this.streamIv = streamIv;
        this.segment = segment;
        this.bookInfo = bookInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        long position = segment.getStartPos() + segment.getCurrentLength();
        long end = segment.getEnd();
        // The dispatcher's client opened at byte 0 serves the first segment; every other segment opens its own range.
        NetHandler shared = position == 0 ? listener.getNetHandler() : null;
        boolean ownSource = shared == null;
        ReceiverListener receiver = null;
        try {
            if (ownSource) {
                AudioNetDataSource dataSource = new AudioNetDataSource.AudioNetDataSourceBuilder(segment.getUrl(),
                    config.getHeaderInjector()).bookInfo(bookInfo).build();
                source = dataSource;
                dataSource.open(position, end);
            } else {
                source = shared;
            }
            receiver = config.getDownloadDataHandler(streamIv);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (position <= end && !isCanceled()) {
                int read = source.read(buffer);
                if (read == -1) {
                    break;
                }
                int length = (int) Math.min(read, end - position + 1);
                receiver.onReceiverData(new DownloadChunk.DownloadChunkBuilder().setSegmentInfo(segment)
                    .setBuffer(buffer).setOffset(position).setLength(length).setDrmFlag(segment.getDrmFlag())
                    .setFileHeaderResp(listener.getFileHeaderRsp()).build());
                position += length;
                segment.setCurrentLength(position - segment.getStartPos());
                listener.onProgress(new ProgressInfo.ProgressInfoBuilder().setTaskId(segment.getTaskId())
                    .setStartPos(segment.getStartPos()).setCurrentPos(position - 1)
                    .setFileLength(segment.getFileLength()).setSegmentLength(segment.getLength())
                    .setShowPos(position - 1).build());
            }
            if (isCanceled()) {
                return;
            }
            if (position <= end) {
                notifyFailed("stream ended at " + position + " before " + end);
                return;
            }
            listener.next(segment);
        } catch (PlayerException | HandleDataException | InterruptedIOException e) {
            AppLog2.e(TAG, "run: download segment error", e);
            if (!isCanceled()) {
                notifyFailed(e.getMessage());
            }
        } finally {
            if (receiver != null) {
                receiver.close();
            }
            if (ownSource && source != null) {
                source.close();
            }
        }
    }

    private void notifyFailed(String message) {
        listener.failed(segment, PlayerListener.ResultCode.LOAD_FAILED.getResultCode(),
            PlayerListener.ResultCode.LOAD_FAILED.getStrDesc() + ": " + message);
    }

    @Override
    public void cancel() {
        canceled.set(true);
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }

    public void setFutureTask(Future<?> futureTask) {
        this.future = futureTask;
    }
}
