/*
 * Waits, within a time limit, for the result of a task that was submitted as a Future, and turns
 * every failure into the parent's fallbackInvoke result for the same method. The constructor
 * builds a log tag from both tags, and getPolicyTag returns that tag for all logging.
 * Cancellation, interruption, an exception thrown by the task and timeout all end in the fallback.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureInvocationHandler extends MainThreadPolicyInvoker2{

	public String logTag;

	public FutureInvocationHandler(Object obj, String policyTag, String taskTag) {
		super(obj, policyTag, taskTag);
		// For example, task "load" with policy "p1" gives "PolicyHookedInMain|load|p1".
		this.logTag = "PolicyHookedInMain|" + taskTag + "|" + policyTag;
	}

	@Override
	public String getPolicyTag() {
		return logTag;
	}

	@Override
	public Object invokeMethodReturn(Future proxyTask, Method method) {

		// This only logs; the get below then throws CancellationException, which leads to the
		// fallback.
		if (proxyTask.isCancelled()) {
			AppLog2.w(getPolicyTag(), "invokeMethodReturn invoke submit task,  Future is cancelled");
		}

		try {

			// Blocks the calling thread for up to getTimeout() milliseconds.
			Object result = proxyTask.get(this.getTimeout(), TimeUnit.MILLISECONDS);
			AppLog2.d(getPolicyTag(), "invokeMethodReturn get result: "
					+ result + ", method: " + method.getName());

			return result;

		} catch (CancellationException e) {
			AppLog2.i(getPolicyTag(), "invokeMethodReturn CancellationException ");
			return fallbackInvoke(method);
		} catch (InterruptedException e) {
			AppLog2.e(getPolicyTag(), "invokeMethodReturn InterruptedException ", e);
			// Restores the interrupt flag that was cleared when the exception was thrown, so
			// callers further up can still see the interruption.
			Thread.currentThread().interrupt();
			return fallbackInvoke(method);
		} catch (ExecutionException e) {
			AppLog2.e(getPolicyTag(), "invokeMethodReturn ExecutionException ", e);
			return fallbackInvoke(method);
		} catch (TimeoutException e) {
			AppLog2.e(getPolicyTag(), method.getName() + " TimeoutException ", e);
			return fallbackInvoke(method);
		}

	}
}
