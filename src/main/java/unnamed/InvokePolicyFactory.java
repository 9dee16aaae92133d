/*
 * Builds PolicyInvocationHandler variants chosen by InvokeType and holds one static listener for
 * intercepted exceptions. createInvokePolicy maps MAIN, HOOK_IN_MAIN, SINGLE and HYBRID to their
 * own handler classes; every other case gets the base handler. throwInterceptException passes an
 * exception to whatever listener setExceptionIntercept last stored.
 */
package unnamed;

/**
 * 构造拦截策略
 */
public final class InvokePolicyFactory {
    public static final String TAG = "InvokePolicyUtils";

    public static InterceptExceptionListener2 exceptionIntercept;

    public static InterceptExceptionListener2 getExceptionIntercept() {
        return exceptionIntercept;
    }

    public static void setExceptionIntercept(InterceptExceptionListener2 exceptionIntercept) {
        InvokePolicyFactory.exceptionIntercept = exceptionIntercept;
    }

    public static void throwInterceptException(Exception ex,Object tag) {
        // The field is read into a local once, so a concurrent setExceptionIntercept(null) between
        // the check and the call cannot cause a NullPointerException. With no listener, the
        // exception is only logged with tag and is not rethrown.
        InterceptExceptionListener2 intercept = exceptionIntercept;
        if (intercept == null) {
            AppLog.e(TAG, "throwInterceptException exceptionIntercept is null", tag);
            return;
        }
        intercept.throwInterceptException(ex);
    }

    public static PolicyInvocationHandler createInvokePolicy(Object target, InvokeType invokeType, Object tag,
                                                             String threadName, String policyName) {
        // This overload passes null for extraName, and only the HYBRID branch uses extraName.
        return createInvokePolicy(target, invokeType, tag, threadName, null, policyName);
    }

    public static PolicyInvocationHandler createInvokePolicy(Object target, InvokeType invokeType, Object tag,
                                                             String threadName, String extraName, String policyName) {
        if (InvokeType.MAIN == invokeType) {
            return new MainThreadPolicyInvoker(target, tag, threadName, policyName);
        } else if (InvokeType.HOOK_IN_MAIN == invokeType) {
            return new PolicyHookHandler(target, tag, threadName, policyName);
        } else if (InvokeType.SINGLE == invokeType && StringUtils.isNotEmpty(threadName)) {
            return new PolicySingleInvoker(target, tag, threadName, policyName);
        } else if (InvokeType.HYBRID == invokeType && StringUtils.isNotEmpty(threadName)) {
            return new HybridPolicyInvoker(target, tag, threadName, policyName, extraName);
        } else {
            return new PolicyInvocationHandler(target, tag, threadName, policyName);
        }
    }
}
