/*
 * Builds the form-encoded request that queries the user's agreement status, and parses its reply.
 * The parent's convertEvent calls fillRequest, which here fills nsp_svc, access_token and a JSON
 * request field built from the event's agreement info and version flag. convert maps the reply
 * onto TermsAgreementResp and uses an empty one when parsing yields null.
 */
package com.huawei.reader.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.event.TermsAgreementEvent;
import com.huawei.reader.http.response.TermsAgreementResp;

import java.io.IOException;

/**
 * 用户协议查询转换
 */
public class TermsAgreementConverter extends TermsConverter {

    /**
     * Log tag for the parse warning and the request-building error.
     */
    private static final String TAG = "Request_TermsAgreementConverter";

    @Override
    public void fillRequest(BaseInnerEvent baseEvent, HttpRequest2 request) {
        // The parent is extended without type arguments, so this BaseInnerEvent signature
        // overrides the abstract fillRequest; the cast assumes a TermsAgreementEvent.
        fillAgreementRequest((TermsAgreementEvent) baseEvent, request);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public TermsAgreementResp parseResp(String body) {
        TermsAgreementResp termsAgreementResp = JSON.parseObject(body, TermsAgreementResp.class);
        if (termsAgreementResp == null) {
            Logger.w(TAG, "termsAgreementResp is null");
            termsAgreementResp = new TermsAgreementResp();
        }
        return termsAgreementResp;
    }

    /**
     * 填充请求的内容
     *
     * @param param   请求event
     * @param request 实际请求
     */
    public void fillAgreementRequest(TermsAgreementEvent param, HttpRequest2 request) {
        JSONObject requestObject = new JSONObject();
        try {
            // Serializing agrInfo and parsing it back yields a JSON array, so it nests in the
            // request as an array rather than as a quoted string.
            requestObject.put("agrInfo", JSON.parseArray(JSON.toJSONString(param.getAgrInfo())));
            requestObject.put("obtainVersion", param.isObtainVersion());
        } catch (JSONException e) {
            // On failure the request object may be empty or partial, yet the form fields below are
            // still added.
            Logger.e(TAG, "covert failed", e);
        }
        // 设置表单形式的请求参数
        request.addForm("nsp_svc", "as.user.query");
        // access_token goes into the form here, not into the JSON request object.
        request.addForm("access_token", param.getAccessToken());
        request.addForm("request", requestObject.toString());
    }

}
