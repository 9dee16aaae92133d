/*
 * Dynamic-proxy handler for a binder interface. The constructor calls the stub class's static
 * asInterface on the target binder to get the real interface object. Each proxied call goes to the
 * interceptor first and is then forwarded to that object, except asBinder, which returns the
 * stored replacement binder when one is set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BinderProxyHandler implements InvocationHandler {

    public Object target;
    public MethodInvocationCallback interceptor;
    public IBinder binder = null;

    public BinderProxyHandler(final IBinder targetBinder,
                              final Class<?> stubClass, MethodInvocationCallback interceptor, final IBinder binder) {
        try {
            Method method = stubClass.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
            // If this reflection throws, target and interceptor stay null.
            target = method.invoke(null, new Object[]{targetBinder});
            this.interceptor = interceptor;
            this.binder = binder;
        } catch (Exception e) {
            // 反射失败时忽略
        }
    }

    @Override
    @TargetApi(11)
    public Object invoke(final Object proxy, final Method method,
                         final Object[] args) throws IllegalAccessException,
            InvocationTargetException {

        // Without a replacement binder, asBinder is intercepted and forwarded like any other
        // method.
        if (binder != null) {
            if (method.getName().equals("asBinder")) {
                return binder;
            }
        }

        interceptor.invoke(proxy, method, args);
        return method.invoke(target, args);
    }
}
