/*
 * Wraps the connect and fetch steps of a download chain so their failures reach the caller in only
 * two forms. When the chain is canceled, DownloadException and IOException are logged and
 * swallowed. Otherwise both propagate unchanged, and any other exception is rethrown wrapped in an
 * IOException. It holds no state, so cancel() has nothing to undo.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;

public class DownloadExceptionInterceptor implements DownloadStep.ConnectStep, DownloadStep.FetchStep {
    /**
     * Returning instead of throwing lets a canceled chain end the step quietly rather than as a
     * failure.
     */
    private <T extends LoadParameter> void handleDownloadException(DownloadChain downloadChain, T loadParameter, DownloadException exception) throws DownloadException {
        if (downloadChain.isCanceled()) {
            AppLog2.info3("ReaderCommon_download_ExceptionIntercept", "handleLoadException: chain is canceled");
            return;
        }
        throw exception;
    }

    /**
     * The intercept methods only call this with an IOException, which is rethrown with its
     * original type while the chain is live.
     */
    private <T extends LoadParameter> void handleException(DownloadChain downloadChain, T loadParameter, Exception exception) throws IOException, DownloadException {
        if (downloadChain.isCanceled()) {
            AppLog2.info3("ReaderCommon_download_ExceptionIntercept", "handleException: chain is canceled");
            return;
        }
        if (exception instanceof InterruptedException) {
            AppLog2.error5("ReaderCommon_download_ExceptionIntercept", "handleException: InterruptedException");
        } else if (exception instanceof IOException) {
            AppLog2.error5("ReaderCommon_download_ExceptionIntercept", "handleException: IOException");
            throw (IOException) exception;
        }
    }

    @Override
    public <T extends LoadParameter> void interceptConnect(@NonNull DownloadChain downloadChain, @NonNull T loadParameter) throws IOException, DownloadException {
        try {
            // processConnect runs the rest of the chain, so every failure below this step passes
            // through these catches; the narrower types come first so Exception only receives what
            // neither covers.
            downloadChain.processConnect();
        } catch (DownloadException downloadException) {
            handleDownloadException(downloadChain, loadParameter, downloadException);
        } catch (IOException e) {
            handleException(downloadChain, loadParameter, e);
        } catch (Exception exception) {
            handleGenericException(downloadChain, loadParameter, exception);
        }
    }

    @Override
    public <T extends LoadParameter> void interceptFetch(@NonNull DownloadChain downloadChain, @NonNull T loadParameter) throws IOException, DownloadException {
        try {
            // Same routing as interceptConnect, applied to the fetch phase.
            downloadChain.processFetch();
        } catch (DownloadException downloadException) {
            handleDownloadException(downloadChain, loadParameter, downloadException);
        } catch (IOException e) {
            handleException(downloadChain, loadParameter, e);
        } catch (Exception exception) {
            handleGenericException(downloadChain, loadParameter, exception);
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public String stepName() {
        return "ExceptionIntercept";
    }

    /**
     * Unlike the other two handlers, this one does not check isCanceled, so a canceled chain still
     * reports these exceptions as IOException.
     */
    private <T extends LoadParameter> void handleGenericException(DownloadChain downloadChain, T loadParameter, Exception exception) throws IOException, DownloadException {
        // Wrapped so that the task's doLoad, which catches only IOException and DownloadException,
        // reports the failure instead of leaving the task running.
        throw new IOException(exception);
    }
}
