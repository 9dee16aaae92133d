/*
 * Hook that processes an HTTP request together with its context and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Interceptor2 {
    void intercept(final HttpRequest2 httpRequest, final HttpContext httpContext) throws IOException;
}
