/*
 * Runs proxied method calls on one named worker thread obtained from SingleThreadManager and
 * records a TaskTiming for each call. invokeByPolicy drops null methods and hands the rest to
 * invokeInWorkThread. That method either runs the call directly when already on the worker, or
 * wraps it in a future task, posts it to the worker and returns what awaitResult yields.
 * cleanPendingOperation asks the manager to clean that thread by name.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class PolicySingleInvoker extends MainThreadPolicyInvoker {

    public WorkerThreadWrapper workThread;
    public String workThreadName;
    public String policyKey;

    public PolicySingleInvoker(Object proxyObject, Object target, String threadName, String tag) {
        super(proxyObject, target, threadName, tag);
        this.workThreadName = threadName;
        // Example: tag "Db" and thread name "io" give "PolicyInSingle|Db|io", which getTag returns
        // for logs and timings.
        this.policyKey = "PolicyInSingle" + "|" + tag + "|" + threadName;
        workThread = SingleThreadManager.getInstance().getWorkThread(workThreadName);
    }

    @Override
    public String getTag() {
        return policyKey;
    }

    @Override
    public Object invokeByPolicy(final Method method, final Object[] args) {
        if (method == null) {
            AppLog.w(getTag(), "invokeByPolicy method is null!");
            return null;
        }
        return invokeInWorkThread(method, args);
    }

    @Override
    public void cleanPendingOperation() {
        SingleThreadManager.getInstance().cleanWorkThread(workThreadName);
    }

    public Object invokeInWorkThread(@NonNull final Method method, final Object[] args) {
        final String methodName = method.getName();
        if (workThread == null) {
            AppLog.w(getTag(), "invoke start,  service is null! " + methodName);
            return null;
        }

        long workThreadId = workThread.getThreadId();
        long currentThreadId = Thread.currentThread().getId();
        final long invokeStartTime = SystemClock.elapsedRealtime();
        final TaskTiming timing = new TaskTiming(getTag(), methodName, Process.myTid(), invokeStartTime, taskContext);

        // On the worker itself the call runs inline rather than being posted to the thread that is
        // already executing it, and the start-execute time is simply the invoke time.
        if (workThreadId == currentThreadId) {
            // for recursive interface calls
            timing.setStartExecuteTime(invokeStartTime);
            final Object ret = invokeWithDefault(method, args);
            timing.recordInvokeDelay();
            return ret;
        } else {
            WorkerThreadFutureTask<Object> task = new WorkerThreadFutureTask<Object>(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // The start time is taken when the worker begins the task, so its gap from
                    // invokeStartTime is the time the call spent waiting to run.
                    timing.setStartExecuteTime(SystemClock.elapsedRealtime());
                    timing.setToThreadId(Process.myTid());
                    Object ret = invokeWithDefault(method, args);
                    timing.recordInvokeDelay();
                    return ret;
                }
            });
            workThread.postFutureTask(task);
            return awaitResult(task, method);
        }
    }
}
