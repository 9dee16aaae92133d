package unnamed;

import com.huawei.hvi.ability.util.concurrent.AsyncTaskBase;

/**
 * Asynchronous task submitted with a priority (background, normal, emergency) to the shared thread
 * pools; the work is done in {@link #onExecute}, and results sent with
 * {@link #publishCallbackResult} reach {@link #onCallbackResult} on the main thread. It is the
 * {@link AsyncTaskBase} of the hvi concurrency utilities.
 *
 * @param <Params>   parameter type
 * @param <Progress> progress type
 * @param <Result>   result type
 */
public abstract class AsyncTaskBase2<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {
}
