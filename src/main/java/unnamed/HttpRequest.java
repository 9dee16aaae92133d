/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and returns the status code with
 * the whole response body as bytes. Callers set the method in the constructor and any POST data
 * with the setters before calling performRequest. The URL is rewritten by UrlTransformer, logged,
 * and passed through DnsManager before the connection opens. POST bodies are either URL-encoded
 * UTF-8 form parameters or raw bytes, and a 4xx or 5xx body is read from the error stream.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Used for both the connect timeout and the read timeout, 5 seconds each.
     */
    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String ENCODING_UTF8 = "UTF-8";

    /**
     * When non-empty, these take priority over mPostEntry.
     */
    public HashMap<String, String> mPostParams;
    public byte[] mPostEntry;
    public int mMethod = METHOD_GET;
    /**
     * When true, a POST request that has a body also carries a content-encoding: gzip header.
     */
    public boolean mSupportGzip = false;

    public HttpRequest(int method) {
        mMethod = method;
    }

    /**
     * Joins the entries as key=value pairs with &, URL-encoding each key and value, in the map's
     * iteration order. Example: {a: "x y"} gives "a=x+y".
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding)
        throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (encodedParams.length() > 0) {
                encodedParams.append("&");
            }
            encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
            encodedParams.append('=');
            encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
        }
        return encodedParams.toString().getBytes(paramsEncoding);
    }

    /**
     * Reads the stream to its end in 1 KB chunks and closes both streams on every path. A null
     * stream, such as an error response with no body, becomes an IOException.
     */
    private byte[] readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // A 4xx or 5xx answer's body comes from the error stream, so the caller gets its code.
            in = connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("Could not retrieve inputStream from HttpUrlConnection.");
            }
            byte[] buf = new byte[1024];
            while (true) {
                int count = in.read(buf);
                if (count == -1) {
                    break;
                }
                out.write(buf, 0, count);
            }
            return out.toByteArray();
        } finally {
            Util.close(in);
            Util.close(out);
        }
    }

    /**
     * Returns null when neither form parameters nor raw bytes are set.
     */
    private byte[] buildPostBody() throws UnsupportedEncodingException {
        if (mPostParams != null && mPostParams.size() > 0) {
            return encodeParams(mPostParams, ENCODING_UTF8);
        } else if (mPostEntry != null) {
            return mPostEntry;
        }
        return null;
    }

    /**
     * The form content type is sent even when the body is raw mPostEntry bytes.
     */
    private String getContentType() {
        return "application/x-www-form-urlencoded" + "; charset=" + ENCODING_UTF8;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(CONNECT_TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * For POST, the body is written and its stream closed here, before performRequest reads the
     * response code. A POST with no body sets no method and sends nothing, so the connection keeps
     * HttpURLConnection's default GET.
     */
    private void configureMethod(HttpURLConnection connection, int httpMethod) throws IOException {
        switch (httpMethod) {
            case METHOD_POST:
                byte[] postBody = buildPostBody();
                if (postBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.addRequestProperty(HEADER_CONTENT_TYPE, getContentType());
                    if (mSupportGzip) {
                        connection.addRequestProperty("content-encoding", "gzip");
                    }
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    try {
                        out.write(postBody);
                    } finally {
                        out.close();
                    }
                }
                break;
            case METHOD_GET:
                connection.setRequestMethod("GET");
                break;
            // Any mMethod other than METHOD_GET or METHOD_POST fails only when the request is
            // performed.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Order matters: the method and body must be set before getResponseCode, and the connection is
     * disconnected in finally even when reading fails. HttpURLConnection returns -1 when no valid
     * HTTP status line is received, which is turned into an IOException.
     */
    public BytesPayload performRequest(String url) throws IOException {
        url = UrlTransformer.transformUrl(url);
        // The log shows the transformed URL, not the one returned by DnsManager.
        LOG.log2File(url);
        HttpURLConnection connection = openConnection(new URL(DnsManager.getInstance().getFixedUrl(url)));
        try {
            configureMethod(connection, mMethod);
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            byte[] responseBody = readResponseBody(connection);
            BytesPayload response = new BytesPayload(responseCode, responseBody);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    public void setPostEntry(byte[] postEntry) {
        mPostEntry = postEntry;
    }

    public void setPostParams(HashMap<String, String> postParams) {
        mPostParams = postParams;
    }

    public void setSupportGzip(boolean supportGzip) {
        mSupportGzip = supportGzip;
    }
}
