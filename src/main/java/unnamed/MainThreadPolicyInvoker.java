/*
 * Runs policy-governed method calls on the Android main thread. invokeByPolicy passes to
 * invokeOnHandler, which calls straight through when already on the main thread. Otherwise it
 * wraps invokeWithDefault in a FutureTask posted to mainHandler and blocks in awaitResult. Each
 * call's thread ids and times are recorded in a TaskTiming. Void methods, failures and timeouts
 * all yield resolveDefaultValue, and cleanPendingOperation drops posted tasks that have not yet
 * run.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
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
import com.huawei.hvi.ability.util.ReflectionUtils;

public class MainThreadPolicyInvoker extends PolicyInvocationHandler {
    public String logTag;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadPolicyInvoker(Object target, Object policy, String policyType, String logContext) {
        super(target, policy, policyType, logContext);
        // For a logContext of ctx and a policyType of type, the tag becomes PolicyInMain|ctx|type.
        logTag =  "PolicyInMain|" + logContext + "|" + policyType;
    }

    private boolean isMainThread() {
        // A thread without a looper has a null myLooper, so it counts as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public String getTag() {
        return logTag;
    }

    @Override
    public Object invokeByPolicy(Method method, Object[] args) {
        if (method == null) {
            AppLog.warn(getTag(), "invokeByPolicy method is null!", taskContext);
            return null;
        }
        return invokeOnHandler(method, args);
    }

    @Override
    public void cleanPendingOperation() {
        // This removes every callback this handler posted; a non-void caller still waiting on a
        // removed task gets the default value once getTimeOut elapses.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public Object awaitResult(Future future, Method method) {
        // A cancelled future is only logged, and the get below then throws CancellationException,
        // which is handled further down.
        if (future.isCancelled()) {
            AppLog.warn(getTag(), "invokeMethodReturn invoke submit task,  Future is cancelled", taskContext);
        }

        try {
            Object result;
            // Void methods do not wait: the task stays posted and runs later, while the default
            // value is returned at once.
            if (!ReflectionUtils.isVoidMethod(method)) {
                result = future.get(getTimeOut(), TimeUnit.MILLISECONDS);
            } else {
                result = resolveDefaultValue(method);
            }

            AppLog.debug(getTag(), "invokeMethodReturn get result: " + result + ", method: " + method.getName(), taskContext);
            return result;

        } catch (CancellationException cancelException) {
            AppLog.info(getTag(), "invokeMethodReturn CancellationException ", taskContext);
        } catch (InterruptedException interruptedException) {
            AppLog.error(getTag(), "invokeMethodReturn InterruptedException ", interruptedException, taskContext);
            // This restores the interrupt flag that was cleared by the InterruptedException.
            Thread.currentThread().interrupt();
        } catch (ExecutionException executionException) {
            AppLog.error(getTag(), "invokeMethodReturn ExecutionException ", executionException, taskContext);
        } catch (TimeoutException timeoutException) {
            AppLog.error(getTag(), method.getName() + " TimeoutException ", timeoutException, taskContext);
        }
        // Each caught failure falls through to the method's default value.
        return resolveDefaultValue(method);
    }

    public Object invokeOnHandler(@NonNull final Method method, final Object[] args) {
        String traceName = method.getName();
        // With no target object, the default is returned without posting anything.
        if(real == null) {
            AppLog.warn(getTag(), "invoke start, real is null and return." + traceName, taskContext);
            return resolveDefaultValue(method);
        }
        long fromThreadId = Process.myTid();
        long beforeTime = SystemClock.elapsedRealtime();

        final TaskTiming timing = new TaskTiming(getTag(), traceName, fromThreadId, beforeTime, taskContext);

        // Posting and then blocking from the main thread would stall the very looper that must run
        // the task, so the call is made directly.
        if (isMainThread()) { //已在主线程时直接同步调用
            // The start time equals the submit time, so the recorded queue delay is zero on this
            // path.
            timing.setStartExecuteTime(beforeTime);
            timing.setToThreadId(fromThreadId);
            Object result = super.invokeByPolicy(method, args);
            timing.recordInvokeDelay();
            return result;
        } else {
            final FutureTask futureTask = new FutureTask(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    timing.setToThreadId(Process.myTid());
                    timing.setStartExecuteTime(SystemClock.elapsedRealtime());
                    // This off-main path uses invokeWithDefault, while the main-thread path above
                    // calls super.invokeByPolicy.
                    Object result = invokeWithDefault(method, args);
                    timing.recordInvokeDelay();
                    return result;
                }});

            mainHandler.post(futureTask);
            return awaitResult(futureTask, method);
        }
    }

}
