/*
 * Waits on a future handed in by the parent invoker and returns its result. If the wait fails, it
 * returns what resolveDefaultValue gives for the method. The tag joins the policy and application
 * names and labels every log line.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PolicyHookHandler extends MainThreadPolicyInvoker {
    public String tag;

    public PolicyHookHandler(Object policy, Object policyTarget, String applicationName, String policyName) {
        super(policy, policyTarget, applicationName, policyName);
        this.tag = "PolicyHookedInMain|" + policyName + "|" + applicationName;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Object awaitResult(Future future, Method method) {
        // A cancelled future is only logged here; the get below then throws CancellationException,
        // which leads to the fallback.
        if (future.isCancelled()) {
            AppLog.warn(getTag(), "invokeMethodReturn invoke submit task,  Future is cancelled");
        }
        try {
            // Blocks for at most getTimeOut() milliseconds; a timeout logs the method name and
            // falls through to the fallback.
            Object result = future.get(getTimeOut(), TimeUnit.MILLISECONDS);
            AppLog.debug(getTag(), "invokeMethodReturn get result: " + result + ", method: " + method.getName(), taskContext);
            return result;

        } catch (CancellationException ex) {
            AppLog.info(getTag(), "invokeMethodReturn CancellationException ", taskContext);
        } catch (InterruptedException ex) {
            AppLog.error(getTag(), "invokeMethodReturn InterruptedException ", ex, taskContext);
            // Restores the interrupt flag that InterruptedException cleared, so code further up
            // the stack can still see it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException ex) {
            AppLog.error(getTag(), "invokeMethodReturn ExecutionException ", ex, taskContext);
        } catch (TimeoutException ex) {
            AppLog.error(getTag(), method.getName() + " TimeoutException ", ex, taskContext);
        }
        // Reached after any of the caught exceptions.
        return resolveDefaultValue(method);
    }
}
