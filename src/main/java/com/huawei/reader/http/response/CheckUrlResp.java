/*
 * Response with no body fields that always reports success, with an empty code and message, and
 * never asks for caching or last-modified handling.
 */
package com.huawei.reader.http.response;

import unnamed.HttpResponse3;

/**
 * 检测tokenUrl是否可用的应答包。
 *
 */
public class CheckUrlResp extends HttpResponse3 {

    @Override
    public String getResponseResultCode() {
        return "";
    }

    @Override
    public String getResponseResultMsg() {
        return "";
    }

    @Override
    public boolean isResponseSuccess() {
        // Fixed at true, so success never depends on the response content.
        return true;
    }

    @Override
    public boolean isNeedResponseCache() {
        return false;
    }

    @Override
    public boolean isResponseHavelastModify() {
        return false;
    }
}
