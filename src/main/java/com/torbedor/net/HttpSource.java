package com.torbedor.net;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Core of the small com.torbedor.net HTTP layer: runs one request on a shared background pool
 * with HttpURLConnection, and hands events to the subclass on the main thread through
 * onEvent(what, obj). Event codes (also in BasicRequest): 0 ERROR (obj = message),
 * 1 STARTED, 2 CANCEL, 5 FINISHED (obj = body as UTF-8 String), 6 FINISHED_BYTES (obj = byte[]).
 * After cancel() no further event is delivered, except the CANCEL event itself.
 */
public abstract class HttpSource {

    public static final String TAG = "HttpSource";

    public static final int EVENT_ERROR = 0;
    public static final int EVENT_STARTED = 1;
    public static final int EVENT_CANCEL = 2;
    public static final int EVENT_FINISHED = 5;
    public static final int EVENT_FINISHED_BYTES = 6;

    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 20000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler sMainHandler;

    public String mUrl;
    public int mResponseCode;
    public volatile boolean mCanceled;
    public Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private volatile HttpURLConnection mConnection;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setRequestProperty(String name, String value) {
        mHeaders.put(name, value);
    }

    /**
     * Stops the running request; the listener gets one CANCEL event and nothing after it.
     */
    public void cancel() {
        if (mCanceled) {
            return;
        }
        mCanceled = true;
        final HttpURLConnection conn = mConnection;
        if (conn != null) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    conn.disconnect();
                }
            });
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onEvent(EVENT_CANCEL, null);
            }
        });
    }

    /**
     * Receives the events on the main thread.
     */
    protected abstract void onEvent(int what, Object obj);

    protected void post(final int what, final Object obj) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    onEvent(what, obj);
                }
            }
        });
    }

    /**
     * Starts the request in the background.
     *
     * @param body       null for GET, the bytes to send for POST
     * @param asString   true: FINISHED with a String, false: FINISHED_BYTES with a byte[]
     */
    protected void execute(final String url, final byte[] body, final String contentType, final boolean asString) {
        mUrl = url;
        mCanceled = false;
        if (url == null || url.length() == 0) {
            post(EVENT_ERROR, "url is null");
            return;
        }
        post(EVENT_STARTED, url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = load(url, body, contentType);
                    if (data == null) {
                        post(EVENT_ERROR, "response code " + mResponseCode);
                    } else if (asString) {
                        post(EVENT_FINISHED, new String(data, "UTF-8"));
                    } else {
                        post(EVENT_FINISHED_BYTES, data);
                    }
                } catch (Exception e) {
                    if (!mCanceled) {
                        LOG.e(e);
                    }
                    post(EVENT_ERROR, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Performs the request on the calling thread; the body of a 2xx answer, else null.
     */
    protected byte[] load(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
        mConnection = conn;
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            mResponseCode = conn.getResponseCode();
            if (mResponseCode < 200 || mResponseCode >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    if (mCanceled) {
                        throw new IOException("canceled");
                    }
                    buffer.write(chunk, 0, n);
                }
                return buffer.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
            mConnection = null;
        }
    }

    /**
     * application/x-www-form-urlencoded body of the map (null values are sent empty).
     */
    public static byte[] formBody(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(e.getKey())).append('=')
                        .append(encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
            }
        }
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return sb.toString().getBytes();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
