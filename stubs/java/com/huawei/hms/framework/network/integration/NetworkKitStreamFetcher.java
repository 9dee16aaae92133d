// Stand-in for the HMS network kit Glide fetcher NetworkKitStreamFetcher: loads an image URL as a stream through an HttpClient, with the URL's headers.
package com.huawei.hms.framework.network.integration;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.huawei.hms.network.httpclient.HttpClient;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class NetworkKitStreamFetcher implements DataFetcher<InputStream> {
    private final HttpClient client;
    private final GlideUrl url;
    private volatile boolean cancelled;
    private HttpURLConnection connection;
    private InputStream stream;

    public NetworkKitStreamFetcher(HttpClient client, GlideUrl url) {
        this.client = client == null ? new HttpClient.Builder().build() : client;
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            connection = client.openConnection(url.toStringUrl());
            for (Map.Entry<String, String> h : url.getHeaders().entrySet()) {
                connection.addRequestProperty(h.getKey(), h.getValue());
            }
            if (cancelled) {
                callback.onLoadFailed(new IOException("cancelled"));
                return;
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                callback.onLoadFailed(new IOException("http status " + code));
                return;
            }
            stream = connection.getInputStream();
            callback.onDataReady(stream);
        } catch (IOException | RuntimeException e) {
            callback.onLoadFailed(e instanceof Exception ? (Exception) e : new IOException(e));
        }
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
