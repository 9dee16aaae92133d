/*
 * Chooses which PolicyInvoker to build for a ProxyConfig mode and keeps one process-wide listener
 * for intercepted exceptions.
 */
package unnamed;

/**
 * @Des 调用策略工具类
 */

public final class InvokePolicyUtils {
    public static final String TAG = "InvokePolicyUtils";
    public static InterceptExceptionListener exceptionIntercept = null;

    /**
     * 创建调用策略
     *
     * @return 返回实现了PolicyInvoker的实现类对象
     */
    public static PolicyInvoker createInvokePolicy(ProxyConfig mode, Object target, String rootTag, String bindMethod) {
        // Delegates with a null detail.
        return createInvokePolicy(mode, target, rootTag, null, bindMethod);
    }

    /**
     * 创建调用策略
     *
     * @return 返回实现了PolicyInvoker的实现类对象
     */
    public static PolicyInvoker createInvokePolicy(ProxyConfig mode, Object target, String rootTag, String detail, String bindMethod) {
        // main and hookInMain ignore rootTag. single and hybrid need a non-empty rootTag or fall
        // back to the plain PolicyInvoker, and only hybrid receives detail.
        if (ProxyConfig.main == mode) {
            return new MainThreadPolicyInvoker2(target, rootTag, bindMethod);
        } else if (ProxyConfig.hookInMain == mode) {
            return new FutureInvocationHandler(target, rootTag, bindMethod);
        } else if (ProxyConfig.single == mode && StringUtils4.isNotEmpty(rootTag)) {
            return new ThreadPolicyInvoker(target, rootTag, bindMethod);
        } else if (ProxyConfig.hybrid == mode && StringUtils4.isNotEmpty(rootTag)) {
            return new HybridPolicyInvoker2(target, rootTag, bindMethod, detail);
        } else {
            return new PolicyInvoker(target, rootTag, bindMethod);
        }
    }

    public static InterceptExceptionListener getExceptionIntercept() {
        return exceptionIntercept;
    }

    public static void setExceptionIntercept(InterceptExceptionListener l) {
        exceptionIntercept = l;
    }

    public static void throwInterceptException(Exception e) {
        // With no listener set, the exception is only logged and not thrown.
        if (exceptionIntercept == null) {
            AppLog2.error5(TAG, "throwInterceptException exceptionIntercept is null");
        } else {
            exceptionIntercept.throwInterceptException(e);
        }
    }

}
