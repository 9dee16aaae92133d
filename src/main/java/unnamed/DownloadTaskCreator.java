/*
 * Builds a download task as a DownloadTaskChain wrapping the listener and load parameters. Connect
 * interceptors are added in the order retry, exception handling, connect; fetch interceptors in
 * the order retry, download.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.load.api.IDownloadTask;

public class DownloadTaskCreator implements DownloadTaskCreator2 {
    @Override
    public IDownloadTask createTask(@NonNull DownloadTaskListener listener, @NonNull LoadParameter loadParameter) {
        DownloadTaskChain task = new DownloadTaskChain(listener, "", loadParameter);
        task.addConnectInterceptor(new RetryInterceptor())
                .addConnectInterceptor(new DownloadExceptionInterceptor())
                .addConnectInterceptor(new ConnectInterceptor());
        task.addFetchInterceptor(new RetryInterceptor())
                .addFetchInterceptor(new HreDownloadInterceptor());
        return task;
    }
}
