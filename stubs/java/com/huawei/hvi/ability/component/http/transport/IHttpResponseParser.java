// Stand-in for the HVI ability SDK interface IHttpResponseParser: turns an HTTP response into T.
package com.huawei.hvi.ability.component.http.transport;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IHttpResponseParser<T> {
    void doHeader(int responseCode, Map<String, List<String>> headers);

    T doParse(HttpContext context, InputStream inputStream, String charsetName) throws IOException;

    long getResponseBodySize();
}
