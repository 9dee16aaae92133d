package unnamed;

import androidx.annotation.NonNull;

import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 通过动态代理，按调用策略转发对被代理对象的调用
 */
public class ThreadInvocationProxy<T> {

    public static final String TAG = "ThreadInvocationProxy";

    /**
     * 代理对象中的handler
     */
    public PolicyInvocationHandler invocationHandler;

    /**
     * 被代理对象，即代理对象中的handler中的target
     */
    public Object target;

    /**
     * 构造函数
     *
     * @param target 被代理对象
     */
    public ThreadInvocationProxy(Object target) {
        // invocationHandler stays null until an updateProxyInfo call. Until then the register and
        // clean methods only log or do nothing.
        this.target = target;
    }

    /**
     * 清除代理对象中未完成的操作
     */
    public void cleanPendingOperation() {
        if (invocationHandler != null) {
            invocationHandler.cleanPendingOperation();
        }
    }

    /**
     * 基于被代理对象生成代理对象
     *
     * @param tClass 被代理对象的接口类型
     * @return T 被代理对象的代理对象
     */
    public T getProxyObject(@NonNull Class<T> tClass) {
        // The handler is passed unchecked. Proxy.newProxyInstance throws NullPointerException when
        // it is null, so updateProxyInfo must come first. tClass must be an interface visible to
        // this class's loader.
        return CastUtils.cast(Proxy.newProxyInstance(ThreadInvocationProxy.class.getClassLoader(),
            new Class<?>[] {tClass}, invocationHandler), tClass);
    }

    /**
     * 结合代理方式和适配的屏幕注册hybrid
     *
     * @param policyMap key:代理方式 value：适用的模式
     */
    public void registerHybridPolicy(Map<String, ViewMode> policyMap) {
        if (invocationHandler == null) {
            AppLog.debug(TAG, "registerHybridPolicy invocationHandler is null");
            return;
        }
        invocationHandler.registerHybridPolicy(policyMap);
    }

    /**
     * 注册方法的返回值
     *
     * @param methodName 方法名
     * @param obj        方法的返回值
     */
    public void registerReturnVal(String methodName, Object obj) {
        if (invocationHandler == null) {
            AppLog.debug(TAG, "registerReturnVal invocationHandler is null");
            return;
        }
        invocationHandler.registerReturnVal(methodName, obj);
    }

    /**
     * 更新代理对象信息
     *
     * @param invokeType           代理类型
     * @param packageName     包名
     */
    public void updateProxyInfo(InvokeType invokeType, String packageName) {
        // The overloads without className pass an empty string, and those without owner pass a
        // null owner.
        updateProxyInfo(invokeType, packageName, "");
    }

    /**
     * 更新代理对象信息
     *
     * @param invokeType           代理类型
     * @param packageName     包名
     * @param className       类名
     */
    public void updateProxyInfo(InvokeType invokeType, String packageName, String className) {
        // Each update replaces the handler. Registrations made through the previous handler are
        // not copied across by this class. Proxies already created keep the handler they were
        // built with.
        invocationHandler = InvokePolicyFactory
            .createInvokePolicy(null, invokeType, target, packageName, className);
    }

    /**
     * 更新代理对象信息
     *
     * @param invokeType           代理类型
     * @param packageName     包名
     * @param className       类名
     * @param methodName      调用方法名
     */
    public void updateProxyInfo(InvokeType invokeType, String packageName, String className,
        String methodName) {
        invocationHandler = InvokePolicyFactory
            .createInvokePolicy(null, invokeType, target, packageName, className, methodName);
    }

    /**
     * 结合代理方式和适配的屏幕注册hybrid
     *
     * @param className  类名
     * @param viewMode   适配的模式
     */
    public void registerHybridPolicy(String className, ViewMode viewMode) {
        if (invocationHandler == null) {
            AppLog.debug(TAG, "registerHybridPolicy invocationHandler is null");
            return;
        }
        invocationHandler.registerHybridPolicy(className, viewMode);
    }

    /**
     * 注册方法的返回值
     *
     * @param map key: methodName value:对应的返回值
     */
    public void registerReturnVal(Map<String, Object> map) {
        if (invocationHandler == null) {
            AppLog.debug(TAG, "registerReturnVal invocationHandler is null");
            return;
        }
        invocationHandler.registerReturnVal(map);
    }

    /**
     * 更新代理对象信息
     *
     * @param owner       调用动作所属的对象，也就是调用的上下文
     * @param invokeType  代理类型
     * @param packageName 包名
     */
    public void updateProxyInfo(Object owner, InvokeType invokeType, String packageName) {
        updateProxyInfo(owner, invokeType, packageName, "");
    }

    /**
     * 更新代理对象信息
     *
     * @param owner       调用动作所属的对象，也就是调用的上下文
     * @param invokeType  代理类型
     * @param packageName 包名
     * @param className   类名
     */
    public void updateProxyInfo(Object owner, InvokeType invokeType, String packageName,
        String className) {
        invocationHandler = InvokePolicyFactory
            .createInvokePolicy(owner, invokeType, target, packageName, className);
    }

    /**
     * 更新代理对象信息
     *
     * @param owner       调用动作所属的对象，也就是调用的上下文
     * @param invokeType  代理类型
     * @param packageName 包名
     * @param className   类名
     * @param methodName  调用方法名
     */
    public void updateProxyInfo(Object owner, InvokeType invokeType, String packageName,
        String className, String methodName) {
        invocationHandler = InvokePolicyFactory
            .createInvokePolicy(owner, invokeType, target, packageName, className, methodName);
    }
}
