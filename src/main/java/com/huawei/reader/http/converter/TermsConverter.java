/*
 * Abstract base for the terms converters. convertEvent resolves the terms URL, records it on the
 * event as its domain, and creates a POST request. It then lets the subclass fill form fields
 * through fillRequest, and finally sets a form-urlencoded content type and the Aegis certificate
 * option. Responses get no checks in this class.
 */
package com.huawei.reader.http.converter;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.converter.json.JsonHttpMessageConverter;
import unnamed.HttpRequest2;
import unnamed.HttpMethod;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.utils.appinfo.PluginUtils;

/**
 * 协议转换的基类
 */
public abstract class TermsConverter<E extends BaseInnerEvent, R extends InnerResponse> extends JsonHttpMessageConverter<E, R> {
    @Override
    public void checkResp(E event, R response) {
        // 不校验响应
    }

    @Override
    public HttpRequest2 convertEvent(E event) {
        final String url = getUrl();
        // The event is given the same URL as its domain name before the request is built.
        event.setDomainName(url);
        HttpRequest2 request = new HttpRequest2(HttpMethod.POST, url);
        // fillRequest runs after the request object exists and before the common header and
        // certificate setting are applied.
        fillRequest(event, request);

        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        request.getConfig().setAegisCertificate(true);
        return request;
    }

    /**
     * 构造请求路由
     *
     * @return url 路由
     */
    public String getUrl() {
        // Outside the China version an empty configured URL is returned as is. The default TMS URL
        // is used only when the China check passes and the configured URL is empty.
        String url = HRRequestSDK.getTmsRequestConfig().getUrlStatementSignUp();
        // 国内版本且TMS配置为空时，使用TMS默认地址
        if (PluginUtils.isChinaVersion() && StringUtils.isEmpty(url)) {
            return HRRequestSDK.getTmsRequestConfig().getDefaultTMSUrl();
        }
        return url;
    }

    /**
     * 填充请求的内容
     *
     * @param param   请求event
     * @param request 实际请求
     */
    public abstract void fillRequest(E param, HttpRequest2 request);

}
