/*
 * Runs proxied method calls on one named worker thread taken from WorkThreadManager. If the caller
 * is already on that thread, the method is dispatched inline. Otherwise it is wrapped in a
 * FutureTask and posted to the worker, and invokeMethodReturn turns the task into the return
 * value. Each call records post time, start time and thread IDs in an InvokeTiming. If no worker
 * thread was found, every call returns null.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * ThreadPolicyInvoker
 *
 * 根据policy的线程选择策略进行线程的调用，方法在指定的单一工作线程中执行。
 */
public class ThreadPolicyInvoker extends MainThreadPolicyInvoker2 {
    public String threadName;

    public WorkerThreadHandler workThread;

    public String policyTag3;



    public ThreadPolicyInvoker(Object target, String threadName, String serviceName) {
        super(target, threadName, serviceName);
        this.threadName = threadName;
        // The tag has the form "PolicyInSingle|<service>|<thread>". It is returned by getPolicyTag
        // and appears in every warning and timing record.
        this.policyTag3 = "PolicyInSingle|" + serviceName + "|" + threadName;
        // The worker is looked up once, here. If it is null, every later call logs a warning and
        // returns null.
        workThread = WorkThreadManager.getInstance().getWorkThread(threadName);
    }

    /**
     * 根据方法调用的线程选择策略，调用方法。
     */
    @Override
    public Object invokeByPolicy(Method method, Object[] objects) {
        if (method == null) {
            AppLog2.warn3(getPolicyTag(),"invokeByPolicy method is null!");
            return null;
        }
        return invokeWithPolicy(method, objects);
    }

    @Override
    public String getPolicyTag() {
        return policyTag3;
    }

    public Object invokeWithPolicy(@NonNull final Method method, final Object[] objects) {
        final String methodName = method.getName();
        if (workThread == null) {
            AppLog2.warn3(getPolicyTag(), "invoke start,  service is null! " + methodName);
            return null;
        }
        final long dstThreadId = workThread.getThreadId();
        final long curThreadId = Thread.currentThread().getId();
        long postTime = SystemClock.elapsedRealtime();
        final InvokeTiming timing = new InvokeTiming(getPolicyTag(), methodName, android.os.Process.myTid(), postTime);
        // When the caller is already the worker thread, the method runs inline instead of being
        // posted to its own queue. Its start time equals its post time.
        if (dstThreadId == curThreadId) {
            timing.setStartExecuteTime(postTime);
            Object result = dispatchInvoke(method, objects);
            timing.recordInvokeDelay();
            return result;
        }
        // An exception thrown by dispatchInvoke is captured by the FutureTask and not thrown on
        // the worker. It surfaces only when the result is retrieved.
        FutureTask futureTask = new FutureTask(new Callable() {
            @Override
            public Object call() throws Exception {
                long executeTime = SystemClock.elapsedRealtime();
                timing.setStartExecuteTime(executeTime);
                timing.setToThreadId(android.os.Process.myTid());
                Object result = dispatchInvoke(method, objects);
                timing.recordInvokeDelay();
                return result;
            }
        });

        // Posting must happen before invokeMethodReturn, which works on this same task.
        workThread.postFutureTask(futureTask);

        return invokeMethodReturn(futureTask, method);
    }

    /**
     * 释放所有任务
     */
    @Override
    public void cancelAll() {
        // The worker is cleaned up by its name through WorkThreadManager. The workThread field
        // still refers to the worker found at construction.
        WorkThreadManager.getInstance().cleanWorkThread(threadName);
    }

}
