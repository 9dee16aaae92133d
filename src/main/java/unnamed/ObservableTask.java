/*
 * Keeps a task's lifecycle state in a plain int field and tells its observers about failure or
 * finish; the state methods only change the number and notify no one.
 */
package unnamed;

public abstract class ObservableTask extends ObserverList {

    // 空闲
    public static final int STATUS_IDLE = 0;

    // 执行中
    public static final int STATUS_RUNNING = 1;

    // 暂停
    public static final int STATUS_PAUSED = 2;

    // 取消
    public static final int STATUS_CANCELLED = 3;

    public int status = STATUS_IDLE;

    public void cancel() {
        status = STATUS_CANCELLED;
    }

    public void execute() {
        status = STATUS_RUNNING;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Marks the list changed before notifying, so the failure callback reaches the observers.
     */
    public void notifyFailure() {
        setChanged();
        notifyObserversFail();
    }

    public void notifyTaskFinish() {
        setChanged();
        notifyObserversFinish();
    }

    public void pause() {
        status = STATUS_PAUSED;
    }

    public void resume() {
        status = STATUS_RUNNING;
    }

    /**
     * Accepts any int; nothing checks it against the four STATUS constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
