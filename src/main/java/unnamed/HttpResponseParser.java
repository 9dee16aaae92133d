/*
 * Base response parser that records the status code and headers passed to doHeader, then hands the
 * body stream to a subclass through parseBody. doParse stores the context and calls abortCheckup
 * on it before parsing; the stored headers back getHeaderValue and getContentLength.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class HttpResponseParser<T> implements ResponseParser<T> {

    public int statusCode;

    public Map<String, List<String>> responseHeaders;

    public HttpContext httpContext;

    public HttpContext getHttpContext() {
        return httpContext;
    }

    public void cancelCheckup() {
        if (this.httpContext != null) {
            this.httpContext.abortCheckup();
        }
    }

    @Override
    public void doHeader(int statusCode, Map<String, List<String>> responseHeaders) {
        this.statusCode = statusCode;
        this.responseHeaders = responseHeaders;
    }

    @Override
    public T doParse(HttpContext httpContext, InputStream ins, String contentType) throws IOException {
        this.httpContext = httpContext;

        cancelCheckup();

        return parseBody(ins, contentType);
    }

    public abstract T parseBody(InputStream ins, String contentType) throws IOException;

    public int getStatusCode() {
        return statusCode;
    }


    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public String getHeaderValue(String name) {
        // Returns only the first value for the name; null headers, an absent name or an empty list
        // give null.
        List<String> headers = responseHeaders == null ? null : responseHeaders.get(name);
        if (headers != null && !headers.isEmpty()) {
            return headers.get(0);
        }
        return null;
    }

    public long getContentLength() {
        String lengthStr = getHeaderValue("Content-Length");

        if (lengthStr != null) {
            // A missing header gives -1; otherwise FloatUtils.parseLong is given -1 as its
            // fallback.
            return FloatUtils.parseLong(lengthStr, -1L);
        }

        return -1L;
    }

    @Override
    public String toString() {
        return String.valueOf(statusCode);
    }
}
