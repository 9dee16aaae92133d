/*
 * Prepares one segment of a playback file and reports its progress to a PlayerTask2 listener. For
 * a non-DRM segment, run passes the source range through FileEncryptUtils into a cache file that
 * has this task as its write listener. For a DRM segment it reads the header only for the first
 * segment and reports the whole segment at once. A normal finish calls listener.next, and errors
 * call listener.failed. cancel flags the task, cancels the future set by setFutureTask with
 * interrupt, and closes both files.
 */
package unnamed;

import static unnamed.PlayerListener.ResultCode.LOAD_FAILED;

import android.os.Process;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.common.player.model.PlayerCancelException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 解密任务
 */
public class DecryptTask implements Runnable, Cancelable2, CacheWriteListener {
    /**
     * Written by cancel and read on the worker thread, so it is atomic.
     */
    public final AtomicBoolean canceled = new AtomicBoolean();
    public PlayerTask2 listener;
    /**
     * Only set through setFutureTask; without it, cancel cannot interrupt the worker thread.
     */
    public Future<?> decryptFuture;
    public SegmentInfo task;
    public CacheRandomAccessFile cipherFile;
    public String streamIv;
    public RandomAccessFile sourceFile;
    /**
     * Stays 0 until the header is parsed. A zero result from the parser leaves it at 0, so parsing
     * is tried again on the next write.
     */
    public long headerLength;

    public DecryptTask(SegmentInfo task, String streamIv, PlayerTask2 listener) {
        this.task = task;
        this.listener = listener;
        this.streamIv = streamIv;
    }

    private void handleDecrypt() throws IOException, COMException, DrmClientException {
        // Cancellation is checked only once, up front. run treats the thrown PlayerCancelException
        // as silent when the task was cancelled.
        if (isCanceled() || Thread.currentThread().isInterrupted()) {
            AppLog2.w("ReaderCommon_Audio_Player_DecryptTask", "handleDecrypt: isCanceled");
            throw new PlayerCancelException("handleDecrypt, cancel");
        }

        String srcPath = task.getDecryptFilePath();
        // For local playback the item's local path replaces the segment's decrypt path as the
        // source.
        if (listener.isLocalFile() && listener.getPlayerItem() != null) {
            srcPath = listener.getPlayerItem().getLocalPath();
        }

        if (!PlayerUtils.isDrmFlag(task.getDrmFlag())) {
            //非drm文件：处理后写入缓存文件
            File file = new File(task.getFilePath());
            this.cipherFile = new CacheRandomAccessFile(file, "rwd", this);
            EncryptInfo encryptInfo = new EncryptInfo();
            encryptInfo.setEnd(task.getEnd());
            encryptInfo.setStart(task.getStartPos());
            encryptInfo.setSrcPath(srcPath);
            encryptInfo.setMode(3);
            encryptInfo.setStreamIv(streamIv);
            encryptInfo.setVersionCode(task.getDecryptVersion());
            encryptInfo.setPerBufferSize(task.getPerBufferSize());
            // Positions the cache file at the segment's start offset, so the output lands at the
            // same offset as the source range.
            cipherFile.seek(task.getStartPos());

            FileEncryptUtils.encryptCacheFile(encryptInfo, cipherFile);
        } else {
            //DRM文件：从首段读取文件头并直接上报进度

            if (task.getStartPos() == 0) {
                this.sourceFile = HrFileUtils.createRandomAccessFile(srcPath, "r");
                FileHeader header = PlayerUtils.getDrmHeaderRsp(task.getFileLength(), sourceFile);
                if (header != null) {
                    listener.setFileHeader(header);
                }
            }

            // Reports the segment as fully done. With start 1000 and length 500 the show position
            // is 1499.
            ProgressInfo progressInfo =
                    new ProgressInfo.ProgressInfoBuilder().setTaskId(task.getTaskId())
                            .setStartPos(task.getStartPos())
                            .setCurrentPos(task.getEnd()).setFileLength(task.getFileLength())
                            .setSegmentLength(task.getLength())
                            .setShowPos(task.getStartPos() + task.getLength() - 1).build();
            listener.onProgress(progressInfo);
        }
    }

    private void notifyFailed(int code, String msg) {
        if (listener != null) {
            listener.failed(task, code, msg);
        }
    }

    @Override
    public void cancel() {
        AppLog2.i("ReaderCommon_Audio_Player_DecryptTask", "cancel() called");
        canceled.set(true);
        if (decryptFuture != null) {
            decryptFuture.cancel(true);
        }
        CloseUtils.close(cipherFile);
        CloseUtils.close(sourceFile);
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public void notifyWrite(int size) {
        if (listener != null) {
            // Adds this write to the running total for the segment.
            long decryptedLength = task.getDecryptedLength() + size;

            // The header is parsed only for the first segment, and only once a full buffer is
            // written. With a buffer of 8192, writes of 4096 and then 4096 trigger it on the
            // second write.
            if (task.getStartPos() == 0 && headerLength == 0
                    && decryptedLength >= task.getPerBufferSize()) {
                try {
                    //首段写满一个缓冲区后解析文件头
                    headerLength = PlayerUtils.headerParser(new File(task.getFilePath()));

                    if (headerLength > 0) {
                        listener.onHeaderLength(task, headerLength);
                    }
                } catch (IOException e) {
                    AppLog2.e("ReaderCommon_Audio_Player_DecryptTask", "notifyWrite: ", e);
                }
            }

            // Saved before progress is built, so the next write adds to the new total.
            task.setDecryptedLength(decryptedLength);

            ProgressInfo progressInfo =
                    new ProgressInfo.ProgressInfoBuilder().setTaskId(task.getTaskId())
                            .setStartPos(task.getStartPos())
                            .setCurrentPos(task.getStartPos() + decryptedLength - 1)
                            .setFileLength(task.getFileLength()).setSegmentLength(task.getLength())
                            .setShowPos(task.getStartPos() + task.getLength() - 1).build();
            listener.onProgress(progressInfo);
        }
    }

    @Override
    public void run() {
        AppLog2.i("ReaderCommon_Audio_Player_DecryptTask", "run() called : decrypt start");

        try {
            // Lowers the priority of the pool thread that runs this decrypt.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            handleDecrypt();
            AppLog2.i("ReaderCommon_Audio_Player_DecryptTask", "run() called : decrypt end");
            if (listener != null) {
                // Reached only when handleDecrypt returns without throwing.
                listener.next(task);
            }
        } catch (FileNotFoundException e) {
            AppLog2.e("ReaderCommon_Audio_Player_DecryptTask", "run: FileNotFoundException", e);
            notifyFailed(LOAD_FAILED.getResultCode(), LOAD_FAILED.getStrDesc());
        } catch (COMException | IOException e) {
            boolean isCancelException = e instanceof PlayerCancelException;
            // A failure is suppressed only for a cancel exception on a cancelled task. An
            // interrupt without cancel still reports a failure.
            if (!isCancelException || !isCanceled()) {
                notifyFailed(LOAD_FAILED.getResultCode(), LOAD_FAILED.getStrDesc());
            }

            AppLog2.e("ReaderCommon_Audio_Player_DecryptTask",
                "run: COMException | IOException, isCancelException : " + isCancelException + ", isCanceled : "
                    + isCanceled(), e);
        } catch (Exception e) {
            AppLog2.e("ReaderCommon_Audio_Player_DecryptTask", "run: other error", e);
            notifyFailed(LOAD_FAILED.getResultCode(), LOAD_FAILED.getStrDesc());
        } finally {
            // Closes both files on every exit path.
            CloseUtils.close(cipherFile);
            CloseUtils.close(sourceFile);
        }
    }

    public void setFutureTask(Future<?> futureTask) {
        this.decryptFuture = futureTask;
    }
}
