/*
 * Stands in for a binder through a dynamic proxy. A call to queryLocalInterface returns a new
 * proxy of the AIDL interface named by the callback's tag, backed by BinderProxyHandler. Every
 * other call is forwarded unchanged to the wrapped binder.
 */
package unnamed;

import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ServiceProxyHandler implements InvocationHandler {
    public IBinder binder;
    public Class<?> interfaceClass;
    //根据反射的类名
    public Class<?> stubClass;
    public MethodInvocationCallback serviceInfo;
    public IBinder remoteBinder;

    public ServiceProxyHandler(IBinder iBinder, MethodInvocationCallback methodInvocationCallback) {
        binder = iBinder;
        serviceInfo = methodInvocationCallback;
        // The tag must be a fully qualified interface name. If a class is missing, the error is
        // only printed, and stubClass or interfaceClass stays null.
        try {
            String tag = methodInvocationCallback.getTag(); //com.xx.IAidlService
            stubClass = Class.forName(tag + "$Stub");// com.xx.IAidlService$Stub
            interfaceClass = Class.forName(tag);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        String methodName = method.getName();
        if ("queryLocalInterface".equals(methodName)) {
            Class<?>[] proxyInterfaces = new Class[]{interfaceClass};
            return Proxy.newProxyInstance(proxy.getClass().getClassLoader(), proxyInterfaces, new BinderProxyHandler(binder, stubClass, serviceInfo,remoteBinder));
        }
        return method.invoke(binder, args);
    }
}
