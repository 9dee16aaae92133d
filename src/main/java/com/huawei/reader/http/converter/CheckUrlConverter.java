/*
 * Probes whether a given domain URL answers by sending a plain GET to it, while ignoring the body
 * of the reply. convertEvent records the URL on the event as its domain name and builds the
 * request. parseResp returns a fresh empty CheckUrlResp whatever the content is, and checkResp
 * performs no checks.
 */
package com.huawei.reader.http.converter;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.converter.json.JsonHttpMessageConverter;
import unnamed.HttpRequest2;
import unnamed.HttpMethod;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.response.CheckUrlResp;

import java.io.IOException;

public class CheckUrlConverter extends JsonHttpMessageConverter {
    /**
     * Set by the constructor and read through getUrl when the request is built.
     */
    public String url;

    public CheckUrlConverter(String domainUrl) {
        this.url = domainUrl;
    }

    @Override
    public void checkResp(Object event, Object response) {
        checkResp((BaseInnerEvent) event, (CheckUrlResp) response);
    }

    @Override
    public InnerResponse convert(String content) throws IOException {
        return parseResp(content);
    }

    @Override
    public Object convertEvent(Object event) throws IOException, ParameterException {
        return convertEvent((BaseInnerEvent) event);
    }

    public CheckUrlResp parseResp(String content) throws IOException {
        return new CheckUrlResp();
    }

    public String getUrl() {
        return url;
    }

    public HttpRequest2 convertEvent(BaseInnerEvent baseInnerEvent) throws IOException, ParameterException {
        String url = getUrl();
        baseInnerEvent.setDomainName(url);

        HttpRequest2 request = new HttpRequest2(HttpMethod.GET, url);
        // Turns on the Aegis certificate option in the request's config before the request is
        // returned.
        request.getConfig().setAegisCertificate(true);
        return request;
    }

    public void checkResp(BaseInnerEvent baseInnerEvent, CheckUrlResp response) {
        // 仅检测地址可达，无需校验响应内容
    }
}
