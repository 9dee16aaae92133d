/*
 * Routes each reflectively invoked method to a thread chosen by its method name, using the
 * ViewMode stored in policyMap. MAIN goes to invokeOnHandler, SINGLE to a second named worker
 * thread, CURRENT to the caller's thread, and names with no entry go to the base class's work
 * thread. Modes must be registered through registerHybridPolicy before calls arrive. Local and
 * second-worker calls are wrapped in TaskTiming, and cross-thread calls wait in awaitResult for
 * the worker's result. cleanPendingOperation clears both named worker threads.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class HybridPolicyInvoker extends PolicySingleInvoker {

    public String threadName;
    public WorkerThreadWrapper workThread2;
    public String policyTag2;
    /**
     * Maps method name to ViewMode. Registering the same name again replaces the earlier mode.
     */
    public Map<String, ViewMode> policyMap = new LinkedHashMap<>();

    public HybridPolicyInvoker(Object target, Object materialAble, String workThreadName, String logContext, String leavingThreadName) {
        super(target, materialAble, workThreadName, logContext);
        this.threadName = leavingThreadName;
        // The tag holds the log context and both thread names, so log lines from different
        // invokers can be told apart.
        this.policyTag2 = "PolicyInHybrid|" + logContext + "|" + workThreadName + "|" + leavingThreadName;
        // May be null, in which case SINGLE-mode calls are logged and return null.
        this.workThread2 = SingleThreadManager.getInstance().getWorkThread(leavingThreadName);
    }

    @Override
    public String getTag() {
        return policyTag2;
    }

    @Override
    public Object invokeByPolicy(final Method targetMethod, final Object[] args) {
        if (targetMethod == null) {
            AppLog.w(getTag(), "invokeByPolicy method is null!", taskContext);
            return null;
        }
        // An unregistered name gives null, which matches none of the three modes and so falls to
        // the base work thread.
        ViewMode viewMode = policyMap.get(targetMethod.getName());
        if (ViewMode.MAIN == viewMode) {
            return invokeOnHandler(targetMethod, args);
        } else if (ViewMode.SINGLE == viewMode) {
            return invokeOnSingleThread(targetMethod, args);
        } else if (ViewMode.CURRENT == viewMode) {
            return invokeOnCurrentThread(targetMethod, args);
        } else {
            return invokeInWorkThread(targetMethod, args);
        }
    }

    /**
     * 在调用者自己的线程执行
     *
     * @param targetMethod 执行方法
     * @param args         参数
     * @return Object
     */
    private Object invokeOnCurrentThread(@NonNull final Method targetMethod, final Object[] args) {
        String methodName = targetMethod.getName();
        long started = SystemClock.elapsedRealtime();
        // Creation time and start time are the same here because nothing is queued.
        TaskTiming task = new TaskTiming(getTag(), methodName, android.os.Process.myTid(), started, taskContext);
        task.setStartExecuteTime(started);
        Object result = invokeWithDefault(targetMethod, args);
        task.recordInvokeDelay();
        return result;
    }

    private Object invokeOnSingleThread(@NonNull final Method targetMethod, final Object[] args) {
        String methodName = targetMethod.getName();
        if (workThread2 == null) {
            AppLog.w(getTag(), "invokePolicyInHybrid hybridWorkerThread is null. " + methodName, taskContext);
            return null;
        }

        final long tid = workThread2.getThreadId();
        final long callingThreadId = Thread.currentThread().getId();
        long started = SystemClock.elapsedRealtime();
        final TaskTiming task = new TaskTiming(getTag(), methodName, android.os.Process.myTid(), started, taskContext);
        // check if same thread
        if (tid == callingThreadId) {
            task.setStartExecuteTime(started);
            Object result = invokeWithDefault(targetMethod, args);
            task.recordInvokeDelay();
            return result;
        }
        // different thread, so waiting
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The start time is taken when the worker actually runs the task, so it differs
                // from the creation time by the time spent in the queue.
                task.setStartExecuteTime(SystemClock.elapsedRealtime());
                task.setToThreadId(android.os.Process.myTid());
                Object result = invokeWithDefault(targetMethod, args);
                task.recordInvokeDelay();
                return result;
            }
        };
        WorkerThreadFutureTask<Object> futureTask = new WorkerThreadFutureTask<>(callable);
        workThread2.postFutureTask(futureTask);
        return awaitResult(futureTask, targetMethod);
    }

    @Override
    public void cleanPendingOperation() {
        // Both the base work thread and the second worker are cleared, since either may hold
        // queued calls.
        SingleThreadManager.getInstance().cleanWorkThread(workThreadName);
        SingleThreadManager.getInstance().cleanWorkThread(threadName);
    }

    @Override
    public void registerHybridPolicy(Map<String, ViewMode> policyMap) {
        // A null or empty map is logged and ignored; otherwise its entries are merged, overwriting
        // modes already stored for the same names.
        if (ArrayUtils2.isEmpty(policyMap)) {
            AppLog.w(getTag(), "registerHybridPolicy map is null!", taskContext);
            return;
        }
        this.policyMap.putAll(policyMap);
    }

    @Override
    public void registerHybridPolicy(String operation, ViewMode viewMode) {
        // Empty names are dropped, while a null mode is stored and later behaves like an
        // unregistered name.
        if (StringUtils.isNotEmpty(operation)) {
            policyMap.put(operation, viewMode);
        }
    }
}
