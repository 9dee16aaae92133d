/*
 * Dynamic-proxy handler that turns calls on a service interface into IPC requests sent through a
 * ServiceConnector. invoke does not send methods that lack @SupportRemoteCall, or calls made while
 * the connector is disconnected; for these it returns ReflectionUtils' default for the return
 * type. It then splits the arguments. Those marked @RemoteCallback stay local in callbackHolder,
 * and the rest are encoded into an argument bundle under indexed keys. A request bundle names the
 * service, method, parameter types and callback hash codes. Calls without callbacks run
 * synchronously and decode the reply body, while calls with callbacks run asynchronously and
 * return null at once.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;
import com.huawei.xcom.scheduler.remote.anno.RemoteCallback;
import com.huawei.xcom.scheduler.remote.anno.SupportRemoteCall;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.xcom.scheduler.remote.codec.MessageCodec;

public class RemoteServiceProxy implements InvocationHandler {

    public static final String TAG = "XC:RemoteServiceProxy";

    public ServiceConnector connector;

    public Class<? extends BaseService> serviceClass;

    public RemoteServiceProxy(Class<? extends BaseService> serviceClass, ServiceConnector connector) {
        this.serviceClass = serviceClass;
        this.connector = connector;
    }

    /**
     * Fills callbackHolder as a side effect, in argument order; invoke later branches on whether
     * that list stayed empty, so it must arrive empty.
     */
    private Bundle buildArgumentBundle(Method method, Object[] args, List<Object> callbackHolder) {
        List<Integer> indexes = AnnotationUtils.getSpecialAnnotationParametersIndex(method, RemoteCallback.class);
        Bundle bundle = new Bundle();
        if (args != null && args.length > 0) {
            int argLength = args.length;
            MessageCodec bundleCodec = new MessageCodec();
            for (int i = 0; i < argLength; i++) {
                // callback arguments are kept locally, all others are serialized into the bundle
                if (indexes.contains(i)) {
                    callbackHolder.add(args[i]);
                } else {
                    // The key is the prefix plus the argument's position. For example, the third
                    // argument goes under the prefix followed by 2, and callback positions are
                    // skipped rather than renumbered.
                    bundleCodec.writeValue("com.huawei.xcom.remote.key.prefix" + i, args[i], bundle);
                }
            }
        }
        return bundle;
    }

    private Bundle buildRequestBundle(String serviceClassName, String methodName,
                                      Class<?>[] paramsTypes, List<Object> callbackHolder) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceName", serviceClassName);
        bundle.putString("methodName", methodName);
        bundle.putSerializable("paramTypes", paramsTypes);
        // The callbackHashCodes entry appears only when at least one callback argument was held
        // back.
        if (CollectionUtils.isNotEmpty(callbackHolder)) {
            bundle.putSerializable("callbackHashCodes", callbackHashCodes(callbackHolder));
        }
        return bundle;
    }

    private Integer[] callbackHashCodes(List<Object> callbackHolder) {
        List<Integer> hashCodes = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(callbackHolder)) {
            for (Object obj : callbackHolder) {
                // A null callback contributes 0, so the array always has one entry per held
                // callback, in the same order.
                hashCodes.add(obj != null ? obj.hashCode() : 0);
            }
        }
        return hashCodes.toArray(new Integer[hashCodes.size()]);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String serviceClassName = serviceClass.getName();
        String methodName = method.getName();
        SupportRemoteCall remote = method.getAnnotation(SupportRemoteCall.class);
        if (remote == null) {
            AppLog.e(TAG, "method [" + methodName + "] of service [" + serviceClassName + "]"
                + " not support remote call");
            // The call is not sent at all; the caller gets the return type's default instead of an
            // error.
            return ReflectionUtils.getDefaultValue(method.getReturnType());
        }
        if (!connector.isConnect()) {
            AppLog.w(TAG, "cannot invoke before connected, method [" + methodName + "] of service ["
                + serviceClassName + "]");
            return ReflectionUtils.getDefaultValue(method.getReturnType());
        }
        AppLog.d(TAG, "serviceName: " + serviceClassName + ", methodName: " + methodName);
        Class<?>[] paramTypes = method.getParameterTypes();
        List<Object> callbackHolder = new ArrayList<>();
        Bundle argumentBundle = buildArgumentBundle(method, args, callbackHolder);
        Bundle requestBundle = buildRequestBundle(serviceClassName, methodName, paramTypes, callbackHolder);
        DataBuffer dataBuffer = DataBuffer.build(requestBundle, argumentBundle);
        RemoteDataCaller dataCaller = new RemoteDataCaller(dataBuffer);
        try {
            // Only calls with no callback arguments block for a reply.
            if (CollectionUtils.isEmpty(callbackHolder)) {
                dataBuffer = dataCaller.syncCall(connector);
                int statusCode = HeaderCodec.getStatusCode(dataBuffer.getHeader());
                // Any nonzero status in the reply header means the remote side failed; the body is
                // not decoded.
                if (statusCode != 0) {
                    AppLog.w(TAG, "some wrong with remote service, statusCode: " + statusCode);
                    return ReflectionUtils.getDefaultValue(method.getReturnType());
                }
                Bundle body = dataBuffer.getBody();
                MessageCodec bundleCodec = new MessageCodec();
                // The result is decoded from the reply body's "messageEntity" entry according to
                // the method's return type.
                return bundleCodec.readMethodValue(method, "messageEntity", body);
            } else {
                // Results go to the held callback objects through AidlResponseCallback, so the
                // proxy returns without waiting.
                AidlResponseCallback callback = new AidlResponseCallback(callbackHolder);
                dataCaller.asyncCall(connector, callback);
                return null;
            }
        } catch (RemoteException exception) {
            AppLog.e(TAG, "method [" + methodName + "] of service [" + serviceClassName + "] meets remote exception",
                exception);
        } catch (Exception exception) {
            AppLog.e(TAG, "method [" + methodName + "] of service [" + serviceClassName + "] meets exception",
                exception);
        }
        // Reached only after a RemoteException or another exception has been logged.
        return ReflectionUtils.getDefaultValue(method.getReturnType());
    }
}
