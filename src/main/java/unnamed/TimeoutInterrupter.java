/*
 * Watchdog that interrupts a target thread after a timeout unless stopped first. start launches a
 * daemon thread running this Runnable, which sleeps the full time and then interrupts the target.
 * stop interrupts the watchdog itself, so its sleep throws and it exits without touching the
 * target.
 */
package unnamed;

/**
 * 超时监视器，超时后打断指定线程。
 */
public class TimeoutInterrupter implements Runnable {
    public final Thread thread;
    public final long timeoutMillis;

    public TimeoutInterrupter(Thread thread, long timeoutMillis) {
        this.thread = thread;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 睡眠指定时长，若提前醒来则继续睡眠直到时长用完。
     * @param millis 睡眠时长，毫秒。
     * @throws InterruptedException 线程被中断时抛出此异常。
     */
    public static void sleepMillis(long millis) throws InterruptedException {
        long endTime = System.currentTimeMillis() + millis;
        // If sleep returns before the deadline, the remaining time is recomputed from the wall
        // clock; for example, waking after 700 of 1000 ms sleeps 300 more.
        do {
            Thread.sleep(millis);
            millis = endTime - System.currentTimeMillis();
        } while (millis > 0);
    }

    /**
     * 开始超时监视，如果超时则打断当前线程。
     * @param millis 超时时长，毫秒。
     * @return 监视线程，参见{@link #stop}。
     */
    public static Thread start(long millis) {
        return start(Thread.currentThread(), millis);
    }

    /**
     * 开始超时监视，如果超时则打断指定线程。
     * @param millis 超时时长，毫秒。
     * @param thread 线程。
     * @return 监视线程，参见{@link #stop}。
     */
    public static Thread start(Thread thread, long millis) {
        Thread interrupterThread = null;
        // A zero or negative timeout starts nothing and returns null, which stop accepts.
        if (millis > 0) {
            Runnable interrupter = new TimeoutInterrupter(thread, millis);
            interrupterThread = new Thread(interrupter, TimeoutInterrupter.class.getSimpleName());
            // Daemon, so a pending watchdog does not keep the JVM alive.
            interrupterThread.setDaemon(true);
            interrupterThread.start();
        }
        return interrupterThread;
    }

    /**
     * 停止监视，打断超时监视器所在线程。
     * @param interrupterThread 开始超时监视时返回的线程。
     */
    public static void stop(Thread interrupterThread) {
        if (interrupterThread != null) {
            interrupterThread.interrupt();
        }
    }

    @Override
    public void run() {
        try {
            sleepMillis(timeoutMillis);
            thread.interrupt();
        } catch (InterruptedException e) {
            // 监视被停止
        }
    }
}
