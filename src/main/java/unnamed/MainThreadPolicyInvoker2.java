/*
 * Runs calls on a wrapped target on the Android main thread. dispatchInvoke calls at once when
 * already on the main thread; otherwise it wraps the call in a FutureTask, posts it to the
 * main-looper Handler and waits in invokeMethodReturn. Non-void methods block the caller for up to
 * getTimeout() milliseconds. Void methods return getDefaultReturn without waiting, and
 * cancellation, interruption, failure or timeout also yield getDefaultReturn. InvokeTiming records
 * the thread ids and times of each call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Main thread processing strategy.
 *
 */
public class MainThreadPolicyInvoker2 extends PolicyInvoker {
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public String policyTag;

    public MainThreadPolicyInvoker2(Object real, String name, String checkScene) {
        super(real, name, checkScene);
        // Example: checkScene "scan" and name "Foo" give "PolicyInMain|scan|Foo".
        policyTag = "PolicyInMain|" + checkScene + "|" + name;
    }

    private boolean isMainThread() {
        // A thread without a looper gets null here, so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Object invokeByPolicy(final Method targetMethod, final Object[] args) {
        if (targetMethod == null) {
            AppLog2.w(getPolicyTag(), "invokeByPolicy method is null!");
            return null;
        }
        return dispatchInvoke(targetMethod, args);
    }

    @Override
    public String getPolicyTag() {
        return policyTag;
    }

    /**
     * Get the thread execution return value.
     *
     * @param task method execution thread
     * @param method   execution method
     * @return execution result
     */
    public Object invokeMethodReturn(Future task, Method method) {
        if (task.isCancelled()) {
            AppLog2.w(getPolicyTag(), "invokeMethodReturn invoke submit task"
                    + ",  Future is cancelled");
        }

        Object returns = null;

        try {
            // A void method does not wait for the task.
            if (!ReflectUtils2.isVoidMethod(method)) {
                // On timeout the task stays queued and may still run later; its result is then
                // discarded.
                returns = task.get(getTimeout(), TimeUnit.MILLISECONDS);
            } else {
                returns = getDefaultReturn(method);
            }
            AppLog2.d(getPolicyTag(), "invokeMethodReturn get result: " + returns + ", method: "
                    + method.getName());

        } catch (CancellationException e) {
            AppLog2.i(getPolicyTag(), "invokeMethodReturn CancellationException ");
            returns = getDefaultReturn(method);
        } catch (InterruptedException e) {
            AppLog2.e(getPolicyTag(), "invokeMethodReturn InterruptedException ", e);
            // Restores the interrupt flag that get() cleared, so code further up still sees it.
            Thread.currentThread().interrupt();
            returns = getDefaultReturn(method);
        } catch (ExecutionException e) {
            AppLog2.e(getPolicyTag(), "invokeMethodReturn ExecutionException ", e);
            returns = getDefaultReturn(method);
        } catch (TimeoutException e) {
            AppLog2.e(getPolicyTag(), method.getName() + " TimeoutException ", e);
            returns = getDefaultReturn(method);
        }
        return returns;
    }

    /**
     * Execution strategy distribution.
     *
     * @param method calling method
     * @param args     parameter
     */
    public Object dispatchInvoke(@NonNull final Method method, final Object[] args) {
        final String methodName = method.getName();

        if (this.real == null) {
            AppLog2.w(getPolicyTag(), "invoke start, real is null and return." + methodName);
            return getDefaultReturn(method);
        }

        final long startRequestTime = SystemClock.elapsedRealtime();
        final long requestThreadId = android.os.Process.myTid();
        final InvokeTiming invokeTiming = new InvokeTiming(getPolicyTag(), methodName, requestThreadId,
                startRequestTime);

        //If executed on the main thread, invoke directly
        if (isMainThread()) {
            // Start time equals request time here, so no queueing delay is recorded.
            invokeTiming.setStartExecuteTime(startRequestTime);
            invokeTiming.setToThreadId(requestThreadId);

            // super is needed: this class's invokeByPolicy leads back to dispatchInvoke, which on
            // the main thread would call it again without end.
            Object result = super.invokeByPolicy(method, args);
            invokeTiming.recordInvokeDelay();

            return result;
        } else {
            FutureTask<Object> task = new FutureTask(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Taken inside call(), so they show the main thread and include the time spent
                    // waiting in its queue.
                    invokeTiming.setToThreadId(android.os.Process.myTid());
                    invokeTiming.setStartExecuteTime(SystemClock.elapsedRealtime());

                    Object result = invokeDirectly(method, args);
                    invokeTiming.recordInvokeDelay();

                    return result;
                }
            });

            // post returns before the task runs; the result comes back only through the
            // FutureTask.
            mainHandler.post(task);

            return invokeMethodReturn(task, method);
        }
    }

    @Override
    public void cancelAll() {
        // A null token removes every pending callback of this handler, including tasks other
        // callers wait on; those callers get the default return after their timeout.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
