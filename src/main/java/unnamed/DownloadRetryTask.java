package unnamed;

import com.huawei.reader.common.download.sdk.DownloadException;

/**
 * download base task
 */

public class DownloadRetryTask extends RetryTask {
    public DownloadListener listener;

    public interface DownloadListener {
        /**
         * on exception
         *
         * @param exception exception
         */
        void onException(DownloadException exception);

        /**
         * on task continue
         *
         */
        void onTaskContinue();
    }

    public DownloadRetryTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isFinished() {
        // When stopped is set (an earlier retry gave up waiting for the network), the task counts as finished and reports DownloadException
        // 70090105 instead of retrying.
        if (stopped.get()) {
            onException(new DownloadException(70090105, "no network and need not retry"));
            return true;
        }
        return false;
    }

    @Override
    public void onException(DownloadException exception) {
        // With a null listener, events are dropped.
        if (listener != null) {
            listener.onException(exception);
        }
    }

    @Override
    public void onTaskContinue() {
        if (listener != null) {
            listener.onTaskContinue();
        }
    }
}
