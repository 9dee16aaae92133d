// Stand-in for the HVI ability SDK interface HttpRequestInterceptor: sees each request before it is sent.
package com.huawei.hvi.ability.component.http.transport.interceptor;

import com.huawei.hvi.ability.component.http.transport.HttpContext;
import unnamed.HttpRequest;

import java.io.IOException;

public interface HttpRequestInterceptor {
    void intercept(HttpRequest request, HttpContext context) throws IOException;
}
