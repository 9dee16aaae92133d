/*
 * Creates non-daemon threads at a set priority, Thread.NORM_PRIORITY by default, all in one thread
 * group. Each name is a fixed prefix, the given name and a counter starting at 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

	/**
	 * thread number
	 */
	public final AtomicInteger threadNumber = new AtomicInteger(1);

	/**
	 * thread factory group
	 */
	public final ThreadGroup group;

	/**
	 * prefix
	 */
	public final String namePrefix;

	/**
	 * priority
	 */
	public final int priority;

	public NamedThreadFactory(String name) {
		this(name, Thread.NORM_PRIORITY);
	}

	public NamedThreadFactory(String name, int priority) {
		this.priority = priority;
		SecurityManager s = System.getSecurityManager();
		// The group comes from the security manager when one is installed, otherwise from the
		// thread that constructs the factory.
		group = (s != null) ? s.getThreadGroup() :
				Thread.currentThread().getThreadGroup();
		namePrefix = "ADS-foundational-" + name +
				"-pool-thread-";
	}

	@Override
	public Thread newThread(Runnable r) {
		// A name of "io" yields "ADS-foundational-io-pool-thread-1", then -2; a stack size of 0
		// leaves the platform default.
		Thread t = new Thread(group, r,
				namePrefix + threadNumber.getAndIncrement(),
				0);
		if (t.isDaemon()) {
			t.setDaemon(false);
		}
		int currentPriority = t.getPriority();
		if (currentPriority != this.priority) {
			t.setPriority(this.priority);
		}
		return t;
	}
}
