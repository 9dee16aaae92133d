// Stand-in for the network of the Volley HTTP library (com.android.volley.toolbox.BasicNetwork): runs a
// request on the flattened copy's HttpStack and turns the answer into a NetworkResponse, or into the
// copy's errors (ErrorAuthFailure for 401/403, ErrorServer for other non-2xx answers, ErrorNetwork when
// no answer came). A cached entry's ETag is sent as If-None-Match; 304 gives the cached body back.
package unnamed;

import com.torbedor.iReader.cache.base.ErrorAuthFailure;
import com.torbedor.iReader.cache.base.ErrorNetwork;
import com.torbedor.iReader.cache.base.ErrorServer;
import com.torbedor.iReader.cache.base.ErrorVolley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class Network {

    public final HttpStack mHttpStack;

    public Network(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    public NetworkResponse performRequest(BaseRequest<?> request, Cache.Entry cacheEntry) throws ErrorVolley {
        Map<String, String> additionalHeaders = new HashMap<String, String>();
        if (cacheEntry != null && cacheEntry.etag != null) {
            additionalHeaders.put("If-None-Match", cacheEntry.etag);
        }
        HttpResponse httpResponse;
        int statusCode;
        Map<String, String> headers = new HashMap<String, String>();
        byte[] data;
        try {
            httpResponse = mHttpStack.performRequest(request, additionalHeaders);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            Map<String, String> lowerCaseHeaders = new HashMap<String, String>();
            for (Header header : httpResponse.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
                lowerCaseHeaders.put(header.getName().toLowerCase(), header.getValue());
            }
            data = readEntity(httpResponse.getEntity(), StreamUtils2.isGZip(lowerCaseHeaders));
        } catch (IOException e) {
            throw new ErrorNetwork(e);
        }
        if (statusCode == 304 && cacheEntry != null) {
            return new NetworkResponse(304, cacheEntry.data, cacheEntry.responseHeaders);
        }
        NetworkResponse response = new NetworkResponse(statusCode, data, headers);
        if (statusCode == 401 || statusCode == 403) {
            throw new ErrorAuthFailure(response);
        }
        if (statusCode < 200 || statusCode > 299) {
            throw new ErrorServer(response);
        }
        return response;
    }

    private static byte[] readEntity(HttpEntity entity, boolean gzip) throws IOException {
        if (entity == null) {
            return new byte[0];
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return new byte[0];
        }
        if (gzip) {
            in = new GZIPInputStream(in);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[StreamUtils2.BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            StreamUtils2.close(in);
        }
    }
}
