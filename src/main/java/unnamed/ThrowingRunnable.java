package unnamed;

/**
 * Runnable允许抛出检查的异常
 */
@FunctionalInterface
public interface ThrowingRunnable {
    /**
     * 开始Runnable，可以抛出一个受检异常
     * @throws Throwable the exception to throw
     */
    void run() throws Throwable;
}
