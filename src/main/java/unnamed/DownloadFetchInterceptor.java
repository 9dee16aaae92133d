/*
 * Streams a successful HTTP response body to a DataReceiver as one fetch step of a download chain.
 * interceptFetch checks the response, seeds the byte counter from the parameter's current
 * position, wraps the body with its declared content length and calls preReceive. readStream then
 * reads chunks, gathers them in a 1 MiB buffer and hands each full buffer to write. write forwards
 * the bytes to the receiver, advances the counter, stores it as the parameter's current length and
 * reports progress to the chain through onProgress. When reading ends, the stream and the receiver
 * are closed, whether the read finished or failed.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.reader.common.load.exception.DownloadException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class DownloadFetchInterceptor implements DownloadStep.FetchStep {
    public final DataReceiver listener;

    /**
     * Absolute byte position written so far. It is shared by every call on this instance and is
     * reset from the parameter's current position at the start of each interceptFetch.
     */
    public long writeDataSize = 0L;

    public DownloadFetchInterceptor(DataReceiver dataReceiver) {
        this.listener = dataReceiver;
    }

    private <T extends LoadParameter> void onProgress(DownloadChain chain, T loadParameter) {
        DownloadTask5 downloadTask = new DownloadTask5();
        downloadTask.setRequest(loadParameter.getRequest());
        downloadTask.setStart(loadParameter.getStartPos());
        // Finished size counts only this step's range: with start 100 and current length 150 it is
        // 50.
        downloadTask.setFinishedSize(loadParameter.getCurrentLength() - loadParameter.getStartPos());
        downloadTask.setTaskId(loadParameter.getTaskId());
        downloadTask.setFileSize(loadParameter.getFileLength());
        chain.onProgress(downloadTask);
    }

    private <T extends LoadParameter> void write(DownloadChain processor, T loadParameter, byte[] b, int off) throws DownloadException {
        // An empty buffer is skipped, so the final flush in readStream does nothing when no bytes
        // are left.
        if (off <= 0) {
            AppLog2.i("ReaderCommon_download_FetchInterceptor", "write: offset <= 0");
            return;
        }
        try {
            if (this.listener != null) {
                this.listener.onReceiveData(b, 0, off);
            }
            this.writeDataSize += off;
            loadParameter.setCurrentLength(this.writeDataSize);
            onProgress(processor, loadParameter);
        } catch (IOException e) {
            AppLog2.e("ReaderCommon_download_FetchInterceptor", "write error : ", e);
            // Receiver IO failures are turned into a download error with the write-file code, not
            // passed on as a plain IOException.
            throw new DownloadException(DownloadConstants2.DownloadError.ERR_WRITE_FILE);
        }
    }

    private <T extends LoadParameter> void readStream(BufferedInputStream is, int length, DownloadChain processor, T loadParameter) throws IOException, DownloadException {
        int readData = 0;
        byte[] temp = new byte[length];
        byte[] data = new byte[1048576];
        int off = 0;
        try {
            while (true) {
                int len = is.read(temp);
                if (len > 0) {
                    // Cancellation is checked only after a read returns data. It surfaces as an
                    // InterruptedIOException thrown out of the loop.
                    if (processor.isCanceled() || Thread.currentThread().isInterrupted()) {
                        AppLog2.e("ReaderCommon_download_FetchInterceptor", "readStream: isCanceled");
                        throw new InterruptedIOException("readStream isCanceled");
                    }
                    readData += len;
                    // Flush before copying when the new chunk would overflow the buffer: with off
                    // 1,000,000 and len 60,000 the sum passes 1,048,576, so the held bytes are
                    // written and the chunk is copied to offset 0.
                    if (shouldFlushBuffer(1048576, off, len)) {
                        write(processor, loadParameter, data, off);
                        off = 0;
                    }
                    System.arraycopy(temp, 0, data, off, len);
                    off += len;
                    continue;
                }
                // write the data left in the buffer
                write(processor, loadParameter, data, off);
                return;
            }
        } finally {
            AppLog2.i("ReaderCommon_download_FetchInterceptor", "readStream: start：" + loadParameter.getStartPos() + " end: " + loadParameter.getEndPos() + " total:" + readData);
            CloseUtils.close(is);
            if (this.listener != null) {
                this.listener.close();
            }
        }
    }

    private boolean shouldFlushBuffer(int bufferSize, int offset, int readSize) {
        return (offset + readSize > bufferSize && offset > 0);
    }

    @Override
    public String stepName() {
        return "FetchInterceptor";
    }

    @Override
    public <T extends LoadParameter> void interceptFetch(@NonNull DownloadChain processor, @NonNull T loadParameter) throws IOException, DownloadException {
        Response response = loadParameter.getResponse();
        if (response == null) {
            throw new DownloadException(DownloadConstants2.DownloadError.ERR_CONNECTION_FAILED);
        }
        // Starting from the current position makes the lengths reported by write absolute, not
        // relative to this response.
        this.writeDataSize = loadParameter.getCurrentPos();
        ResponseBody body = response.getBody();
        // An unsuccessful response is left unread, and the method returns without an error and
        // without calling the receiver.
        if (response.isSuccessful()) {
            // The declared content length is narrowed to int. A null body fails in checkNotNull
            // before any reading starts.
            int length = (int) Preconditions.checkNotNull(body).getContentLength();
            InputStream is = ContentLengthInputStream.obtain(body.getInputStream(), length);
            if (this.listener != null) {
                this.listener.preReceive(processor, loadParameter);
            }
            readStream(new BufferedInputStream(is), loadParameter.getReadBufferSize(), processor, loadParameter);
        }
    }
}
