// Stand-in for the HVI ability SDK class HttpResponseParser: base response parser that keeps the
// response code and headers and hands the body stream to doParse(InputStream, String).
package com.huawei.hvi.ability.component.http.transport.parser;

import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class HttpResponseParser<T> implements IHttpResponseParser<T> {
    private int responseCode;

    private Map<String, List<String>> headers;

    @Override
    public void doHeader(int responseCode, Map<String, List<String>> headers) {
        this.responseCode = responseCode;
        this.headers = headers;
    }

    @Override
    public T doParse(HttpContext context, InputStream inputStream, String charsetName) throws IOException {
        if (context != null) {
            context.abortCheckup();
        }
        return doParse(inputStream, charsetName);
    }

    public abstract T doParse(InputStream inputStream, String charsetName) throws IOException;

    public abstract String getResponseBody();

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
