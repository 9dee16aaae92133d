/*
 * Performs HTTP GET requests with retries and returns the response body as a string. sendRequest
 * calls openConnection to build the URL from the request's parameters and headers, then reads the
 * body with readStreamToString.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * http帮助类
 */
public class HttpRequestHelper {
    public static String readStreamToString(InputStream inputStream) throws IOException {
        try {
            if (inputStream == null) {
                throw new IOException();
            }

            int byteCount = 1024;
            byte[] bytes = new byte[byteCount];

            int bytesRead;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(bytes)) != -1) {
                buffer.write(bytes, 0, bytesRead);
            }

            // Decodes the collected bytes with the platform default charset.
            return buffer.toString();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static HttpURLConnection openConnection(RequestConfig info) throws IOException {
        StringBuilder urlBuffer = new StringBuilder(info.getUrl());
        HashMap<String, String> parmsMap = info.getParams();
        String key;
        if (parmsMap != null) {
            for (Iterator<String> iterator = parmsMap.keySet().iterator(); iterator.hasNext(); urlBuffer.append(key).append('=').append(parmsMap.get(key))) {
                key = iterator.next();
                // An existing '?' in the base URL makes every parameter start with '&'.
                if (urlBuffer.indexOf("?") > 0) {
                    urlBuffer.append('&');
                } else {
                    urlBuffer.append('?');
                }
            }
        }

        URL targetUrl = new URL(urlBuffer.toString());
        HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
        HashMap<String, String> headMap = info.getHead();

        if (headMap != null) {
            for (String s : headMap.keySet()) {
                connection.addRequestProperty(s, headMap.get(s));
            }
        }

        int timeout = info.getTimeOut();

        // One timeout value, in milliseconds, applies to both connecting and reading.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestMethod("GET");

        LOG.v(targetUrl.toString());
        return connection;
    }

    public static String sendRequest(RequestConfig requestConfig) {
        // Makes retryCount plus one attempts, so a retry count of 2 allows 3 tries.
        for (int i = 0; i < requestConfig.getRetryCount() + 1; ++i) {
            HttpURLConnection connection = null;
            try {
                connection = openConnection(requestConfig);
                InputStream inputStream = connection.getInputStream();
                String content = readStreamToString(inputStream);

                LOG.v(content);

                return content;
            } catch (SocketTimeoutException e) {
                LOG.e(e);
            } catch (IOException e) {
                LOG.e(e);
            } catch (NoSuchFieldError e) {
                LOG.e(e);
            } catch (AssertionError e) {
                LOG.e(e);
            } finally {
                // The connection is closed whether the attempt succeeds or fails.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            try {
                // The 100 ms pause also follows the final failed attempt, and an interrupt is
                // logged without stopping the loop.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                LOG.e(e);
            }
        }

        // Null means every attempt failed.
        return null;
    }
}
