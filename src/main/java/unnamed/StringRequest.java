/*
 * Decodes the network response body into a String and hands it to the supplied listener, while
 * BaseRequest keeps the method, URL and error listener. parseNetworkResponse decodes using the
 * charset from the response headers and attaches cache metadata parsed from the same response;
 * deliverResponse forwards the result.
 */
package unnamed;

import com.torbedor.iReader.cache.base.Response;

import java.io.UnsupportedEncodingException;

public class StringRequest extends BaseRequest<String> {

    public final Response.Listener<String> responseListener;

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Method 0 is passed as the default when none is given.
        this(0, url, listener, errorListener);
    }

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseListener = listener;
    }

    @Override
    public String getDiskFilePath() {
        // Returns null, so this request has no disk file path.
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the header charset is unsupported, the bytes are decoded with the platform
            // default charset instead of failing.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(String response) {
        responseListener.onResponse(response);
    }

}
