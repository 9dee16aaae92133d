/*
 * Logs every live JVM thread to the "Threads-log" logger, with its id, name, group and optionally
 * its stack. This happens once through printThreads, or repeatedly through startPeriodMonitor. The
 * periodic path uses a single-thread executor only to create a daemon Timer, which then calls
 * printThreads at a fixed rate. Because the executor is kept in a static field, that setup happens
 * only on the first call.
 */
package unnamed;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 线程监视器
 *
 */
public class ThreadsMonitor {
	public static final String TAG = "ThreadsPrinter";
	public static Logger3 logger;
	public static ExecutorService executor;
	public static int threadCounter = 0;

	static {
		logger = MonitorLogger.get("Threads-log");
	}

	public static int nextThreadId() {
		// Post-increment, so the first id handed out is 0.
		return threadCounter++;
	}

	/**
	 * @param printStack 是否打印调用栈
	 */
	public static synchronized void printThreads(boolean printStack) {
		// Synchronized, so timer ticks and direct calls don't interleave their log blocks. With
		// printStack, each stack frame is placed on its own line after "Stack:".
		Set<Thread> result = Thread.getAllStackTraces().keySet();
		logger.info(TAG, "---- print thread start " + result.size() + "---- " + "\n");
		for (Thread thread : result) {
			if (thread == null) {
				continue;
			}

			ThreadGroup group = thread.getThreadGroup();
			StringBuilder stackPrinter;
			if (printStack) {
				stackPrinter = new StringBuilder("Stack: \n");
				StackTraceElement[] stackTraces = thread.getStackTrace();
				if (stackTraces != null) {
					for (StackTraceElement stack : stackTraces) {
						if (stack == null) {
							continue;
						}

						stackPrinter.append(stack);
						stackPrinter.append("\n");
					}
				}
			} else {
				stackPrinter = null;
			}

			logger.info(TAG, "\t" + thread.getId() + " ThreadName: " + thread.getName() + " ,Group: " + ((group != null) ? group.getName() : null)
					+ (stackPrinter != null ? ", " + stackPrinter : "") + "\n");
		}
		logger.info(TAG, "---- print thread end ---- " + "\n");
	}

	/**
	 * 定期打印
	 *
	 * @param periodTimeMills 周期
	 * @param printStack      是否打印栈
	 */
	public static synchronized void startPeriodMonitor(final boolean printStack, final long periodTimeMills) {
		// Later calls do nothing, even with other arguments, because executor stays set after
		// shutdown.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					return new Thread(runnable, "periodPrintService#" + nextThreadId());
				}
			});

			Future future = executor.submit(new Runnable() {
				@Override
				public void run() {
					// The daemon Timer does not keep the JVM alive, and it outlives the executor,
					// whose shutdown only stops the pool thread. The first print runs at once. A
					// non-positive period makes scheduleAtFixedRate throw inside this task, where
					// the future holds the exception.
					Timer timer = new Timer(true);
					timer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							printThreads(printStack);
						}
					}, 0, periodTimeMills);
				}
			});

			// Lets the pool thread end once the submitted task has run, while the Timer keeps its
			// own thread.
			executor.shutdown();

			logger.info(TAG, "startPeriodMonitor: " + future);
		}
	}

}
