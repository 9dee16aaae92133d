// Stand-in for the HMS network kit class URLConnectionRequestTask: runs a request over
// HttpURLConnection with the TLS settings and timeouts of its factory's client.
package com.huawei.hms.framework.network.restclient.hwhttp.urlconnection;

import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestTask;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class URLConnectionRequestTask implements RequestTask {
    private final URLConnectionRequestTaskFactory factory;

    private volatile boolean canceled;

    private volatile HttpURLConnection connection;

    public URLConnectionRequestTask(URLConnectionRequestTaskFactory factory) {
        this.factory = factory;
    }

    private static int pick(int callValue, int clientValue) {
        return callValue > 0 ? callValue : clientValue;
    }

    @Override
    public Response execute(Request request) throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        URL url = new URL(request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        connection = conn;
        if (conn instanceof HttpsURLConnection) {
            if (factory.getSslSocketFactory() != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(factory.getSslSocketFactory());
            }
            if (factory.getHostnameVerifier() != null) {
                ((HttpsURLConnection) conn).setHostnameVerifier(factory.getHostnameVerifier());
            }
        }
        ClientConfiguration callConfig = request.getClientConfiguration();
        conn.setConnectTimeout(pick(callConfig == null ? 0 : callConfig.getConnectTimeout(), factory.getConnectTimeout()));
        conn.setReadTimeout(pick(callConfig == null ? 0 : callConfig.getReadTimeout(), factory.getReadTimeout()));
        conn.setRequestMethod(request.getMethod());
        for (String[] header : request.getHeaders()) {
            conn.addRequestProperty(header[0], header[1]);
        }
        RequestBody body = request.getBody();
        if (body != null) {
            conn.setDoOutput(true);
            if (body.contentType() != null && conn.getRequestProperty("Content-Type") == null) {
                conn.setRequestProperty("Content-Type", body.contentType().toString());
            }
            try (OutputStream out = conn.getOutputStream()) {
                body.writeTo(out);
            }
        }
        int code = conn.getResponseCode();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        String ip = null;
        try {
            ip = InetAddress.getByName(url.getHost()).getHostAddress();
        } catch (IOException e) {
            ip = null;
        }
        request.getRequestExtraInfo().setRequestFinishedInfo(
            new RequestFinishedInfo(new RequestFinishedInfo.Metrics("http/1.1", ip)));
        if (code >= 200 && code < 300) {
            return new Response(code, conn.getResponseMessage(), headers,
                new ResponseBody(conn.getInputStream(), conn.getContentLengthLong(), conn.getContentType()), null);
        }
        return new Response(code, conn.getResponseMessage(), headers, null, readAll(conn.getErrorStream()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
