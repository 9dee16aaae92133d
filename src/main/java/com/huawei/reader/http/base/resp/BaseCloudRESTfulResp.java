/*
 * Holds the result of a cloud RESTful call as a numeric return code, a message, a raw JSON payload
 * and a cache timestamp, and answers the overridden success, cache and result-code queries from
 * those values. Until a setter or a direct field write runs, retCode stays -1 and retMsg keeps its
 * placeholder text, so a fresh instance reports failure from isResponseSuccess.
 */
package com.huawei.reader.http.base.resp;

import com.google.gson.JsonElement;

import unnamed.HttpResponse3;
import unnamed.JsonBean;

/**
 * Base response of a RESTful cloud request.
 *
 */
public class BaseCloudRESTfulResp extends HttpResponse3 implements JsonBean {
    public static final int DEFAULT_RET_CODE = -1;

    public static final int SUCCESS_RESULT_CODE = 0;

    public static final String NO_RETURN_MESSAGE = "no return message";

    /**
     * Starts at -1 rather than 0, so an object whose code was never filled is not taken as a
     * success.
     */
    public int retCode = DEFAULT_RET_CODE;

    public String retMsg = NO_RETURN_MESSAGE;

    public JsonElement data;

    /**
     * -1 marks that no cache time has been recorded yet.
     */
    public long cachedTime = -1L;

    public long getCachedTime() {
        return cachedTime;
    }

    public JsonElement getData() {
        return data;
    }

    @Override
    public String getResponseResultCode() {
        // Renders the int as text; for example, an unset code gives "-1".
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
        // 301101: access token expired
        if (getRetCode() == 301101) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isNeedResponseCache() {
        // Only a retCode of exactly 1000 asks for caching, so a success code of 0 is not cached by
        // this check.
        return retCode == 1000;
    }

    @Override
    public boolean isResponseHavelastModify() {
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
