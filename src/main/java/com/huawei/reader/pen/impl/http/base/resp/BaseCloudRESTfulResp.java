/*
 * Cloud response whose outcome depends only on the integer retCode: 0 means success, 1000 makes
 * isNeedResponseCache true and 301101 makes isATExpired true.
 */
package com.huawei.reader.pen.impl.http.base.resp;

import com.google.gson.JsonElement;

import unnamed.HttpResponse3;

public class BaseCloudRESTfulResp extends HttpResponse3 {

    public static final int SUCCESS_RESULT_CODE = 0;

    public static final String RESPONSE_CONVERT_ERROR = "response convert error";

    /**
     * Starts at -1, and retMsg starts as RESPONSE_CONVERT_ERROR, so a response whose body never
     * fills them counts as failed and carries that message.
     */
    public int retCode = -1;

    public String retMsg = RESPONSE_CONVERT_ERROR;

    /**
     * Stays at -1 until a cache time is set.
     */
    public long cachedTime = -1;

    public JsonElement data;

    public long getCachedTime() {
        return cachedTime;
    }

    public JsonElement getData() {
        return data;
    }

    @Override
    public String getResponseResultCode() {
        // Text form of retCode, which HttpMonitorImpl reports as the error code; for example,
        // 301101 gives "301101".
        return String.valueOf(retCode);
    }

    @Override
    public String getResponseResultMsg() {
        return retMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public boolean isATExpired() {
        return getRetCode() == 301101;
    }

    @Override
    public boolean isNeedResponseCache() {
        return retCode == 1000;
    }

    @Override
    public boolean isResponseHavelastModify() {
        // Always false, so this response type never reports a last-modify value.
        return false;
    }

    @Override
    public boolean isResponseSuccess() {
        return retCode == SUCCESS_RESULT_CODE;
    }

    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
