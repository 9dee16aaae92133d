package com.torbedor.iReader.plugin.modules;

import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 接口代理处理
 */
public class ProxyHandler implements InvocationHandler {

    private static final String TAG = "ProxyHandler";

    private Object mRealObject;

    ProxyHandler(Object realObject) {
        mRealObject = realObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (mRealObject != null) {
            LOG.I(TAG, "proxy the class:" + mRealObject.getClass().getName() + ", call " + method.getName());
            try {
                return method.invoke(mRealObject, args);
            } catch (Exception e) {
                CrashHandler.throwCustomCrash(e);
            }
        } else {
            LOG.I(TAG, "call " + method.getName() + " error, mRealObject is null!");
        }

        return getDefaultReturnValue(method.getReturnType());
    }

    /**
     * Primitive numbers and direct Number subclasses map to 0, booleans to false, and everything
     * else, including void, to null.
     */
    private static Object getDefaultReturnValue(Class<?> returnType) {
        if (returnType == byte.class || returnType == char.class || returnType == short.class
                || returnType == int.class || returnType == long.class || returnType == float.class
                || returnType == double.class || (returnType.getSuperclass() == Number.class)) {
            return 0;
        } else if (returnType == boolean.class || returnType == Boolean.class) {
            return false;
        } else {
            return null;
        }
    }
}
