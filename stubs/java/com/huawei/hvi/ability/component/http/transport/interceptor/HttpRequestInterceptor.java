// Stand-in for the HVI ability SDK interface HttpRequestInterceptor: sees each request before it is sent.
package com.huawei.hvi.ability.component.http.transport.interceptor;

import com.huawei.hvi.ability.component.http.transport.HttpContext;
import unnamed.HttpRequest2;

import java.io.IOException;

public interface HttpRequestInterceptor {
    void intercept(HttpRequest2 request, HttpContext context) throws IOException;
}
