package unnamed;

import java.io.IOException;

/**
 * Sees each parsed response of an HttpRequestExecutor after the request, as Interceptor2 sees each request before it.
 */
public interface ResponseInterceptor3 {
    <T> void intercept(ResponseParser<T> parser, HttpContext httpContext) throws IOException;
}
