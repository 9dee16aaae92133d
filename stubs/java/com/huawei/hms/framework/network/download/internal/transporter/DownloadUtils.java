// Stand-in for the HMS network kit class DownloadUtils: opens HTTP connections for the download engine (plain HttpURLConnection, optional byte range).
package com.huawei.hms.framework.network.download.internal.transporter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {
    private final int connectTimeoutMs;
    private final int readTimeoutMs;

    public DownloadUtils(int connectTimeoutSeconds, int readTimeoutSeconds) {
        this.connectTimeoutMs = Math.max(1, connectTimeoutSeconds) * 1000;
        this.readTimeoutMs = Math.max(1, readTimeoutSeconds) * 1000;
    }

    public HttpURLConnection open(String url, long fromByte) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeoutMs);
        conn.setReadTimeout(readTimeoutMs);
        conn.setInstanceFollowRedirects(true);
        if (fromByte > 0) {
            conn.setRequestProperty("Range", "bytes=" + fromByte + "-");
        }
        return conn;
    }
}
