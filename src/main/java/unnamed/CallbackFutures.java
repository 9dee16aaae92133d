/*
 * Turns a callback-style operation into a FutureTask: the completer reports through onResult or
 * onException, which complete the future, and getOperationException blocks until then and maps the
 * outcome to a DownloadException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.download.sdk.DownloadException;

import java.util.concurrent.FutureTask;

public class CallbackFutures {

    public static class CallbackFuture<T> extends FutureTask<T> implements ResultCallback9<T>, DownloadFuture<T> {

        public DownloadException lastException;

        /**
         * Blocks on get(). A normal completion gives code 0. A RuntimeException such as
         * cancellation gives code -2. Any other exception, including the ExecutionException caused
         * by setException, returns the stored lastException.
         */
        @Override
        public DownloadException getOperationException() {
            try {
                get();
            } catch (RuntimeException e) {
                return new DownloadException(-2, "operate failed");
            } catch (Exception e) {
                return lastException;
            }
            return new DownloadException(0, "operate success");
        }

        public CallbackFuture() {
            // The no-op task and null result are never used, because run() does nothing and
            // completion comes only through set or setException.
            super(() -> {}, null);
        }

        @Override
        public void onException(int code, String errMessage) {
            lastException = new DownloadException(code, errMessage);
            setException(lastException);
        }

        @Override
        public void onResult(T result) {
            set(result);
        }

        // 结果只通过回调设置，任务本身不执行
        @Override
        public void run() {
        }
    }


    public static <T> DownloadFuture<T> callbackToFuture(@NonNull CompleterAware<T> completerAware) {
        CallbackFuture<T> callbackFuture = new CallbackFuture<>();

        try {
            completerAware.attachCompleter(callbackFuture);
        } catch (Exception e) {
            // If attaching throws, the future is completed exceptionally with code -2, so get()
            // returns instead of waiting.
            callbackFuture.onException(-2, "callbackToFuture operate failed");
        }

        return callbackFuture;
    }
}
