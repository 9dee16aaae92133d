package unnamed;

import com.huawei.reader.common.load.api.IDownloadTask;
import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;
import java.util.List;

/**
 * A download run as a chain of steps: the connect steps, then the fetch steps. Each step does its
 * part and hands on to the next one by processConnect or processFetch; retryProcess starts the
 * chain over.
 */
public interface DownloadChain extends DownloadTaskListener {
    boolean isCanceled();

    /**
     * Runs the next connect step.
     */
    void processConnect() throws IOException, DownloadException;

    /**
     * Runs the next fetch step.
     */
    void processFetch() throws IOException, DownloadException;

    /**
     * Goes back to the first step of each phase.
     */
    void retryProcess() throws IOException, DownloadException;

    /**
     * Hands on the parts that a step split the download into.
     */
    void divideSubTasks(List<IDownloadTask> tasks);

    DownloadChain addConnectInterceptor(DownloadStep.ConnectStep connectInterceptor);

    DownloadChain addFetchInterceptor(DownloadStep.FetchStep fetchInterceptor);
}
