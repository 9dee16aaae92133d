/*
 * Response whose success is decided by errorCode, exposed through the HttpResponse3 overrides;
 * caching and last-modified handling are both turned off.
 */
package com.huawei.reader.http.response;

import unnamed.HttpResponse3;
import unnamed.JsonBean;

public class BaseTermsResp extends HttpResponse3 implements JsonBean {
    /**
     * 错误码，0表示为成功。
     */
    public int errorCode = -1;

    /**
     * 错误信息描述。
     */
    public String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getResponseResultCode() {
        // Converts the int to text, for example 0 becomes "0" and the default -1 becomes "-1".
        return String.valueOf(errorCode);
    }

    @Override
    public String getResponseResultMsg() {
        return errorMessage;
    }

    @Override
    public boolean isResponseSuccess() {
        // errorCode starts at -1, so an instance that is never given a code reads as failed, not
        // as successful.
        return errorCode == 0;
    }

    @Override
    public boolean isNeedResponseCache() {
        // Always false, so responses of this type never ask to be cached.
        return false;
    }

    @Override
    public boolean isResponseHavelastModify() {
        return false;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
