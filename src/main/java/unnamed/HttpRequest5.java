/*
 * Sends one blocking GET or form POST through HttpURLConnection and returns the status code and
 * raw body as a DecodedText. The method is fixed at construction. A POST body comes from
 * postParams, form-encoded, when that map is non-empty, and otherwise from the postEntry bytes.
 * performRequest opens the connection with 5-second connect and read timeouts, sets the method and
 * writes any body, reads the status, and then reads the body from the input stream, or the error
 * stream for error statuses. An MD5 helper signs a sorted parameter map.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest5 {

    // 链接超时
    public static final int TIMEOUT_MS = 5000;

    public static final int METHOD_GET = 0;

    public static final int METHOD_POST = 1;

    public static final String ENCODING = "UTF-8";

    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * The setter ignores null, so passing null keeps any earlier map.
     */
    public HashMap<String, String> postParams;

    public byte[] postEntry;

    // 默认为get方法
    public int method = METHOD_GET;

    /**
     * Only METHOD_GET and METHOD_POST are accepted. Any other value makes performRequest throw
     * IllegalStateException from configureMethod.
     */
    public HttpRequest5(int httpMethod) {
        method = httpMethod;
    }

    public void setPostParams(HashMap<String, String> postParams) {
        if (postParams == null) {
            return;
        }

        this.postParams = postParams;
    }

    public void setPostEntry(byte[] postEntry) {
        this.postEntry = postEntry;
    }

    /**
     * Keys are sorted, empty keys and null values are skipped, and the pairs are joined as
     * key=value with &. For example, {b=2, a=1} becomes "a=1&b=2", which is then hashed. A null
     * map gives "".
     */
    private String generateSign(Map<String, String> params) {

        if (params == null) {
            return "";
        }

        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String key : keys) {

            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String value = params.get(key);
            if (value == null) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(key).append("=").append(value);
        }

        return this.md5(sb.toString());
    }

    /**
     * A blank input, or an MD5 algorithm that is not available, yields "". getBytes here uses the
     * platform default charset.
     */
    private String md5(String encryptStr) {
        if (encryptStr == null || encryptStr.trim().length() == 0) {
            return "";
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            return "";
        }
        digest.update(encryptStr.getBytes());
        final byte[] digestBytes = digest.digest();
        return toHex(digestBytes);
    }

    // byte[]转换成16进制的字符串
    private String toHex(final byte[] digestBytes) {
        final StringBuilder sb = new StringBuilder();
        for (final byte digestByte : digestBytes) {
            // 不足2位补0
            sb.append(String.format("%02x", digestByte));

        }
        return sb.toString();
    }

    /**
     * get new url content.
     *
     * @param urlString urlString
     */
    public DecodedText performRequest(String urlString) throws IOException {
        HttpURLConnection connection = null;
        DecodedText decodedText = null;
        int responseCode = -1;
        URL url = new URL(urlString);
        connection = openConnection(url);
        configureMethod(connection, method);
        // getResponseCode sends the request, and with it the body already written in
        // configureMethod. It returns -1 when the reply is not valid HTTP.
        responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        byte[] body = readResponse(connection);
        decodedText = new DecodedText(responseCode, body);
        connection.disconnect();
        return decodedText;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    private void configureMethod(HttpURLConnection connection, int httpMethod) throws IOException {
        byte[] postBody;
        switch (httpMethod) {
            case METHOD_GET:
                connection.setRequestMethod("GET");
                break;
            // When getBody returns null, nothing is written and the method is never set, so the
            // connection keeps HttpURLConnection's default of GET.
            case METHOD_POST:
                postBody = getBody();
                if (postBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.addRequestProperty(HEADER_CONTENT_TYPE, contentType());
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(postBody);
                    out.close();
                }
                break;

            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * 获取取post body
     *
     * @return post body
     * @throws UnsupportedEncodingException .
     */
    private byte[] getBody() throws UnsupportedEncodingException {
        // Params take priority over postEntry. An empty map falls through to postEntry.
        if (postParams != null && postParams.size() > 0) {
            return encodeParams(postParams);
        }
        if (postEntry != null) {
            return postEntry;
        }
        return null;
    }

    private String contentType() {
        return "application/x-www-form-urlencoded; charset=" + ENCODING;
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded
     * encoded string.
     *
     * @param params params
     * @return content
     */
    private byte[] encodeParams(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        // Pair order follows the HashMap. Each key and value is URL-encoded, so {q="a b"} becomes
        // "q=a+b". A null value makes URLEncoder.encode throw NullPointerException.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (encodedParams.length() > 0) {
                encodedParams.append("&");
            }
            encodedParams.append(URLEncoder.encode(entry.getKey(), ENCODING));
            encodedParams.append('=');
            encodedParams.append(URLEncoder.encode(entry.getValue(), ENCODING));
        }

        return encodedParams.toString().getBytes(ENCODING);
    }

    private byte[] readResponse(HttpURLConnection connection) throws IOException {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // For an error status, getInputStream throws, and a not-found status throws
            // FileNotFoundException. Only that case falls back to the error stream; other
            // IOExceptions propagate.
            try {
                in = connection.getInputStream();
            } catch (FileNotFoundException e) {
                in = connection.getErrorStream();
            }
            if (in == null) {
                throw new IOException("Could not retrieve inputStream from HttpUrlConnection.");
            }
            // Copies in 1 KB chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Any Throwable from close is printed and swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                ErrorPrinter.printStackTrace(e);
            }

        }
    }

    /**
     * Calls made with a static type of InputStream, like close(in) above, pick this more specific
     * overload.
     */
    public static void close(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                ErrorPrinter.printStackTrace(e);
            }

        }
    }
}
