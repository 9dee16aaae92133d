/*
 * Acts as a dynamic-proxy InvocationHandler that forwards each call to a wrapped implementation by
 * reflection, times it and substitutes a fallback value when the call cannot be made. invoke hands
 * over to invokeByPolicy, which checks for a missing implementation, measures the call with
 * elapsedRealtime and delegates to invokeWithDefault. Both methods fall back to
 * resolveDefaultValue, which prefers a value registered under the method name over the return
 * type's default. Log lines carry the tag built in the constructor and the task context.
 */
package unnamed;

import android.os.SystemClock;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 方法调用控制类
 *
 */
public class PolicyInvocationHandler implements InvocationHandler {
    /**
     * 默认超时
     */
    public static final int DEFAULT_TIMEOUT = 5 * 1000;

    private static final String POLICY_TAG_IN_NORMAL = "PolicyInNormal";

    /**
     * 超过此耗时（毫秒）记录告警
     */
    private static final long ERROR_EXECUTE_TIME = 100L;

    /**
     * 实现类
     */
    public Object real;

    /**
     * 预设值集合
     */
    public Map<String, Object> returnVal = new LinkedHashMap<String, Object>();

    public String policyTag;

    /**
     * 期望方法执行的最大时长,单位为毫秒
     */
    public int timeOut = DEFAULT_TIMEOUT;

    public Object taskContext;

    public PolicyInvocationHandler(Object taskContext, Object real, String policyName, String bizName) {
        this.real = real;
        this.taskContext = taskContext;
        // The tag joins three parts with '|'; for example, bizName "Shelf" and policyName "Sync"
        // give "PolicyInNormal|Shelf|Sync".
        policyTag = POLICY_TAG_IN_NORMAL + "|" + bizName + "|" + policyName;
    }

    /**
     * 取方法的默认返回值
     *
     * @param method 目标方法
     * @return 默认值
     */
    public Object resolveDefaultValue(Method method) {
        if (null == method) {
            AppLog.warn(getTag(), "getDefaultValue method is null");
            return null;
        }

        // Keys are bare method names, so overloads share one registered value, and a name
        // registered with null still returns null instead of the type default.
        if (returnVal.containsKey(method.getName())) {
            return returnVal.get(method.getName());
        } else {
            Class<?> retType = method.getReturnType();
            return ReflectionUtils.getDefaultValue(retType);
        }
    }

    public String getTag() {
        return policyTag;
    }

    /**
     * 根据配置策略执行方法
     *
     * @param method 执行方法的对象
     * @param args 方法入参值
     * @return 方法返回值
     */
    public Object invokeByPolicy(final Method method, final Object[] args) {
        String methodName = method != null ? method.getName() : "method is null!";
        AppLog.debug(getTag(), "invoking methodName is " + methodName);

        // Without an implementation nothing is invoked or timed, and the caller gets the fallback
        // value.
        if (real == null) {// 需要调用实现，但实现为空，记录告警并返回
            AppLog.warn(getTag(), "invokeByPolicy, real is null and return.", taskContext);
            return resolveDefaultValue(method);
        }

        long startTime = SystemClock.elapsedRealtime();
        Object retVal = invokeWithDefault(method, args);
        long costTime = SystemClock.elapsedRealtime() - startTime;

        // Calls taking over 100 ms are logged as warnings and the rest at debug level; the
        // measured time includes any fallback handling inside invokeWithDefault.
        if (ERROR_EXECUTE_TIME < costTime) {
            AppLog.warn(getTag(), "invoking methodName is " + methodName + ", execute cost:" + costTime + "ms",
                taskContext);
        } else {
            AppLog.debug(getTag(), "invoking methodName is " + methodName + ", execute cost:" + costTime + "ms",
                taskContext);
        }

        return retVal;
    }

    /**
     * 直接反射调用方法
     *
     * @param method 执行方法的对象
     * @param args 方法入参值
     * @return 方法执行结果
     */
    public Object invokeWithDefault(final Method method, final Object[] args) {
        // Reflection access failures and exceptions thrown by the target are logged and replaced
        // by the fallback value, so the proxy caller does not receive the target's exception from
        // these two branches.
        try {
            return method.invoke(real, args);
        } catch (IllegalAccessException e) {
            AppLog.error(getTag(), method + " invokeWithDefValue ", e, taskContext);
            return resolveDefaultValue(method);
        } catch (InvocationTargetException e) {
            Throwable ex = e.getTargetException();
            AppLog.error(getTag(), method + " invokeWithDefValue ", ex, taskContext);
            return resolveDefaultValue(method);
        } catch (Exception e) {
            AppLog.error(getTag(), method + " invokeWithDefValue ", e, taskContext);
            // Any other exception, such as an argument mismatch or a null method, is also handed
            // to InvokePolicyFactory.throwInterceptException before the fallback is returned.
            InvokePolicyFactory.throwInterceptException(e, taskContext);
            return resolveDefaultValue(method);
        }
    }

    /**
     * 获取方法最大耗时时长
     */
    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return invokeByPolicy(method, args);
    }

    public void registerHybridPolicy(String methodName, ViewMode policy) {

    }

    public void registerHybridPolicy(Map<String, ViewMode> policy) {

    }

    /**
     * 注册方法默认值
     */
    public void registerReturnVal(Map<String, Object> policy) {
        // An empty map only logs a warning; otherwise its entries are merged in, overwriting
        // values already registered under the same names.
        if (CollectionUtils.isEmpty(policy)) {
            AppLog.warn(getTag(), "registerReturnVal map is null!");
            return;
        }

        returnVal.putAll(policy);
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * 设置待执行的指定接口名称的方法默认值
     */
    public void registerReturnVal(String methodName, Object returnValue) {
        // Empty method names are ignored, and a repeated name replaces its earlier value.
        if (StringUtils.isNotEmpty(methodName)) {
            returnVal.put(methodName, returnValue);
        }
    }

    public void cleanPendingOperation() {
        return;
    }
}
