// Stand-in for the HttpURLConnection stack of the Volley HTTP library (com.android.volley.toolbox.HurlStack),
// implementing the flattened copy's HttpStack interface (which answers an org.apache.http.HttpResponse).
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HurlStack implements HttpStack {

    private static final int TIMEOUT_MS = 15000;

    @Override
    public HttpResponse performRequest(BaseRequest<?> request, Map<String, String> additionalHeaders)
            throws IOException {
        HashMap<String, String> headers = new HashMap<String, String>(request.getHeaders());
        if (additionalHeaders != null) {
            headers.putAll(additionalHeaders);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (request.getMethod() == BaseRequest.Method.POST) {
            connection.setRequestMethod("POST");
            if (body != null) {
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        } else {
            connection.setRequestMethod("GET");
        }
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                response.addHeader(header.getKey(), header.getValue().get(0));
            }
        }
        return response;
    }
}
