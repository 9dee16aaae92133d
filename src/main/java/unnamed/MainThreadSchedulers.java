/*
 * Builds Handler-backed schedulers for a given Looper, plus one shared scheduler for the main
 * looper. Every factory path ends in createHandlerScheduler. It wraps a new Handler and turns the
 * async flag off where the platform can't send asynchronous messages. The main scheduler sits in a
 * holder class, so it is built only when the supplier given to xv6 first reads it. mainThread()
 * passes it through xv6 again on each call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程及指定Looper的调度器工具
 */
public final class MainThreadSchedulers {
	public static final sx6 MAIN_THREAD_SCHEDULER = xv6.initMainThreadScheduler(
			() -> MainThreadHolder.MAIN_SCHEDULER);

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	public MainThreadSchedulers() {
		throw new AssertionError("No instances.");
	}

	public static sx6 createScheduler(Looper looper, boolean async) {
		return createHandlerScheduler(looper, async);
	}

	@SuppressLint("NewApi")
	public static sx6 createHandlerScheduler(Looper looper, boolean async) {
		// Below API 16, async is turned off. On API 16 to 21, a throwaway Message probes
		// setAsynchronous, and a NoSuchMethodError turns async off. From API 22 on, the requested
		// value is kept.
		if (Build.VERSION.SDK_INT < 16) {
			async = false;
		} else if (async && Build.VERSION.SDK_INT < 22) {
			Message message = Message.obtain();
			try {
				message.setAsynchronous(true);
			} catch (NoSuchMethodError e) {
				// Assume no asynchronous methods available.
				async = false;
			}
			// The probe message goes back to the pool whether or not the call succeeded.
			message.recycle();
		}

		return new aw6(new Handler(looper), async);
	}

	/**
	 * 使用指定looper创建调度者, 默认异步
	 *
	 * @param looper looper
	 * @return 调度者
	 */
	public static sx6 from(Looper looper) {
		return from(looper, true);
	}

	/**
	 * 返回对象上执行操作的主调度程序
	 *
	 * @return 主调度程序
	 */
	public static sx6 mainThread() {
		return xv6.onMainThreadScheduler(MAIN_THREAD_SCHEDULER);
	}

	/**
	 * 指定looper
	 *
	 * @param looper looper
	 * @param async  是否异步
	 * @return 调度者
	 */
	public static sx6 from(Looper looper, boolean async) {
		if (looper == null) {
			throw new NullPointerException("looper == null");
		}

		return createHandlerScheduler(looper, async);
	}

	public static final class MainThreadHolder {
		/**
		 * Holder-class initialisation: this runs only when MainThreadHolder is first touched, on
		 * the main looper with async requested.
		 */
		public static final sx6 MAIN_SCHEDULER = createScheduler(Looper.getMainLooper(), true);
	}
}
