/*
 * Abstract crash handler: capture a thread's throwable, returning an int, and report it
 * separately.
 */
package unnamed;

public abstract class CrashHandler4 {
    /**
     * 抓取异常
     */
    public abstract int handleException(Throwable ex,Thread thread);

    /**
     * 上报
     */
    public abstract void reportException(Throwable ex,Thread thread);
}
