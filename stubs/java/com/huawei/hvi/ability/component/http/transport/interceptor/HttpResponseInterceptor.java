// Stand-in for the HVI ability SDK interface HttpResponseInterceptor: sees each parsed response.
package com.huawei.hvi.ability.component.http.transport.interceptor;

import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.http.transport.IHttpResponseParser;

import java.io.IOException;

public interface HttpResponseInterceptor {
    <T> void intercept(IHttpResponseParser<T> parser, HttpContext context) throws IOException;
}
