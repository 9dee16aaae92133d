/*
 * Receives responses through an AIDL callback stub and turns each one into a reflective call on
 * one of the listener objects supplied at construction. callback reads the header's status code,
 * position, method name and parameter types, and drops any response whose status is not zero. It
 * then picks the listener at that position, finds a matching interface method with
 * findCallbackMethod, decodes the arguments from the body with readValues and invokes the method.
 */
package unnamed;

import com.huawei.xcom.scheduler.remote.codec.MessageCodec;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class AidlResponseCallback extends DataCallback.Stub {
    public static final String LOG_TAG = "XC:AIDLResponse";

    public List<Object> results;

    /**
     * Copies the caller's list, so positions in later responses index this snapshot in the
     * caller's order; a null list makes addAll throw.
     */
    public AidlResponseCallback(List<Object> results) {
        this.results = new ArrayList<Object>();
        this.results.addAll(results);
    }

    /**
     * Reads argument i under the shared prefix followed by i, so the sender must write arguments
     * under keys ending 0, 1, 2 in parameter order; null or empty types give an empty list, which
     * callback turns into a no-argument call.
     */
    private List<Object> readValues(Bundle body, Class[] paramTypes) throws InstantiationException,
            IllegalAccessException {
        List<Object> args = new ArrayList<Object>();
        if (paramTypes != null) {
            final int typesLen = paramTypes.length;
            if (typesLen > 0) {
                MessageCodec bundleCodec = new MessageCodec();
                for (int i = 0; i < typesLen; ++i) {
                    final String key = "com.huawei.xcom.remote.key.prefix" + i;
                    args.add(bundleCodec.readValue(paramTypes[i], key, body));
                }
            }
        }
        return args;
    }

    /**
     * Tries only interfaces declared directly on the class, then on each superclass, returning the
     * first public method with this name and exact parameter types; a method declared only on the
     * class itself is never found.
     */
    private static Method findCallbackMethod(Class<?> type, String name, Class[] paramTypes)
            throws NoSuchMethodException {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Class<?> itf : current.getInterfaces()) {
                try {
                    return itf.getMethod(name, paramTypes);
                } catch (NoSuchMethodException e) {
                    // try the next interface
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private boolean hasFailed(final DataBuffer buffer) {
        final int statusCode = HeaderCodec.getStatusCode(buffer.getHeader());
        // Only status 0 counts as success.
        if (statusCode == 0) {
            return false;
        }
        AppLog.warn(LOG_TAG, "response failed, statusCode: " + statusCode);
        return true;
    }

    @Override
    public void callback(final DataBuffer buffer) throws RemoteException {
        AppLog.debug(LOG_TAG, "callback header:" + buffer.getHeader() + ", body:" + buffer.getBody());
        if (hasFailed(buffer)) {
            // 忽略所有的失败请求
            AppLog.warn(LOG_TAG, "response is failed");
            return;
        }

        final Bundle header = buffer.getHeader();
        final String callbackName = header.getString("serviceName");
        final int position = header.getInt("position");
        final String methodName = header.getString("methodName");
        final Class[] paramTypes = HeaderCodec.convertSerializableArrays(header.getSerializable("paramTypes"), Class[].class);

        AppLog.debug(LOG_TAG, "callbackName: " + callbackName + "methodName: " + methodName + ", position: " + position);

        // Lookup, decoding and listener failures (the latter wrapped in InvocationTargetException)
        // are logged below and not rethrown to the binder caller.
        try {
            Bundle body = buffer.getBody();

            // Checked before get, whose IndexOutOfBoundsException the catches below would not
            // handle.
            if (position < 0 || position >= results.size()) {
                AppLog.warn(LOG_TAG, "invalid position: " + position);
                return;
            }
            Object result = results.get(position);
            Method method = findCallbackMethod(result.getClass(), methodName, paramTypes);

            List<Object> args = readValues(body, paramTypes);
            method.invoke(result, CollectionUtils.isEmpty(args) ? new Object[0] : args.toArray());

        } catch (NoSuchMethodException e) {
            AppLog.error(LOG_TAG, "NoSuchMethodException: " + methodName, e);
        } catch (IllegalAccessException e) {
            AppLog.error(LOG_TAG, e);
        } catch (InvocationTargetException e) {
            AppLog.error(LOG_TAG, e);
        } catch (java.lang.InstantiationException e) {
            AppLog.error(LOG_TAG, e);
        } catch (SecurityException e) {
            AppLog.error(LOG_TAG, e);
        } catch (BadParcelableException e) {
            AppLog.error(LOG_TAG, e);
        } catch (IllegalArgumentException e) {
            AppLog.error(LOG_TAG, e);
        } catch (NullPointerException e) {
            AppLog.error(LOG_TAG, e);
        } catch (IllegalStateException e) {
            AppLog.error(LOG_TAG, e);
        } catch (NetworkOnMainThreadException e) {
            AppLog.error(LOG_TAG, e);
        } catch (UnsupportedOperationException e) {
            AppLog.error(LOG_TAG, e);
        }
    }
}
