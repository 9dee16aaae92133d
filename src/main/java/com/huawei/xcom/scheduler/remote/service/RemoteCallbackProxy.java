/*
 * Implements the handler behind the callback proxies that AIDLInvoke passes to services for
 * parameters annotated with RemoteCallback. toString, hashCode and equals are answered locally
 * from the stored client hash code. Any other interface call is packed into a DataBuffer, with a
 * header naming the interface, method, parameter types and callback position and a body holding
 * each argument under an indexed key, then sent through IAIDLCallback. Forwarded calls return null
 * to the server code whether or not delivery succeeded.
 */
package com.huawei.xcom.scheduler.remote.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;
import com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback;
import com.huawei.xcom.scheduler.remote.codec.MessageCodec;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 服务端回调调用客户端动态代理
 */
public final class RemoteCallbackProxy implements InvocationHandler {
    public static final String TAG = "XC:RemoteCallbackProxy";

    // 接口类
    public Class<?> mApiClazz;

    // 参数位置（标记客户端本地回调）
    public int mPosition;

    // AIDL callback
    public IAIDLCallback mCallback;

    // 回调哈希码，每个功能每个回调接口都有独立的哈希码
    public int mCallbackHashCode;

    /**
     * 支持的调用方法类型
     */
    public enum MethodType {
        EQUALS,
        TO_STRING,
        HASH_CODE,
        OTHER;

        public static final String EQUALS_METHOD_NAME = "equals";

        public static final String TO_STRING_METHOD_NAME = "toString";

        public static final String HASH_CODE_METHOD_NAME = "hashCode";

        /**
         * toString and hashCode match only with no arguments and equals only with exactly one. Every other
         * method, overloads included, is forwarded to the client.
         */
        public static MethodType parseMethodType(Method method, Object[] args) {
            if (TO_STRING_METHOD_NAME.equals(method.getName()) && CollectionUtils.isEmpty(args)) {
                return TO_STRING;
            }

            // args is null for no-argument calls through a proxy, so equals needs a non-null array
            // of exactly one element.
            if (EQUALS_METHOD_NAME.equals(method.getName()) && args != null && args.length == 1) {
                return EQUALS;
            }

            if (HASH_CODE_METHOD_NAME.equals(method.getName()) && CollectionUtils.isEmpty(args)) {
                return HASH_CODE;
            }

            return OTHER;
        }
    }

    /**
     * position is the callback's index among callback parameters (callbackIndex in AIDLInvoke),
     * not the parameter index in the method signature.
     */
    public RemoteCallbackProxy(Class<?> apiClazz, int position, IAIDLCallback callback, int callbackHashCode) {
        this.mApiClazz = apiClazz;
        this.mPosition = position;
        this.mCallback = callback;
        this.mCallbackHashCode = callbackHashCode;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodType methodType = MethodType.parseMethodType(method, args);

        Logger.d(TAG, "invoke method: " + method + ", type: " + methodType);

        if (MethodType.TO_STRING == methodType) {
            return invokeToString();
        }

        if (MethodType.EQUALS == methodType) {
            return invokeEquals(args);
        }

        if (MethodType.HASH_CODE == methodType) {
            // Returning the client hash keeps hashCode consistent with invokeEquals, so proxies
            // built in separate calls for the same client callback behave as one key in hash-based
            // collections.
            return mCallbackHashCode;
        }

        DataBuffer dataBuffer = DataBuffer.buildDefault();
        Bundle header = new Bundle();
        // 服务名设置为被调用函数的所在类的类名
        header.putString("serviceName", mApiClazz.getName());
        // 函数名直接由方法反射
        header.putString("methodName", method.getName());
        // The header names the callback interface rather than a service, and the parameter types
        // travel as a serialized Class array.
        header.putSerializable("paramTypes", method.getParameterTypes());
        // position 表示第几个参数是回调函数
        header.putInt("position", mPosition);

        Logger.d(TAG, "serviceName: " + mApiClazz.getName() + ", methodName: " + method.getName()
            + ", callback position: " + mPosition);

        Bundle body = new Bundle();
        if (args != null && args.length != 0) {
            MessageCodec codec = new MessageCodec();
            for (int index = 0; index < args.length; index++) {
                // Arguments use the same indexed key prefix as request bodies, so the client can
                // decode them with paramTypes.
                codec.writeValue("com.huawei.xcom.remote.key.prefix" + index, args[index], body);
            }
        }

        dataBuffer.setHeader(header);
        dataBuffer.setBody(body);

        // The buffer is built before this check; with no callback the call is dropped and null is
        // returned without an error.
        if (mCallback == null) {
            Logger.w(TAG, "callback is null");
            return null;
        }

        // 检测binder通道是否可用
        if (!mCallback.asBinder().pingBinder()) {
            Logger.w(TAG, "remote service is gone");
            return null;
        }

        Logger.d(TAG, "invoke callback, header: " + header + ", body: " + body);
        // Exceptions are logged and swallowed, so server code that calls a callback never sees a
        // delivery failure.
        try {
            mCallback.callback(dataBuffer);
        } catch (RemoteException remoteException) {
            Logger.e(TAG, "remote callback meets remote exception", remoteException);
        } catch (Exception exception) {
            Logger.e(TAG, "remote callback meets exception", exception);
        }
        return null;
    }

    private String invokeToString() {
        return "RemoteCallbackProxy(" + mApiClazz.getName() + "@" + mCallbackHashCode + ")";
    }

    /**
     * Equality requires the other object to be a Proxy whose handler is a RemoteCallbackProxy, and
     * then compares only hash codes, ignoring interface and position; two proxies with hash 42 are
     * equal even when they were built in different calls.
     */
    private Object invokeEquals(Object[] args) {
        // 判断是否为代理对象
        Proxy cbProxy = CastUtils.cast(args[0], Proxy.class);
        if (cbProxy == null) {
            Logger.d(TAG, "equals object is not a Proxy");
            return false;
        }

        // 判断是否为AIDL回调代理类型
        RemoteCallbackProxy cbHandler = CastUtils.cast(Proxy.getInvocationHandler(cbProxy),
            RemoteCallbackProxy.class);
        if (cbHandler == null) {
            Logger.d(TAG, "equals object is a Proxy, but it's handler "
                + "is not RemoteCallbackProxy");
            return false;
        }

        // 比较哈希码
        return mCallbackHashCode == cbHandler.mCallbackHashCode;
    }
}
