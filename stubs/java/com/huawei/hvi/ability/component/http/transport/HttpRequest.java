// Stand-in for the HVI ability SDK class HttpRequest: method, URL, headers, query and form
// parameters, body and per-request settings (timeouts, charset, cache key) of one HTTP request.
package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;
import com.huawei.hvi.ability.component.http.transport.beans.NameValuePair;
import com.huawei.hvi.ability.component.http.transport.constants.HttpMethod;
import com.huawei.hvi.ability.component.http.transport.entity.IEntity;
import com.huawei.hvi.ability.component.http.transport.utils.ParamBuncher;
import com.huawei.hvi.ability.util.analyze.DelayAnalyzer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HttpRequest {
    private HttpMethod method = HttpMethod.GET;

    private String url;

    private final List<NameValuePair> headers = new ArrayList<>();

    private final ParamBuncher parameters = new ParamBuncher();

    private final ParamBuncher formParameters = new ParamBuncher();

    private IEntity requestEntity;

    private HttpConfig config = new HttpConfig();

    private DelayAnalyzer delayAnalyzer;

    private boolean httpV2;

    private boolean needCache;

    private boolean needEncryptCache;

    private String cacheKey;

    public HttpRequest() {
    }

    public HttpRequest(HttpMethod method, String url) {
        this.method = method == null ? HttpMethod.GET : method;
        this.url = url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHttps() {
        return url != null && url.trim().toLowerCase(Locale.ENGLISH).startsWith("https://");
    }

    public HttpRequest addHeader(String name, String value) {
        headers.add(new NameValuePair(name, value));
        return this;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public HttpRequest addParameter(String name, String value) {
        parameters.add(name, value);
        return this;
    }

    public ParamBuncher getParameters() {
        return parameters;
    }

    public HttpRequest addForm(String name, String value) {
        formParameters.add(name, value);
        return this;
    }

    public ParamBuncher getFormParameters() {
        return formParameters;
    }

    public IEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(IEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    public HttpConfig getConfig() {
        return config;
    }

    public void setConfig(HttpConfig config) {
        this.config = config == null ? new HttpConfig() : config;
    }

    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    public void setDelayAnalyzer(DelayAnalyzer delayAnalyzer) {
        this.delayAnalyzer = delayAnalyzer;
    }

    public boolean isHttpV2() {
        return httpV2;
    }

    public void setHttpV2(boolean httpV2) {
        this.httpV2 = httpV2;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
