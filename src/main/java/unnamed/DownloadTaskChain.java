/*
 * Runs one download as an ordered chain of connect steps followed by fetch steps. doLoad sets
 * status 1, calls processConnect and then processFetch, and reports to the task executor: status 2
 * with onTaskFinish on success, or status 3 with onTaskFailed when IOException or
 * DownloadException is thrown. Each process call takes the next step at its list's index and
 * refuses to run once the chain is canceled or the thread is interrupted. Steps must be added
 * before the chain runs, and retryProcess rewinds both indices so the steps can run again from the
 * start.
 */
package unnamed;

import com.huawei.reader.common.load.api.IDownloadTask;
import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class DownloadTaskChain extends AbstractLoadTask<LoadParameter> implements DownloadChain {
    private static final String TAG = "ReaderCommon_download_DownloadTaskChain";
    /**
     * Steps run in the order in which they were added.
     */
    public final List<DownloadStep.ConnectStep> connectInterceptors = new ArrayList<>();
    public final List<DownloadStep.FetchStep> fetchInterceptors = new ArrayList<>();
    /**
     * These are cursors to the next step in each list. They are advanced by the process calls and
     * reset to 0 by retryProcess.
     */
    public int connectIndex = 0;
    public int fetchIndex = 0;

    public DownloadTaskChain(DownloadTaskListener taskExecutor, String name, LoadParameter parameter) {
        super(taskExecutor, name, parameter);
    }

    @Override
    public void doLoad(LoadParameter task) {
        DownloadLogUtils.printLog(task, "execute");
        try {
            setStatus(1);
            processConnect();
            processFetch();
            setStatus(2);
            taskExecutor.onTaskFinish(this);
        } catch (IOException | DownloadException e) {
            Logger.e(TAG, "execute: ", e);
            setStatus(3);
            taskExecutor.onTaskFailed(this);
        }
    }

    @Override
    public void onProgress(DownloadTask5 progress) {
        setDownloadProgress(progress);
        taskExecutor.onProgress(progress);
    }

    /**
     * The chain is canceled before the failure is reported, so any later processConnect or
     * processFetch call throws instead of running a step.
     */
    @Override
    public void onTaskFailed(IDownloadTask task) {
        DownloadLogUtils.printLog(getParameter(), "onTaskFailed");
        cancel();
        taskExecutor.onTaskFailed(this);
    }

    @Override
    public void onTaskFinish(IDownloadTask task) throws IOException {
        DownloadLogUtils.printLog(getParameter(), "onTaskFinish");
        taskExecutor.onTaskFinish(this);
    }

    @Override
    public void divideSubTasks(List<IDownloadTask> tasks) {
    }

    /**
     * A sub task of this chain runs on the executor that runs the chain.
     */
    @Override
    public Future<?> executorSubTask(IDownloadTask task) {
        return taskExecutor.executorSubTask(task);
    }

    @Override
    public void processConnect() throws IOException, DownloadException {
        // The index advances before the cancel check here, so a canceled call still uses up a
        // connect step.
        DownloadStep.ConnectStep connectInterceptor = CollectionUtils.getListElement(connectInterceptors, connectIndex++);
        // InterruptedIOException is an IOException, so when thrown from doLoad it leads to status
        // 3 and onTaskFailed.
        if (isCanceled() || Thread.currentThread().isInterrupted()) {
            Logger.e(TAG, "processConnect: isCanceled");
            throw new InterruptedIOException("processConnect isCanceled");
        }
        if (connectInterceptor != null) {
            DownloadLogUtils.printLog(getParameter(), connectInterceptor.stepName());
            connectInterceptor.interceptConnect(this, parameter);
        }
    }

    @Override
    public void processFetch() throws IOException, DownloadException {
        if (isCanceled() || Thread.currentThread().isInterrupted()) {
            Logger.e(TAG, "processFetch: isCanceled");
            throw new InterruptedIOException("processFetch isCanceled");
        }

        DownloadStep.FetchStep fetchInterceptor = CollectionUtils.getListElement(fetchInterceptors, fetchIndex++);
        if (fetchInterceptor != null) {
            DownloadLogUtils.printLog(getParameter(), fetchInterceptor.stepName());
            fetchInterceptor.interceptFetch(this, parameter);
        }
    }

    @Override
    public void retryProcess() throws IOException, DownloadException {
        Logger.i(TAG, "retryProcess: " + getTaskId());
        if (isCanceled()) {
            Logger.i(TAG, "retryProcess: task has canceled!");
            return;
        }
        connectIndex = 0;
        fetchIndex = 0;
    }

    /**
     * Returns the chain so calls can be strung together. The order of these calls sets the run
     * order.
     */
    @Override
    public DownloadTaskChain addConnectInterceptor(DownloadStep.ConnectStep connectInterceptor) {
        connectInterceptors.add(connectInterceptor);
        return this;
    }

    @Override
    public DownloadTaskChain addFetchInterceptor(DownloadStep.FetchStep fetchInterceptor) {
        fetchInterceptors.add(fetchInterceptor);
        return this;
    }
}
