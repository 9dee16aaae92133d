/*
 * Rebuilds the header of a service call from a Bundle: the service and method names, the parameter
 * types both as the raw Serializable and as a Class array, and optional callback hash codes.
 * decode gives an empty header for a null bundle and "" for missing names. Fields it cannot
 * convert stay null instead of throwing. getStatusCode reads a separate status value: -1 for a
 * null bundle and 0 when the key is absent.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 从Bundle中解码服务调用的头信息。
 */
public class HeaderCodec {

    private static final String TAG = "XC:HeaderCodec";
    private String serviceName;
    private String methodName;
    private Serializable paramsTypes;
    private Class<?>[] paramTypesList;
    private Integer[] callbackHashCodes;

    /**
     * 将Serializable转换为指定类型的数组
     */
    public static <T> T[] convertSerializableArrays(Serializable serializable, Class<? extends T[]> clazz) {

        try {
            if (serializable instanceof Object[]) {
                Object[] objects = (Object[]) serializable;
                return Arrays.copyOf(objects, objects.length, clazz);
            } else {
                return null;
            }
        } catch (ClassCastException e) {
            AppLog2.e(TAG, "convertSerializableArrays ClassCastException", e);
            return null;
        } catch (Exception e) {
            AppLog2.e(TAG, "convertSerializableArrays unknow exception", e);
            return null;
        }
    }

    /**
     * 从Bundle中解码服务调用的头信息。
     */
    public static HeaderCodec decode(Bundle bundle) {
        HeaderCodec header = new HeaderCodec();
        if (bundle == null) {
            return header;
        }
        String serviceName = SafeBundleUtils.getString(bundle, "serviceName", "");
        String methodName = SafeBundleUtils.getString(bundle, "methodName", "");
        Serializable paramTypes = SafeBundleUtils.getSerializable(bundle, "paramTypes");
        Serializable callbackHashCodes = SafeBundleUtils.getSerializable(bundle, "callbackHashCodes");
        // Hash codes are only set when present, so getCallbackHashCodes returns null both when
        // they are absent and when they cannot be converted.
        if (callbackHashCodes != null) {
            header.setCallbackHashCodes(convertSerializableArrays(callbackHashCodes, Integer[].class));
        }
        // Null when paramTypes is absent or is not an Object array; the raw value is still kept by
        // setParamsTypes below.
        Class[] classes = convertSerializableArrays(paramTypes, Class[].class);
        header.setServiceName(serviceName);
        header.setMethodName(methodName);
        header.setParamsTypes(paramTypes);
        header.setParamTypesList(classes);
        return header;
    }

    public static int getStatusCode(Bundle bundle) {
        if (bundle == null) {
            return -1;
        }
        return bundle.getInt("statusCode", 0);
    }

    public Integer[] getCallbackHashCodes() {
        return callbackHashCodes;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class<?>[] getParamTypesList() {
        return paramTypesList;
    }

    public Serializable getParamsTypes() {
        return paramsTypes;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setCallbackHashCodes(Integer[] callbackHashCodes) {
        this.callbackHashCodes = callbackHashCodes;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParamTypesList(Class<?>[] paramTypesList) {
        this.paramTypesList = paramTypesList;
    }

    public void setParamsTypes(Serializable paramsTypes) {
        this.paramsTypes = paramsTypes;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
