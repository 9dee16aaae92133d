/*
 * Forwards each call made on a dynamic proxy to a callback in another process. Each call other
 * than toString, equals and hashCode is packed into a DataBuffer. Its header names the service
 * class, method, parameter types and callback position. Its body holds the arguments, encoded by
 * ValueBundleCodec under indexed keys. toString, equals and hashCode are answered locally, and
 * identity rests on callbackId alone. Delivery failures are logged, not thrown back to the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Implementation of InvocationHandler, pass the dynamic proxy of callback to remote process for a specified service,
 * the dynamic proxy method call will push data to remote process.
 *
 */
public final class RemoteCallbackProxy implements InvocationHandler {
    public static final String TAG = "XC:RemoteCallbackProxy";

    public DataCallback callback;

    /**
     * Sent unchanged in every header under "position"; nothing else in this class reads it.
     */
    public int callbackPosition;

    public Class<?> serviceClass;

    /**
     * Serves as the proxy's hash code and as the only field compared by equals; toString also
     * shows it after the service class name.
     */
    public int callbackId;

    public RemoteCallbackProxy(Class<?> serviceClass, int callbackPosition, DataCallback callback, int callbackId) {
        this.serviceClass = serviceClass;
        this.callbackPosition = callbackPosition;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    /**
     * Every call except toString, equals and hashCode is forwarded one way and returns null. A
     * proxied method with a primitive return type would therefore make the proxy throw
     * NullPointerException.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodType methodType = MethodType.parseMethodType(method, args);
        Logger.d(TAG, "invoke method: " + method + ", type: " + methodType);

        if (MethodType.TO_STRING == methodType) {
            return describe();
        } else if (MethodType.EQUALS == methodType) {
            return handleEquals(args);
        } else if (MethodType.HASH_CODE == methodType) {
            // Autoboxed to Integer, which the proxy unboxes to the int that hashCode declares.
            return callbackId;
        }

        // build data
        DataBuffer sendBuffer = DataBuffer.buildDefault();

        // build header
        Bundle header = new Bundle();
        header.putString("serviceName", serviceClass.getName());
        header.putString("methodName", method.getName());
        // The parameter types travel with the method name so the receiver can tell overloads with
        // the same name apart.
        header.putSerializable("paramTypes", method.getParameterTypes());
        header.putInt("position", callbackPosition);
        Logger.d(TAG, "serviceName: " + serviceClass.getName() + ", methodName: " + method.getName()
                + ", callback position: " + callbackPosition);

        // build body
        Bundle body = new Bundle();
        if (args != null && args.length != 0) {
            ValueBundleCodec codec = new ValueBundleCodec();
            for (int i = 0; i < args.length; i++) {
                // The key is the prefix followed by the argument index, so the third argument is
                // stored under the prefix plus "2". The receiver can then restore argument order.
                String key = "com.huawei.xcom.remote.key.prefix" + i;
                codec.writeValue(key, args[i], body);
            }
        }

        // serialize to data
        sendBuffer.setHeader(header);
        sendBuffer.setBody(body);

        // send to remote
        if (callback == null) {
            // The call is dropped here: nothing is queued or retried, and the caller still gets
            // null.
            Logger.w(TAG, "callback is null");
            return null;
        }

        // pingBinder reports false once the process hosting the binder has died, so the send is
        // skipped instead of failing inside callback().
        if (!callback.asBinder().pingBinder()) {
            Logger.w(TAG, "remote service is gone");
            return null;
        }

        Logger.d(TAG, "invoke callback, header: " + header + ", body: " + body);
        // Both catch blocks only log, so a failing remote never surfaces as an exception from the
        // proxied method.
        try {
            callback.callback(sendBuffer);
        } catch (RemoteException re) {
            Logger.e(TAG, "remote callback meets remote exception", re);
        } catch (Exception e) {
            Logger.e(TAG, "remote callback meets exception", e);
        }
        return null;
    }

    private String describe() {
        return "RemoteCallbackProxy(" + serviceClass.getName() + "@" + callbackId + ")";
    }

    private Object handleEquals(Object[] args) {
        // Only another java.lang.reflect.Proxy can match; a plain object implementing the same
        // interface always compares unequal.
        Proxy maybeProxy = CastUtils.cast(args[0], Proxy.class);
        if (maybeProxy == null) {
            Logger.d(TAG, "equals object is not a Proxy");
            return Boolean.FALSE;
        }

        RemoteCallbackProxy possibleProxy = CastUtils.cast(Proxy.getInvocationHandler(maybeProxy),
            RemoteCallbackProxy.class);
        if (possibleProxy == null) {
            Logger.d(TAG, "equals object is a Proxy, but it's handler is not RemoteCallbackProxy");
            return Boolean.FALSE;
        }

        // serviceClass and callbackPosition are ignored, so two proxies for different services
        // that share an id compare equal.
        return this.callbackId == possibleProxy.callbackId;
    }

    public enum MethodType {
        EQUALS,
        TO_STRING,
        HASH_CODE,
        OTHER;

        public static final String EQUALS_METHOD_NAME = "equals";
        public static final String TO_STRING_METHOD_NAME = "toString";
        public static final String HASH_CODE_METHOD_NAME = "hashCode";

        public static MethodType parseMethodType(Method method, Object[] args) {
            // Matches by name and argument count only: toString and hashCode with no arguments, and
            // equals with exactly one.
            if (TO_STRING_METHOD_NAME.equals(method.getName()) && CollectionUtils.isEmpty(args)) {
                return TO_STRING;
            } else if (EQUALS_METHOD_NAME.equals(method.getName()) && args != null && args.length == 1) {
                return EQUALS;
            } else if (HASH_CODE_METHOD_NAME.equals(method.getName()) && CollectionUtils.isEmpty(args)) {
                return HASH_CODE;
            } else {
                return OTHER;
            }
        }

    }
}
