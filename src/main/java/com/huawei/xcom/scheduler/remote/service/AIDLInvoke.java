/*
 * Serves binder calls from other processes by checking the caller's uid and pid with
 * ServiceVerifyMgr, decoding the request header (service name, method name, parameter types,
 * callback hash codes) and body into arguments, finding the registered service through XComponent
 * and invoking the method by reflection. syncCall encodes the method's return value into a new
 * DataBuffer under "messageEntity". asyncCall replaces each parameter annotated with
 * RemoteCallback by a dynamic proxy that forwards calls back through the client's IAIDLCallback.
 * Every failure becomes a negative error code, which syncCall returns as a remote-error buffer and
 * asyncCall sends to the callback. The class keeps no per-call state, so concurrent binder calls
 * share nothing but constants.
 */
package com.huawei.xcom.scheduler.remote.service;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.xcom.scheduler.IService;
import com.huawei.xcom.scheduler.ServiceVerifyMgr;
import com.huawei.xcom.scheduler.XComponent;
import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;
import com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback;
import com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke;
import com.huawei.xcom.scheduler.remote.anno.RemoteCallback;
import com.huawei.xcom.scheduler.remote.codec.MessageCodec;
import com.huawei.xcom.scheduler.remote.parser.HeaderCodec;
import com.huawei.xcom.scheduler.util.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * AIDL调用实现类
 */
public class AIDLInvoke extends IAIDLInvoke.Stub {
    public static final String TAG = "XC:AIDLInvoke";

    /**
     * Returns the client hash code for the callback at position index among callback parameters,
     * or 0 when the array is null, too short or holds null there; for example, with codes [11,
     * null], index 0 gives 11, while index 1 and index 2 both give 0.
     */
    private int getCallbackHashCode(Integer[] callbackHashCodes, int index) {
        if (callbackHashCodes == null || callbackHashCodes.length <= index) {
            return 0;
        }
        Integer callbackHashCode = callbackHashCodes[index];
        if (callbackHashCode == null) {
            return 0;
        }
        return callbackHashCode;
    }

    /**
     * Exceptions are not handled here; they propagate to asyncCall, which maps each type to an
     * error code. The method is looked up on the class named in the header, but it is invoked on
     * the instance registered in XComponent.
     */
    private void doAsyncCall(DataBuffer buffer, IAIDLCallback remoteCallback)
        throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException,
        InvocationTargetException {
        Bundle header = buffer.getHeader();
        Bundle body = buffer.getBody();

        HeaderCodec decodeHeader = HeaderCodec.decode(header);
        String serviceName = decodeHeader.getServiceName();
        String methodName = decodeHeader.getMethodName();
        Class[] paramTypesList = decodeHeader.getParamTypesList();
        Integer[] callbackHashCodes = decodeHeader.getCallbackHashCodes();

        Logger.d(TAG, "asyncCall, serviceName: " + serviceName + ", methodName: " + methodName);

        IService service = XComponent.getService(serviceName);
        if (service == null) {
            Logger.w(TAG, "service: " + serviceName + " is null");
            // Reports -3 to the client and stops before any class loading or reflection.
            callbackException(remoteCallback, -3);
            return;
        }

        // 获取调用方法的类对象
        Class serviceCls = Class.forName(serviceName);
        // 获取方法对象
        Method method = serviceCls.getMethod(methodName, paramTypesList);
        // 获取标注了RemoteCallback注解的参数索引列表
        List<Integer> callbackAnnIndex =
            ReflectUtils.getSpecialAnnotationParametersIndex(method, RemoteCallback.class);

        // 服务端调用method函数的参数列表
        List<Object> parameterList = new ArrayList<>();
        // The body is read with the same key prefix that callers use when writing arguments,
        // followed by the parameter position.
        MessageCodec codec = new MessageCodec();

        // 遍历remoteMethod的入参类型列表，将其转换为Java对象并添加到参数列表
        if (paramTypesList != null && paramTypesList.length > 0) {
            // 标记RemoteCallback参数的上标
            int callbackIndex = 0;
            // For parameters (String, Cb, int, Cb) with annotated indices [1, 3], body keys
            // prefix0 and prefix2 are decoded, while the two callbacks get callback positions 0
            // and 1 and hash codes callbackHashCodes[0] and [1].
            for (int i = 0; i < paramTypesList.length; i++) {
                // 判断参数是否是需要处理的RemoteCallback参数
                if (callbackAnnIndex.contains(i)) {
                    // 获取callback参数的hashcode
                    int callbackHashCode = getCallbackHashCode(callbackHashCodes, callbackIndex);
                    // 接口函数中的RemoteCallback参数，创建一个动态代理对象
                    Object proxy = createProxyCallback(callbackIndex, paramTypesList[i], remoteCallback,
                        callbackHashCode);
                    // The proxy stays at the parameter's own position, so the argument array keeps
                    // the order of the method signature.
                    parameterList.add(proxy);
                    // remoteCallback参数的标记
                    callbackIndex++;
                } else {
                    // 从远程方法的参数列表中，解码参数对象
                    Object remoteParam = codec.readValue(paramTypesList[i], "com.huawei.xcom.remote.key.prefix" + i,
                        body);
                    // The key uses the parameter index i, not a count of non-callback parameters,
                    // so callback slots leave gaps in the key sequence.
                    parameterList.add(remoteParam);
                }
            }
        }

        // 把ArrayList 类型参数列表转换为 Object[] 类型参数列表
        Object[] methodParam = CollectionUtils.isEmpty(parameterList) ? new Object[0] : parameterList.toArray();
        // The return value is discarded, so results reach the client only through the callback
        // proxies; an exception thrown by the service arrives wrapped in InvocationTargetException
        // and is reported as -7.
        method.invoke(service, methodParam);
    }

    /**
     * Decodes every parameter from the body because the synchronous path has no callbacks, invokes
     * the method, and returns the encoded result; exceptions propagate to syncCall for mapping.
     */
    private DataBuffer doSyncCall(DataBuffer buffer)
        throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        HeaderCodec decodeHeader = HeaderCodec.decode(buffer.getHeader());
        String serviceName = decodeHeader.getServiceName();
        String methodName = decodeHeader.getMethodName();
        Class[] paramTypes = decodeHeader.getParamTypesList();
        Logger.d(TAG, "syncCall, serviceName: " + serviceName + ", methodName: " + methodName);
        Bundle body = buffer.getBody();

        List<Object> invokeParam = new ArrayList<>();
        MessageCodec codec = new MessageCodec();

        // Arguments are decoded before the service lookup, so a body that fails to decode produces
        // that exception's code rather than -3.
        if (paramTypes != null && paramTypes.length > 0) {
            for (int index = 0; index < paramTypes.length; index++) {
                Object param = codec.readValue(paramTypes[index], "com.huawei.xcom.remote.key.prefix" + index, body);
                invokeParam.add(param);
            }
        }

        IService service = XComponent.getService(serviceName);
        if (service == null) {
            Logger.w(TAG, "service: " + serviceName + " is null");
            // -3 tells the caller that no service is registered under this name.
            return DataBuffer.buildRemoteError(-3);
        }

        // The lookup uses the runtime class of the registered instance and the decoded types
        // exactly, and getMethod finds only public methods, so a type mismatch gives
        // NoSuchMethodException (-6).
        Class serviceCls = service.getClass();
        Method method = serviceCls.getMethod(methodName, paramTypes);

        // An empty argument list is passed as an empty array so that no-argument methods match.
        Object result = method.invoke(service, CollectionUtils.isEmpty(invokeParam) ? new Object[0] : invokeParam.toArray());
        Bundle newBody = new Bundle();
        codec.writeValue("messageEntity", result, newBody);
        DataBuffer newBuffer = DataBuffer.buildDefault();
        newBuffer.setBody(newBody);
        return newBuffer;
    }

    @Override
    public DataBuffer syncCall(DataBuffer buffer) throws RemoteException {
        // The calling uid and pid identify the client process of the current binder transaction,
        // so they are read first, while that transaction is active.
        int uid = Binder.getCallingUid();
        int pid = Binder.getCallingPid();
        VisitorInfo visitorInfo = new VisitorInfo(uid, pid);
        if (!ServiceVerifyMgr.getInstance().verify(visitorInfo)) {
            Logger.w(TAG, "visitor is not allowed");
            // -2 means the visitor was rejected, and doSyncCall never runs.
            return DataBuffer.buildRemoteError(-2);
        }

        // Specific exception types are caught before Exception, so each keeps its own code from -4
        // to -15 and anything else becomes -16; -8 does not occur here because doSyncCall does no
        // class loading by name.
        try {
            return doSyncCall(buffer);
        } catch (IllegalAccessException exception) {
            Logger.e(TAG, "syncCall IllegalAccessException", exception);
            return DataBuffer.buildRemoteError(-4);
        } catch (InstantiationException exception1) {
            Logger.e(TAG, "syncCall InstantiationException", exception1);
            return DataBuffer.buildRemoteError(-5);
        } catch (NoSuchMethodException exception2) {
            Logger.e(TAG, "syncCall NoSuchMethodException", exception2);
            return DataBuffer.buildRemoteError(-6);
        } catch (InvocationTargetException exception3) {
            Logger.e(TAG, "syncCall InvocationTargetException", exception3);
            return DataBuffer.buildRemoteError(-7);
        } catch (SecurityException exception4) {
            Logger.e(TAG, "syncCall SecurityException", exception4);
            return DataBuffer.buildRemoteError(-9);
        } catch (BadParcelableException exception5) {
            Logger.e(TAG, "syncCall BadParcelableException", exception5);
            return DataBuffer.buildRemoteError(-10);
        } catch (IllegalArgumentException exception6) {
            Logger.e(TAG, "syncCall IllegalArgumentException", exception6);
            return DataBuffer.buildRemoteError(-11);
        } catch (NullPointerException exception7) {
            Logger.e(TAG, "syncCall NullPointerException", exception7);
            return DataBuffer.buildRemoteError(-12);
        } catch (IllegalStateException exception8) {
            Logger.e(TAG, "syncCall IllegalStateException", exception8);
            return DataBuffer.buildRemoteError(-13);
        } catch (NetworkOnMainThreadException exception9) {
            Logger.e(TAG, "syncCall NetworkOnMainThreadException", exception9);
            return DataBuffer.buildRemoteError(-14);
        } catch (UnsupportedOperationException exception10) {
            Logger.e(TAG, "syncCall UnsupportedOperationException", exception10);
            return DataBuffer.buildRemoteError(-15);
        } catch (Exception exception11) {
            Logger.e(TAG, "syncCall Exception", exception11);
            return DataBuffer.buildRemoteError(-16);
        }
    }

    @Override
    public void asyncCall(DataBuffer buffer, IAIDLCallback callback) throws RemoteException {
        int uid = Binder.getCallingUid();
        int pid = Binder.getCallingPid();
        VisitorInfo visitorInfo = new VisitorInfo(uid, pid);
        // Uses the same visitor check as syncCall, but the rejection is delivered through the
        // callback because this method returns nothing.
        if (!ServiceVerifyMgr.getInstance().verify(visitorInfo)) {
            Logger.w(TAG, "visitor is not allowed");
            callbackException(callback, -2);
            return;
        }

        // Uses the same error codes as syncCall, plus -8 for ClassNotFoundException from
        // Class.forName in doAsyncCall.
        try {
            doAsyncCall(buffer, callback);
        } catch (NoSuchMethodException exception) {
            Logger.e(TAG, "asyncCall NoSuchMethodException", exception);
            callbackException(callback, -6);
        } catch (IllegalAccessException exception1) {
            Logger.e(TAG, "asyncCall IllegalAccessException", exception1);
            callbackException(callback, -4);
        } catch (InstantiationException exception2) {
            Logger.e(TAG, "asyncCall InstantiationException", exception2);
            callbackException(callback, -5);
        } catch (InvocationTargetException exception3) {
            Logger.e(TAG, "asyncCall InvocationTargetException", exception3);
            callbackException(callback, -7);
        } catch (ClassNotFoundException exception4) {
            Logger.e(TAG, "asyncCall ClassNotFoundException", exception4);
            callbackException(callback, -8);
        } catch (SecurityException exception5) {
            Logger.e(TAG, "asyncCall SecurityException", exception5);
            callbackException(callback, -9);
        } catch (BadParcelableException exception6) {
            Logger.e(TAG, "asyncCall BadParcelableException", exception6);
            callbackException(callback, -10);
        } catch (IllegalArgumentException exception7) {
            Logger.e(TAG, "asyncCall IllegalArgumentException", exception7);
            callbackException(callback, -11);
        } catch (NullPointerException exception8) {
            Logger.e(TAG, "asyncCall NullPointerException", exception8);
            callbackException(callback, -12);
        } catch (IllegalStateException exception9) {
            Logger.e(TAG, "asyncCall IllegalStateException", exception9);
            callbackException(callback, -13);
        } catch (NetworkOnMainThreadException exception10) {
            Logger.e(TAG, "asyncCall NetworkOnMainThreadException", exception10);
            callbackException(callback, -14);
        } catch (UnsupportedOperationException exception11) {
            Logger.e(TAG, "asyncCall UnsupportedOperationException", exception11);
            callbackException(callback, -15);
        } catch (Exception exception12) {
            Logger.e(TAG, "asyncCall Exception", exception12);
            callbackException(callback, -16);
        }
    }

    /**
     * Does nothing when the client passed no callback, and a RemoteException while reporting is
     * only logged, so asyncCall never throws from its error path.
     */
    private void callbackException(IAIDLCallback remoteCallback, int errorCode) {
        if (remoteCallback != null) {
            try {
                remoteCallback.callback(DataBuffer.buildRemoteError(errorCode));
            } catch (RemoteException e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Builds a proxy that implements only the callback interface, using that interface's class
     * loader; the handler carries the callback position and client hash code, so equals and
     * hashCode on the server side follow the client callback.
     */
    private Object createProxyCallback(int callbackPosition, Class<?> apiClazz, IAIDLCallback remoteCallback,
        int callbackHashCode) {
        InvocationHandler callbackProxy = new RemoteCallbackProxy(apiClazz, callbackPosition, remoteCallback,
            callbackHashCode);
        return java.lang.reflect.Proxy.newProxyInstance(apiClazz.getClassLoader(), new Class[] {apiClazz}, callbackProxy);
    }
}
