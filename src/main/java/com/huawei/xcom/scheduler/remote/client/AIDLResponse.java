/*
 * Receives callback transactions from the remote side and dispatches each one by reflection to one
 * of the local callback objects given at construction. The header names the target by list
 * position, method name and parameter types. The body holds the arguments under numbered keys,
 * which MessageCodec decodes. A non-zero status stops the dispatch, and the listed lookup, decode
 * and invocation exceptions are logged and dropped. Nothing is reported back to the sender.
 */
package com.huawei.xcom.scheduler.remote.client;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.xcom.scheduler.constants.Constant;
import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;
import com.huawei.xcom.scheduler.remote.aidl.IAIDLCallback;
import com.huawei.xcom.scheduler.remote.codec.MessageCodec;
import com.huawei.xcom.scheduler.remote.parser.HeaderCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * AIDL异步消息接收器，在跨进程调用中，响应方进行远程调用时，数据拆装拆装后，在异步调用情况下，应答需通过AIDL回调接口进行，内部透传的应答消息体需重新拼装成指定位置格式对象，即该类对象
 *
 */
public class AIDLResponse extends IAIDLCallback.Stub {
    public static final String TAG = Constant.LOG_TAG + AIDLResponse.class.getSimpleName();

    /**
     * Copy of the constructor list. The header's "position" value indexes into it.
     */
    public List<Object> mCallbackList;

    public AIDLResponse(List<Object> callback) {
        mCallbackList = new ArrayList<>();
        // Copying means later changes to the caller's list do not affect dispatch. A null list
        // makes addAll throw.
        mCallbackList.addAll(callback);
    }

    @Override
    public void callback(DataBuffer msg) throws RemoteException {
        Logger.d(TAG, "callback header:" + msg.getHeader() + ", body:" + msg.getBody());
        if (isResponseFailed(msg)) {
            Logger.w(TAG, "response is failed");
            return;
        }

        Bundle header = msg.getHeader();
        // Used only for logging.
        String callbackName = header.getString("serviceName");
        // Bundle.getInt yields 0 for a missing key, so a header without "position" targets the
        // first callback.
        int callbackIndex = header.getInt("position");
        String methodName = header.getString("methodName");
        Class paramTypes[] = HeaderCodec.convertSerializableArrays(header.getSerializable("paramTypes"),
                Class[].class);
        Logger.d(TAG, "callbackName: " + callbackName + "methodName: " + methodName + ", position: " + callbackIndex);
        try {
            Object callback = mCallbackList.get(callbackIndex);
            // getMethod finds only public methods, including inherited ones, and needs an exact
            // parameter-type match, otherwise it throws NoSuchMethodException.
            Method m = callback.getClass().getMethod(methodName, paramTypes);
            List<Object> parameters = arrangeArguments(msg.getBody(), paramTypes);
            // An empty argument list becomes an empty array, which suits a method with no
            // parameters.
            m.invoke(callback, CollectionUtils.isEmpty(parameters) ? new Object[]{} : parameters.toArray());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "NoSuchMethodException: " + methodName, e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, e);
        } catch (InstantiationException e) {
            Logger.e(TAG, e);
        } catch (SecurityException e) {
            Logger.e(TAG, e);
        } catch (BadParcelableException e) {
            Logger.e(TAG, e);
            // 序列化数据解析报错
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e);
        } catch (NullPointerException e) {
            Logger.e(TAG, e);
        } catch (IllegalStateException e) {
            Logger.e(TAG, e);
        } catch (NetworkOnMainThreadException e) {
            Logger.e(TAG, e);
        } catch (UnsupportedOperationException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 重新拼装分拆的参数
     *
     * @param in         单个消息体
     * @param paramTypes 参数封装类的类型
     * @return 参数聚合列表
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private List<Object> arrangeArguments(Bundle in, Class paramTypes[]) throws InstantiationException,
            IllegalAccessException {
        List<Object> arguments = new ArrayList<>();
        if (paramTypes == null || paramTypes.length <= 0) {
            return arguments;
        }
        int paramSize = paramTypes.length;
        MessageCodec messageCodec = new MessageCodec();
        // Reads one value per parameter type under the prefix followed by its index. For example,
        // types {String, int} read the keys ending in 0 and 1, in that order, so argument order
        // follows paramTypes.
        for (int i = 0; i < paramSize; i++) {
            String key = "com.huawei.xcom.remote.key.prefix" + i;
            Object value = messageCodec.readValue(paramTypes[i], key, in);
            arguments.add(value);
        }
        return arguments;
    }

    /**
     * 获取远程调用结果，如果调用失败，即结果不匹配指定状态码，则返回true
     *
     * @param response 远程调用返回结果
     * @return 远程调用是否失败
     */
    private boolean isResponseFailed(DataBuffer response) {
        Bundle header = response.getHeader();
        int statusCode = HeaderCodec.getStatusCode(header);
        // Only status 0 counts as success. Any other value, including a negative one, drops the
        // callback.
        if (statusCode == 0) {
            return false;
        } else {
            Logger.w(TAG, "response failed, statusCode: " + statusCode);
            return true;
        }
    }
}
