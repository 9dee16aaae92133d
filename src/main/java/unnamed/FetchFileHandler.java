/*
 * Writes downloaded bytes into a local file. preReceive checks its arguments, opens the target
 * path, prepares the file with the expected length and seeks to the resume offset. onReceiveData
 * then writes each chunk at the writer's current position, and close releases the writer, logging
 * any IOException instead of throwing it.
 */
package unnamed;

import com.huawei.reader.common.load.exception.DownloadException;

import java.io.File;
import java.io.IOException;

public class FetchFileHandler implements DataReceiver {

    private static final String TAG = "ReaderCommon_download_FetchFileHandler";
    /**
     * Stays null until preReceive runs, so chunks received or close calls made earlier do nothing.
     */
    public SeekableFile fileWriter;

    @Override
    public void close() {
        AppLog2.i(TAG, "close: ");
        try {
            if (fileWriter != null) {
                fileWriter.close();
            }
        } catch (IOException e) {
            AppLog2.e(TAG, "close: ", e);
        }
    }

    @Override
    public void onReceiveData(byte[] bytes, int start, int len) throws IOException {
        if (fileWriter != null) {
            fileWriter.write(bytes, start, len);
        }
    }

    @Override
    public void preReceive(DownloadChain chain, LoadParameter loadParameter) throws IOException, DownloadException {
        AppLog2.i(TAG, "preReceive:");
        // Either argument being null aborts with ERR_PARAM_NULL before any file is touched.
        if (!Preconditions2.checkAllNotNull(chain,loadParameter)) {
            throw new DownloadException(DownloadConstants2.DownloadError.ERR_PARAM_NULL);
        }
        fileWriter = new FileDownloadStream(new File(loadParameter.getFilePath()));
        fileWriter.createFile(loadParameter.getFileLength());
        AppLog2.i(TAG, "preReceive: " + loadParameter.getCurrentPos());
        // Seeking to the saved position makes a resumed download continue at, for example, byte
        // 4096 instead of overwriting from offset 0.
        fileWriter.seek(loadParameter.getCurrentPos());
    }
}
