/*
 * Wraps the connect and fetch steps of a download chain. A RetryException makes it call
 * chain.retryProcess and run the step again, an IOException is rethrown unless the chain was
 * canceled, and success returns at once. Hitting the retry limit or a cancel returns without an
 * exception. Both steps count against one retryCount that is never reset.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.exception.DownloadException;
import com.huawei.reader.common.load.exception.RetryException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 重试拦截器
 */
public class RetryInterceptor implements DownloadInterceptor.ConnectStep, DownloadInterceptor.FetchStep {

    private static final String TAG = "ReaderCommon_download_RetryInterceptor";

    public final AtomicInteger retryCount = new AtomicInteger(0);

    @Override
    public <T extends LoadParameter> void interceptConnect(@NonNull DownloadChain chain, @NonNull T parameter)
        throws IOException, DownloadException {
        // Without a config on the parameter the limit is 0; otherwise it is the group's global
        // retry times.
        int times = parameter.getConfig() == null ? 0
            : DownloadConfigManager.getGlobalLoadConfig(parameter.getDownloadGroupName()).getRetryTimes();
        while (true) {
            try {
                chain.processConnect();
                return;
            } catch (IOException e) {
                if (chain.isCanceled()) {
                    Logger.i(TAG, "interceptConnect: chain.isCanceled");
                    break;
                }
                Logger.e(TAG, "interceptConnect: ", e);
                throw e;
            } catch (RetryException e) {
                chain.retryProcess();
                Logger.i(TAG, "interceptConnect: retry");
                // getAndIncrement compares the old count, so on a fresh counter a limit of 2
                // allows four attempts: counts 0, 1 and 2 pass and 3 breaks. A limit of 0 allows
                // two attempts.
                if (retryCount.getAndIncrement() > times) {
                    break;
                }
            }
        }
    }

    @Override
    public <T extends LoadParameter> void interceptFetch(@NonNull DownloadChain chain, @NonNull T parameter)
        throws IOException, DownloadException {
        int times = parameter.getConfig() == null ? 0
            : DownloadConfigManager.getGlobalLoadConfig(parameter.getDownloadGroupName()).getRetryTimes();
        while (true) {
            try {
                chain.processFetch();
                return;
            } catch (IOException e) {
                if (chain.isCanceled()) {
                    Logger.i(TAG, "interceptFetch: chain.isCanceled");
                    break;
                }
                Logger.e(TAG, "interceptFetch: ", e);
                throw e;
            } catch (RetryException e) {
                chain.retryProcess();
                Logger.i(TAG, "interceptFetch: retry");
                // Same limit check as in interceptConnect, on the counter already advanced by any
                // connect retries.
                if (retryCount.getAndIncrement() > times) {
                    break;
                }
            }
        }
    }

    @Override
    public void cancel() {
        // 不需要
    }

    @Override
    public String stepName() {
        return "RetryInterceptor";
    }
}
