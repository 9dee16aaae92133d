/*
 * Routes reflective calls on a target object to a thread chosen by a per-method policy.
 * invokeByPolicy looks the method name up in policyMap and runs the call on the main thread, on a
 * dedicated hybrid worker thread, or on the calling thread, falling back to the inherited
 * invokeWithPolicy when no policy matches. Each path wraps the reflective call in an InvokeTiming
 * record. The hybrid worker is fetched once, by name, in the constructor, and cancelAll cleans
 * both the base thread and the hybrid thread by name.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import com.huawei.reader.utils.base.CollectionUtils;

public class HybridPolicyInvoker2 extends ThreadPolicyInvoker {
    public WorkerThreadHandler hybridWorkerThread;
    /**
     * Keyed by method name, so overloads of one name share a policy; a later registration for the
     * same name replaces the earlier one.
     */
    public Map<String, HybridPolicy> policyMap = new LinkedHashMap<>();
    public String policyTag4;
    public String threadName2;

    public HybridPolicyInvoker2(Object target, String threadName, String serviceName, String hybridThreadName) {
        super(target, threadName, serviceName);
        this.threadName2 = hybridThreadName;
        // For service S, thread T and hybrid thread H the tag is PolicyInHybrid|S|T|H.
        this.policyTag4 = "PolicyInHybrid|" + serviceName + "|" + threadName + "|" + this.threadName2;
        this.hybridWorkerThread = WorkThreadManager.getInstance().getWorkThread(this.threadName2);
    }

    private Object invokeOnCurrentThread(@NonNull Method targetMethod, Object[] args) {
        Object currentThreadInvokeResult;
        String methodName = targetMethod.getName();
        long currentThreadInvokeTimeMark = SystemClock.elapsedRealtime();
        InvokeTiming currentThreadInvokeTiming = new InvokeTiming(getPolicyTag(), methodName, Process.myTid(), currentThreadInvokeTimeMark);
        currentThreadInvokeTiming.setStartExecuteTime(currentThreadInvokeTimeMark);
        currentThreadInvokeResult = invokeMethod(targetMethod, args);
        currentThreadInvokeTiming.recordInvokeDelay();
        return currentThreadInvokeResult;
    }

    private Object invokeOnWorkerThread(@NonNull Method targetMethod, Object[] args) {
        String methodName = targetMethod.getName();
        WorkerThreadHandler workerThreadHandler = this.hybridWorkerThread;
        if (workerThreadHandler == null) {
            AppLog2.w(getPolicyTag(), "invokePolicyInHybrid hybridWorkerThread is null. " + methodName);
            return null;
        }
        // Thread identity is compared with Java thread ids, while InvokeTiming records the OS tid
        // from Process.myTid.
        long currentWorkThreadId = workerThreadHandler.getThreadId();
        long currentThreadId = Thread.currentThread().getId();
        long beginInvokeTimeMark = SystemClock.elapsedRealtime();
        InvokeTiming timing = new InvokeTiming(getPolicyTag(), methodName, Process.myTid(), beginInvokeTimeMark);
        // already on the worker thread: run directly to avoid waiting on itself
        if (currentWorkThreadId == currentThreadId) {
            timing.setStartExecuteTime(beginInvokeTimeMark);
            Object currentThreadInvokeResult = invokeMethod(targetMethod, args);
            timing.recordInvokeDelay();
            return currentThreadInvokeResult;
        }
        // The timing object is created at submission with the caller's tid; the callable stamps
        // the real start time and the worker's tid when it runs, so queue wait and execution are
        // kept apart.
        FutureTask<Object> futureTask = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                timing.setStartExecuteTime(SystemClock.elapsedRealtime());
                timing.setToThreadId(Process.myTid());
                Object currentThreadInvokeResult2 = invokeMethod(targetMethod, args);
                timing.recordInvokeDelay();
                return currentThreadInvokeResult2;
            }
        });
        this.hybridWorkerThread.postFutureTask(futureTask);
        // Waiting for and unwrapping the result is left to the inherited getTaskResult.
        return getTaskResult(futureTask, targetMethod);
    }

    @Override
    public void cancelAll() {
        WorkThreadManager.getInstance().cleanWorkThread(this.threadName);
        WorkThreadManager.getInstance().cleanWorkThread(this.threadName2);
    }

    @Override
    public String getPolicyTag() {
        return this.policyTag4;
    }

    @Override
    public Object invokeByPolicy(Method targetMethod, Object[] args) {
        if (targetMethod == null) {
            AppLog2.w(getPolicyTag(), "invokeByPolicy method is null!");
            return null;
        }
        HybridPolicy policy = this.policyMap.get(targetMethod.getName());
        if (HybridPolicy.main == policy) {
            return invokeOnMainThread(targetMethod, args);
        }
        if (HybridPolicy.single == policy) {
            return invokeOnWorkerThread(targetMethod, args);
        }
        if (HybridPolicy.current == policy) {
            return invokeOnCurrentThread(targetMethod, args);
        }
        // A method with no registered policy, or one registered with null, falls through to the
        // inherited policy.
        return invokeWithPolicy(targetMethod, args);
    }

    @Override
    public void registerPolicies(Map<String, HybridPolicy> map) {
        if (CollectionUtils.isEmpty(map)) {
            // A null or empty map leaves the existing policies unchanged.
            AppLog2.w(getPolicyTag(), "registerHybridPolicy map is null!");
        } else {
            this.policyMap.putAll(map);
        }
    }

    @Override
    public void registerPolicy(String str, HybridPolicy hybridPolicy) {
        // An empty method name is ignored; a null policy is stored and later behaves as
        // unregistered.
        if (StringUtils4.isNotEmpty(str)) {
            this.policyMap.put(str, hybridPolicy);
        }
    }
}
