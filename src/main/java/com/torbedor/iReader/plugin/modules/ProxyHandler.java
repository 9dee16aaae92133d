/*
 * Forwards each call made on a dynamic proxy to a wrapped target object, logging the target class
 * and method name first. If the target is null, or the reflective call throws and
 * CrashHandler.throwCustomCrash returns, the call instead yields a default matching the method's
 * return type. This means a proxied method returning a primitive gets a zero or false instead of a
 * null, which the proxy machinery could not unbox.
 */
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

    /**
     * Target of every forwarded call; when null, each call only logs and returns the default
     * value.
     */
    private Object mRealObject;

    ProxyHandler(Object realObject) {
        mRealObject = realObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (mRealObject != null) {
            LOG.I(TAG, "proxy the class:" + mRealObject.getClass().getName() + ", call " + method.getName());
            try {
                // A method with no parameters may arrive with args null, which Method.invoke
                // accepts; exceptions thrown by the target arrive wrapped in
                // InvocationTargetException and are caught below.
                return method.invoke(mRealObject, args);
            } catch (Exception e) {
                CrashHandler.throwCustomCrash(e);
            }
        } else {
            LOG.I(TAG, "call " + method.getName() + " error, mRealObject is null!");
        }

        // Reached when the target is null or after the exception handler returns. For example, a
        // call to an int method then yields 0.
        return getDefaultReturnValue(method.getReturnType());
    }

    /**
     * Primitive numbers and their boxed types map to 0 of the matching type, booleans to false, and
     * everything else, including void, to null.
     */
    private static Object getDefaultReturnValue(Class<?> returnType) {
        if (returnType == byte.class || returnType == Byte.class) {
            return (byte) 0;
        } else if (returnType == char.class || returnType == Character.class) {
            return (char) 0;
        } else if (returnType == short.class || returnType == Short.class) {
            return (short) 0;
        } else if (returnType == int.class || returnType == Integer.class) {
            return 0;
        } else if (returnType == long.class || returnType == Long.class) {
            return 0L;
        } else if (returnType == float.class || returnType == Float.class) {
            return 0f;
        } else if (returnType == double.class || returnType == Double.class) {
            return 0d;
        } else if (returnType == boolean.class || returnType == Boolean.class) {
            return false;
        } else {
            return null;
        }
    }
}
