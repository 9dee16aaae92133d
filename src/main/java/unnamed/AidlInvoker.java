/*
 * Accepts remote calls as a DataBuffer, checks the calling process, and then calls a method on a
 * registered ComponentService through reflection. The header is decoded by HeaderCodec into a
 * service name, a method name, the parameter types and the callback hash codes. The body holds
 * each argument under a key made of a prefix plus the parameter index. syncCall writes the
 * method's result into the reply body. asyncCall ignores the return value and builds a proxy for
 * each parameter annotated with RemoteCallback, so the service can answer through the
 * DataCallback. Every failure is turned into a negative error code, which is sent through the
 * callback or returned as the reply.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;
import com.huawei.xcom.scheduler.remote.anno.RemoteCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * The class is aidl Invoker for convert dataBuffer to real aidl.
 */
public class AidlInvoker extends RemoteService.RemoteServiceStub {
    public static final String TAG = "XC:AIDLInvoke";

    /**
     * Reports a failure to the remote caller as a buffer from DataBuffer.buildRemoteError. A null
     * callback means the error is silently dropped. If delivering the error fails with a
     * RemoteException, that exception is only logged and nothing is thrown.
     */
    private void sendError(DataCallback callback, int errorCode) {
        if (callback == null) {
            return;
        }
        try {
            callback.callback(DataBuffer.buildRemoteError(errorCode));
        } catch (RemoteException exception) {
            Logger.e(TAG, exception);
        }
    }

    /**
     * Here serviceClass is the callback parameter's declared type, not the service class.
     * Proxy.newProxyInstance accepts only interfaces, so a non-interface type throws
     * IllegalArgumentException, which asyncCall reports as -11. Each call made on the proxy is
     * handled by a RemoteCallbackProxy that holds the callback's position, the shared DataCallback
     * and the hash code.
     */
    private Object createCallbackProxy(int position, Class<?> serviceClass, DataCallback callback,
        int methodHashCode) {
        RemoteCallbackProxy remoteCallbackProxy
            = new RemoteCallbackProxy(serviceClass, position, callback, methodHashCode);
        return Proxy
            .newProxyInstance(serviceClass.getClassLoader(), new Class[] {serviceClass}, remoteCallbackProxy);
    }

    /**
     * Resolves the service and method, then builds the argument list. Callback parameters become
     * proxies and all other parameters are decoded from the body. The method's return value is
     * discarded, so results reach the caller only through the proxies.
     */
    private void invokeAsync(DataBuffer dataBuffer, DataCallback callback)
        throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException,
        InvocationTargetException {
        Bundle header = dataBuffer.getHeader();
        Bundle body = dataBuffer.getBody();
        HeaderCodec headerCodec = HeaderCodec.decode(header);
        String serviceName = headerCodec.getServiceName();
        String methodName = headerCodec.getMethodName();
        Class[] paramTypes = headerCodec.getParamTypesList();
        // Holds one entry per callback parameter, in the order those parameters appear in the
        // method. The entries are matched by callbackProxyIndex, not by the parameter index.
        Integer[] hashCodes = headerCodec.getCallbackHashCodes();
        Logger.d(TAG, "asyncCall, serviceName: " + serviceName + ", methodName: " + methodName);
        // An unregistered service ends the call with error -3 before any reflection is done.
        ComponentService service = ServiceLoader.getService(serviceName);
        if (service == null) {
            Logger.w(TAG, "service: " + serviceName + " is null");
            sendError(callback, -3);
            return;
        }
        // The method is looked up on the class named in the header, so a name that cannot be
        // loaded throws ClassNotFoundException, which is reported as -8.
        Class<?> serviceClass = Class.forName(serviceName);

        // get the java.lang.reflect.Method
        Method method = serviceClass.getMethod(methodName, paramTypes);
        // These are the parameter positions annotated with RemoteCallback. They decide which slots
        // get a proxy and which are decoded from the body.
        List<Integer> callbackIndexArray = ParameterAnnotationUtils.getSpecialAnnotationParametersIndex(method,
            RemoteCallback.class);
        List<Object> invokeParams = new ArrayList<>();

        ValueBundleCodec valueParser = new ValueBundleCodec();
        if (paramTypes != null && paramTypes.length > 0) {
            // Counts callback parameters on their own, apart from the parameter index. For
            // example, with method(String, Cb, int, Cb), parameter 1 gets proxy position 0 with
            // hashCodes[0], and parameter 3 gets position 1 with hashCodes[1].
            int callbackProxyIndex = 0;
            for (int index = 0; index < paramTypes.length; index++) {
                if (callbackIndexArray.contains(index)) {
                    int methodHashCode = getCallbackHashCode(hashCodes, callbackProxyIndex);
                    invokeParams
                        .add(createCallbackProxy(callbackProxyIndex++, paramTypes[index], callback, methodHashCode));
                } else {
                    // The key uses the full parameter index, so callback slots leave gaps. In the
                    // example above, the values are read from prefix0 and prefix2.
                    String key = "com.huawei.xcom.remote.key.prefix" + index;
                    Object value = valueParser.readValue(paramTypes[index], key, body);
                    invokeParams.add(value);
                }
            }
        }
        // An empty argument list is passed as an empty array, which is what a method with no
        // parameters expects.
        method.invoke(service, CollectionUtils.isEmpty(invokeParams) ? new Object[] {} : invokeParams.toArray());
    }

    /**
     * Unlike invokeAsync, this path treats every parameter as a value read from the body and
     * builds no callback proxies. Arguments are decoded before the service is looked up, so a
     * decoding error is reported even when the service is missing.
     */
    private DataBuffer invokeSync(DataBuffer dataBuffer)
        throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Bundle header = dataBuffer.getHeader();
        HeaderCodec headerCodec = HeaderCodec.decode(header);
        String serviceName = headerCodec.getServiceName();
        String methodName = headerCodec.getMethodName();
        Class[] paramTypes = headerCodec.getParamTypesList();
        Logger.d(TAG, "syncCall, serviceName: " + serviceName + ", methodName: " + methodName);
        Bundle body = dataBuffer.getBody();
        List<Object> invokeParams = new ArrayList<>();
        ValueBundleCodec valueParser = new ValueBundleCodec();
        if (paramTypes != null && paramTypes.length > 0) {
            for (int i = 0; i < paramTypes.length; i++) {
                String key = "com.huawei.xcom.remote.key.prefix" + i;
                Object value = valueParser.readValue(paramTypes[i], key, body);
                invokeParams.add(value);
            }
        }
        ComponentService service = ServiceLoader.getService(serviceName);
        if (service == null) {
            Logger.w(TAG, "service: " + serviceName + " is null");
            return DataBuffer.buildRemoteError(-3);
        }

        // get the java.lang.reflect.Method
        Method method = service.getClass().getMethod(methodName, paramTypes);
        Object result = method.invoke(service,
            CollectionUtils.isEmpty(invokeParams) ? new Object[] {} : invokeParams.toArray());
        Bundle resultBundle = new Bundle();

        // The reply carries the method's return value in its body under the single key
        // messageEntity.
        valueParser.writeValue("messageEntity", result, resultBundle);
        DataBuffer rspDataBuffer = DataBuffer.buildDefault();
        rspDataBuffer.setBody(resultBundle);
        return rspDataBuffer;
    }

    /**
     * Returns 0 when there is no usable entry. For example, with hashCodes [11, null], index 0
     * gives 11, index 1 gives 0 (null entry) and index 2 gives 0 (past the end).
     */
    private int getCallbackHashCode(Integer[] hashCodes, int index) {
        return (hashCodes == null || hashCodes.length <= index || hashCodes[index] == null) ? 0 : hashCodes[index];
    }

    /**
     * The caller's uid and pid come from Binder and are valid only while this binder call is being
     * handled. That is why the check runs first, before any work is done, and a rejected caller
     * gets -2.
     */
    @Override
    public void asyncCall(DataBuffer dataBuffer, DataCallback callback) throws RemoteException {
        //verify visitor is allowed
        ProcessIdentity identity = new ProcessIdentity(Binder.getCallingUid(), Binder.getCallingPid());
        if (!VisitorVerifier.getInstance().verify(identity)) {
            Logger.w(TAG, "visitor is not allowed");
            sendError(callback, -2);
            return;
        }
        try {
            invokeAsync(dataBuffer, callback);
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "asyncCall NoSuchMethodException", e);
            sendError(callback, -6);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "asyncCall IllegalAccessException", e);
            sendError(callback, -4);
        } catch (InstantiationException e) {
            Logger.e(TAG, "asyncCall InstantiationException", e);
            sendError(callback, -5);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "asyncCall InvocationTargetException", e);
            sendError(callback, -7);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "asyncCall ClassNotFoundException", e);
            sendError(callback, -8);
        } catch (SecurityException e) {
            Logger.e(TAG, "asyncCall SecurityException", e);
            sendError(callback, -9);
        } catch (BadParcelableException e) {
            Logger.e(TAG, "asyncCall BadParcelableException", e);
            sendError(callback, -10);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "asyncCall IllegalArgumentException", e);
            sendError(callback, -11);
        } catch (NullPointerException e) {
            Logger.e(TAG, "asyncCall NullPointerException", e);
            sendError(callback, -12);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "asyncCall IllegalStateException", e);
            sendError(callback, -13);
        } catch (NetworkOnMainThreadException e) {
            Logger.e(TAG, "asyncCall NetworkOnMainThreadException", e);
            sendError(callback, -14);
        } catch (UnsupportedOperationException e) {
            Logger.e(TAG, "asyncCall UnsupportedOperationException", e);
            sendError(callback, -15);
        } catch (Exception e) {
            Logger.e(TAG, "asyncCall Exception", e);
            sendError(callback, -16);
        }
    }

    @Override
    public DataBuffer syncCall(DataBuffer dataBuffer) throws RemoteException {
        //verify visitor is allowed
        ProcessIdentity identity = new ProcessIdentity(Binder.getCallingUid(), Binder.getCallingPid());
        if (!VisitorVerifier.getInstance().verify(identity)) {
            Logger.w(TAG, "visitor is not allowed");
            return DataBuffer.buildRemoteError(-2);
        }
        // Uses the same codes as asyncCall, returned as the reply buffer. There is no -8 branch,
        // because invokeSync never loads a class by name.
        try {
            return invokeSync(dataBuffer);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "syncCall IllegalAccessException", e);
            return DataBuffer.buildRemoteError(-4);
        } catch (InstantiationException e) {
            Logger.e(TAG, "syncCall InstantiationException", e);
            return DataBuffer.buildRemoteError(-5);
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "syncCall NoSuchMethodException", e);
            return DataBuffer.buildRemoteError(-6);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "syncCall InvocationTargetException", e);
            return DataBuffer.buildRemoteError(-7);
        } catch (SecurityException e) {
            Logger.e(TAG, "syncCall SecurityException", e);
            return DataBuffer.buildRemoteError(-9);
        } catch (BadParcelableException e) {
            Logger.e(TAG, "syncCall BadParcelableException", e);
            return DataBuffer.buildRemoteError(-10);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "syncCall IllegalArgumentException", e);
            return DataBuffer.buildRemoteError(-11);
        } catch (NullPointerException e) {
            Logger.e(TAG, "syncCall NullPointerException", e);
            return DataBuffer.buildRemoteError(-12);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "syncCall IllegalStateException", e);
            return DataBuffer.buildRemoteError(-13);
        } catch (NetworkOnMainThreadException e) {
            Logger.e(TAG, "syncCall NetworkOnMainThreadException", e);
            return DataBuffer.buildRemoteError(-14);
        } catch (UnsupportedOperationException e) {
            Logger.e(TAG, "syncCall UnsupportedOperationException", e);
            return DataBuffer.buildRemoteError(-15);
        } catch (Exception e) {
            Logger.e(TAG, "syncCall Exception", e);
            return DataBuffer.buildRemoteError(-16);
        }
    }
}
