package com.huawei.phoneservice.faq.base.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * Parser returned JSON data
 *
 */
public class FaqJSONResultParser implements FaqIResultParser {
    private static final String TAG = "JSONResultParser";
    protected static final Gson gson = new Gson();

    private final String resultKey;
    private boolean isDebugConfig;

    /**
     * create parser without result key
     */
    public FaqJSONResultParser() {
        // With no key, getData converts the whole responseData object.
        this(null);
    }

    /**
     * set resultkey by keyname
     *
     * @param key key name
     */
    public FaqJSONResultParser(String key) {
        resultKey = key;
    }

    /**
     * create parser without result key
     *
     * @param isDebugConfig whether raw response is included in error messages
     */
    public FaqJSONResultParser(boolean isDebugConfig) {
        this(null);
        // Chains to the single-argument constructor, so resultKey is null here too.
        this.isDebugConfig = isDebugConfig;
    }

    public static class RestResult {

        /**
         * 无效码
         */
        public static final int INVALID_RESPONSE_CODE = Integer.MIN_VALUE;

        /**
         * 返回码
         */
        @SerializedName("responseCode")
        int responseCode = INVALID_RESPONSE_CODE;

        /**
         * 返回码描述
         */
        @SerializedName("responseDesc")
        String responseDesc;

        /**
         * 返回码数据
         */
        @SerializedName("responseData")
        JsonObject responseData;

        /**
         * getdata by key
         *
         * @param <T>    clazz type
         * @param clazz  class corresponds to json data
         * @param resultKey the key corresponding to json
         * @return data
         * @throws JsonSyntaxException
         */
        public <T> T getData(Type clazz, String resultKey) throws JsonSyntaxException {
            JsonObject json = responseData;
            // With a key, only that member of responseData is converted; if the member is absent,
            // getAsJsonObject gives null and Gson returns null.
            if (resultKey != null) {
                json = responseData.getAsJsonObject(resultKey);
            }

            return gson.fromJson(json, clazz);
        }

        /**
         * throw error
         * @param debugInfo raw response appended to the message of an invalid response
         * @throws FaqWebServiceException
         */
        public void throwError(String debugInfo) throws FaqWebServiceException {
            // responseCode keeps MIN_VALUE when the body has no such field, which marks the body
            // as malformed.
            if (responseCode == INVALID_RESPONSE_CODE) {
                throw new FaqWebServiceException(responseCode, "Illegal Response Data: " + debugInfo);
            } else if (200 != responseCode) {
                throw new FaqWebServiceException(responseCode, responseDesc);
            }
        }
    }

    @Override
    public Object parse(Type resultType, String source, boolean isRawJSON) throws Throwable {
        // A null or String type returns the body untouched, even when it is null, with no
        // responseCode check.
        if (resultType==null) {
            return source;
        }

        if (resultType == String.class) {
            return source;
        }

        if (source == null) {
            return null;
        }

        // Raw mode maps the whole body to resultType and skips the responseCode check.
        if (isRawJSON) {
            return gson.fromJson(source, resultType);
        }

        RestResult result = gson.fromJson(source, RestResult.class);
        if (result == null) {
            return null;
        }
        // The raw body appears in the error message only in debug configuration.
        String strDebugInfo=isDebugConfig?source:"";
        result.throwError(strDebugInfo);

        return result.getData(resultType, resultKey);
    }
}
