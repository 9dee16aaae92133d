// Stand-in for the HVI ability SDK class ThreadInvocationProxy: a proxy of an interface that
// forwards each call to the target, on one worker thread per group for the single policy (the call
// then returns the type's default value at once).
package com.huawei.hvi.ability.component.proxy;

import android.util.Log;

import com.huawei.hvi.ability.util.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadInvocationProxy<T> {
    private static final String TAG = "ThreadInvocationProxy";

    private static final Map<String, ExecutorService> GROUPS = new ConcurrentHashMap<>();

    private final Object target;

    private volatile InvokePolicy policy = InvokePolicy.direct;

    private volatile String group = "";

    private volatile String name = "";

    public ThreadInvocationProxy(Object target) {
        this.target = target;
    }

    public void updateProxyInfo(InvokePolicy policy, String group, String name) {
        this.policy = policy == null ? InvokePolicy.direct : policy;
        this.group = group == null ? "" : group;
        this.name = name == null ? "" : name;
    }

    @SuppressWarnings("unchecked")
    public T getProxyObject(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] {clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(target, args);
                }
                if (policy != InvokePolicy.single) {
                    return call(method, args);
                }
                executor(group).execute(new Runnable() {
                    @Override
                    public void run() {
                        call(method, args);
                    }
                });
                return ReflectionUtils.getDefaultValue(method.getReturnType());
            }
        });
    }

    private Object call(Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            Log.e(TAG, name + "." + method.getName() + " failed", e);
            return ReflectionUtils.getDefaultValue(method.getReturnType());
        }
    }

    private static ExecutorService executor(String group) {
        ExecutorService executor = GROUPS.get(group);
        if (executor == null) {
            synchronized (GROUPS) {
                executor = GROUPS.get(group);
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                    GROUPS.put(group, executor);
                }
            }
        }
        return executor;
    }
}
