/*
 * Decodes a remote request header from a Bundle into one holder object: service name, method name,
 * parameter types and callback hash codes. The status code is read on its own by a static method.
 * decode reads each key through SafeBundleUtils and turns the serialized arrays into typed arrays
 * with convertSerializableArrays. A new instance is returned on every call.
 */
package com.huawei.xcom.scheduler.remote.parser;

import android.os.Bundle;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SafeBundleUtils;
import com.huawei.xcom.scheduler.remote.constants.HeaderKey;
import com.huawei.xcom.scheduler.remote.constants.StatusCode;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Header 解码工具
 */
public class HeaderCodec
{
    public static final String TAG = "XC:HeaderCodec";

    public String serviceName;

    public String methodName;

    /**
     * Typed copy of paramsTypes, or null when that value is missing or is not an array of classes.
     */
    public Class<?>[] paramTypesList;

    /**
     * Raw header value, kept next to its typed copy in paramTypesList.
     */
    public Serializable paramsTypes;

    public Integer[] callbackHashCodes;

    /**
     * 获取状态码
     *
     * @param bundle bundle
     * @return 状态码
     */
    public static int getStatusCode(Bundle bundle)
    {
        // A null bundle gives DEFAULT_ERROR_CODE (-1), while a bundle without the key counts as
        // SUCCESS (0).
        if (bundle == null)
        {
            // 空请求
            return StatusCode.DEFAULT_ERROR_CODE;
        }
        return bundle.getInt(HeaderKey.STATUS_CODE, StatusCode.SUCCESS);
    }

    /**
     * 解码bundle
     *
     * @param bundle bundle
     * @return bundle中的组件
     */
    public static HeaderCodec decode(Bundle bundle)
    {
        HeaderCodec codec = new HeaderCodec();
        // With a null bundle every field of the returned codec stays null.
        if (bundle == null)
        {
            return codec;
        }

        // Missing names fall back to the given default, so the names are not null here, unlike the
        // null-bundle case.
        String serviceName = SafeBundleUtils.getString(bundle, HeaderKey.SERVICE_NAME, "");
        String methodName = SafeBundleUtils.getString(bundle, HeaderKey.METHOD_NAME, "");
        Serializable paramTypes = SafeBundleUtils.getSerializable(bundle, HeaderKey.PARAM_TYPES);
        Serializable serializableArrays = SafeBundleUtils.getSerializable(bundle, HeaderKey.CALLBACK_HASH_CODES);

        // When the key is absent, callbackHashCodes keeps its null default.
        if (serializableArrays != null)
        {
            codec.setCallbackHashCodes(convertSerializableArrays(serializableArrays, Integer[].class));
        }

        // No null check is needed here, because convertSerializableArrays already returns null for
        // a null input.
        Class[] paramTypesList = convertSerializableArrays(paramTypes, Class[].class);
        codec.setServiceName(serviceName);
        codec.setMethodName(methodName);
        codec.setParamsTypes(paramTypes);
        codec.setParamTypesList(paramTypesList);

        return codec;
    }

    /**
     * Serializable对象转换为指定类型数组
     *
     * @param serializable serializable
     * @param clazz        clazz
     * @param <T>          数组类型
     * @return 转换后的数组
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] convertSerializableArrays(Serializable serializable, final Class<? extends T[]> clazz)
    {
        try
        {
            // instanceof is false for null and for non-arrays, so both give null. For example, an
            // Object[] {3, 7} with Integer[].class gives a new Integer[] {3, 7}.
            if (serializable instanceof Object[])
            {
                Object[] methodHashCodeList = (Object[]) serializable;
                // An element that does not fit the target component type makes the copy throw, so
                // the catches below return null.
                return Arrays.copyOf(methodHashCodeList, methodHashCodeList.length, clazz);
            }
            return null;
        }
        catch (ClassCastException e)
        {
            // 出现了不可预期的异常，类型转换错误，不应该导致进程挂出，因此直接吃掉异常
            Logger.e(TAG, "convertSerializableArrays ClassCastException", e);
            return null;
        }
        catch (Exception e)
        {
            // 出现了不可预期的异常，不应该导致进程挂出，因此直接吃掉异常
            Logger.e(TAG, "convertSerializableArrays unknow exception", e);
            return null;
        }
    }

    public void setCallbackHashCodes(Integer[] callbackHashCodes)
    {
        this.callbackHashCodes = callbackHashCodes;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public void setParamTypesList(Class<?>[] paramTypesList)
    {
        this.paramTypesList = paramTypesList;
    }

    public void setParamsTypes(Serializable paramsTypes)
    {
        this.paramsTypes = paramsTypes;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public Integer[] getCallbackHashCodes()
    {
        return callbackHashCodes;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public Class<?>[] getParamTypesList()
    {
        return paramTypesList;
    }

    public Serializable getParamsTypes()
    {
        return paramsTypes;
    }

    public String getServiceName()
    {
        return serviceName;
    }
}
