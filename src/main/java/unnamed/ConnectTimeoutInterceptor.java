package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Connect step of an hre sub-task: a connect that times out fails the sub-task as a failed
 * connection instead of an I/O error.
 */
public class ConnectTimeoutInterceptor implements DownloadStep.ConnectStep {
    private static final String TAG = "ReaderCommon_download_ConnectTimeoutInterceptor";

    @Override
    public <T extends LoadParameter> void interceptConnect(@NonNull DownloadChain downloadChain, @NonNull T loadParameter)
            throws IOException, DownloadException {
        try {
            downloadChain.processConnect();
        } catch (SocketTimeoutException e) {
            if (downloadChain.isCanceled()) {
                return;
            }
            AppLog2.w(TAG, "interceptConnect: connect timeout");
            throw new DownloadException(DownloadConstants2.DownloadError.ERR_CONNECTION_FAILED, e);
        }
    }

    @Override
    public String stepName() {
        return "ConnectTimeoutIntercept";
    }

    @Override
    public void cancel() {
    }
}
