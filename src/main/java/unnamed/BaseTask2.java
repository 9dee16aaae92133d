/*
 * Records the outcome of one unit of work and reports it to a callback. start stores the callback
 * and calls execute, and a subclass later calls setResult, which stores the code and info map and
 * then notifies that callback. Until setResult runs, resultCode stays at Integer.MIN_VALUE, so
 * isSuccess returns false.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Base task that reports its result code and info to a {@link FinishCallback2} when finished.
 */
public abstract class BaseTask2 {
    public static final int SUCCESS = 0;
    public static final int DEFAULT_RESULT_CODE = Integer.MIN_VALUE;

    public FinishCallback2 listener;
    public int resultCode = DEFAULT_RESULT_CODE;
    public Map<String, String> resultInfo = new HashMap<>();

    /**
     * The callback fires for any code, success or failure, and receives this task so it can read
     * the result back through the getters; with no callback set, the result is only stored.
     */
    public void setResult(int code, Map<String, String> info) {
        resultCode = code;
        resultInfo = info;
        if (listener != null) {
            listener.onFinish(BaseTask2.this);
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public Map<String, String> getResultInfo() {
        return resultInfo;
    }

    public boolean isSuccess() {
        return resultCode == SUCCESS;
    }


    public void start(FinishCallback2 listener) {
        this.listener = listener;
        execute();
    }

    public abstract void execute();

    public abstract void cancel();

    /**
     * 逻辑 task 的名字
     *
     * @return task name
     */
    public abstract String getTaskName();
}
