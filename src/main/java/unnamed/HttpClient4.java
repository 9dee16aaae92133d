/*
 * Sends POST requests over HttpURLConnection and wraps every outcome in an HttpResponse4 instead
 * of throwing. Headers are applied and the body is written before the status is read, the response
 * body is read only for HTTP 200 and is gunzipped when the server declares gzip, and the
 * connection and input stream are released in the finally block on every path.
 */
package unnamed;

import com.bytedance.apm.common.utility.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class HttpClient4 implements HttpClient3 {

    @Override
    public HttpResponse4 get(String url, Map<String, String> headers) {
        return null;
    }

    @Override
    public HttpResponse4 post(String postUrl, byte[] postData, Map<String, String> headers) {
        HttpURLConnection httpConnection = null;
        InputStream inputStream = null;
        try {

            URL url = new URL(postUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            NetworkUtils.setupSSLFactory(httpConnection); // HTTPS 处理
            httpConnection.setDoOutput(true);
            if (headers != null) {
                Iterator iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                    httpConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            httpConnection.setRequestMethod("POST");
            // A null or empty body skips opening the output stream entirely; when a body is sent,
            // its stream is closed quietly even if the write fails.
            if (postData != null && postData.length > 0) {
                DataOutputStream paramStream = null;
                try {
                    paramStream = new DataOutputStream(httpConnection.getOutputStream());
                    paramStream.write(postData);
                    paramStream.flush();
                } finally {
                    IoUtils2.closeQuietly(paramStream);
                }
            }
            int http_code = httpConnection.getResponseCode();
            // Any status other than 200 returns at once with code 206 and a body holding the real
            // status as text, so callers find the actual code only inside the bytes.
            if (http_code == HttpURLConnection.HTTP_OK) {
                inputStream = httpConnection.getInputStream();
            } else {
                return new HttpResponse4(206, ("http response code " + http_code).getBytes());
            }
            byte[] bytes = null;
            if ("gzip".equalsIgnoreCase(httpConnection.getContentEncoding())) {
                GZIPInputStream gzipInput = null;
                try {
                    gzipInput = new GZIPInputStream(inputStream);
                    bytes = readFully(gzipInput);
                } finally {
                    IoUtils2.closeQuietly(gzipInput);
                }
            } else {
                bytes = readFully(inputStream);
            }
            return new HttpResponse4(http_code, bytes);
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return new HttpResponse4(207, ("http response " + e.getMessage()).getBytes());
        } finally {
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e2) {
                }
            }
            IoUtils2.closeQuietly(inputStream);
        }
    }

    /**
     * Reads until read returns -1, copying in 8192-byte chunks into a growing buffer, then closes
     * the input stream it was given, so that stream cannot be read again afterwards.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];

        int read;
        while (-1 != (read = in.read(buffer))) {
            out.write(buffer, 0, read);
        }
        in.close();

        byte[] result;
        try {
            result = out.toByteArray();
        } finally {
            IoUtils2.closeQuietly(out);
        }
        return result;
    }


}
