/*
 * Runs a subclass's doWork on the shared thread pool, one run at a time. start sets running under
 * the object lock and submits the task. run calls doWork and then onFinish, and onFinish clears
 * running so a later start can submit again. TaskResult carries a success or failure code with an
 * int error code.
 */
package unnamed;

public abstract class FavoriteTask implements Runnable {
    public volatile boolean running = false;
    public abstract void doWork();

    public abstract String getTaskName();

    public void onFinish() {
        this.running = false;
        AppLog2.info3(getTaskName(), "favorite task is finish.");
    }

    @Override
    public void run() {
        AppLog2.info3(getTaskName(), "favorite task is running.");
        doWork();
        onFinish();
    }

    /**
     * Synchronized so two callers cannot both see running as false and submit the task twice.
     */
    public synchronized void start() {
        if (this.running) {
            AppLog2.info3(getTaskName(), "start favorite task, but it is already run.");
            return;
        }
        this.running = true;
        ThreadPoolUtil.submit(this);
    }

    public static final class TaskResult {
        public ResultCode result;
        public int errorCode;

        public enum ResultCode {
            SUCCESS,
            FAILED
        }

        public int getErrorCode() {
            return this.errorCode;
        }

        public ResultCode getResult() {
            return this.result;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setResult(ResultCode resultCode) {
            this.result = resultCode;
        }
    }
}
