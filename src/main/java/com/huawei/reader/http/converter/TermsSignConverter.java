/*
 * Builds the form-encoded request that signs user agreements, and parses its reply. fillRequest,
 * called from the parent's convertEvent, adds access_token, nsp_svc and a request field holding
 * the sign info as a JSON array. convert maps the reply onto TermsSignResp and substitutes an
 * empty one when parsing yields null.
 */
package com.huawei.reader.http.converter;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.event.TermsSignEvent;
import com.huawei.reader.http.response.TermsSignResp;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议签署转换
 */
public class TermsSignConverter extends TermsConverter {

    /**
     * Log tag for the parse warning and the request-building error.
     */
    private static final String TAG = "Request_TermsSignConverter";

    @Override
    public void fillRequest(BaseInnerEvent baseEvent, HttpRequest2 request) {
        // The raw-type parent means this signature overrides fillRequest; the cast assumes a
        // TermsSignEvent.
        fillSignRequest((TermsSignEvent) baseEvent, request);
    }

    @Override
    public InnerResponse convert(String body) throws IOException {
        return parseResp(body);
    }

    public TermsSignResp parseResp(String body) {
        TermsSignResp termsSignResp = JSON.parseObject(body, TermsSignResp.class);
        if (termsSignResp == null) {
            Logger.w(TAG, "termsSignResp is null");
            termsSignResp = new TermsSignResp();
        }
        return termsSignResp;
    }

    /**
     * 填充请求的内容
     *
     * @param param   请求event
     * @param request 实际请求
     */
    public void fillSignRequest(TermsSignEvent param, HttpRequest2 request) {
        // 构造request请求对象
        JSONObject requestObject = new JSONObject();
        try {
            // fastjson serializes the sign info and org.json parses it back into an array. For
            // example, a null sign info serializes to "null", the JSONArray constructor throws,
            // and the request field becomes the empty object "{}".
            String signInfo = JSON.toJSONString(param.getSignInfo());
            JSONArray array = new JSONArray(signInfo);
            requestObject.put("signInfo", array);
        } catch (JSONException e) {
            // The org.json JSONException is a checked exception, hence the catch; the form fields
            // are still added afterwards.
            Logger.e(TAG, "covert failed", e);
        }
        // 设置表单形式的请求参数
        request.addForm("access_token", param.getAccessToken());
        // nsp_svc selects the sign operation here, whereas the agreement converter sends the query
        // operation.
        request.addForm("nsp_svc", "as.user.sign");
        request.addForm("request", requestObject.toString());
    }

}
