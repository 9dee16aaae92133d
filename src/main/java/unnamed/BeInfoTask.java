/*
 * Runs the beInfo load as a launch step without blocking the caller: execute hands a runnable to a
 * thread pool, and that runnable asks the loader for beInfo. Success and error alike report this
 * task finished to its launch context.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * task to load beInfo
 *
 */
public class BeInfoTask extends ExecutableTask {

    public BeInfoTask(@NonNull LaunchContext context) {
        super(context);
    }

    @Override
    public void execute() {
        AppLog2.info3("Launch_BeInfoImpl", "BeInfoImpl execute ");
        ThreadPoolUtil.submit(new BeInfoRunnable());
    }

    public class BeInfoRunnable implements Runnable {

        @Override
        public void run() {
            BeInfoLoader.getInstance().requestBeInfo(new BeInfoCallback() {
                @Override
                public void onComplete() {
                    AppLog2.info3("Launch_BeInfoImpl", "requestBeInfo onComplete");
                    context.onExecutorFinished(BeInfoTask.this);
                }

                @Override
                public void onError(String errCode) {
                    // A failed request is only logged; the task is still marked finished so the
                    // launch sequence does not wait on it.
                    AppLog2.error5("Launch_BeInfoImpl", "requestBeInfo onError errorCode: " + errCode);
                    context.onExecutorFinished(BeInfoTask.this);
                }
            });
        }
    }
}
