/*
 * Streams an audio file over HTTP for the player and tracks its total length in a CacheInfo. A
 * caller opens the source at a byte offset, optionally with an end, which sends a ranged GET,
 * follows up to five 301/302/303 redirects, rejects 403 and wraps the body in an 8 KB buffered
 * stream that read drains; close releases the connection and the stream. While the CacheInfo
 * length is 0, open derives it from Content-Length and the response code, and length() makes a
 * separate request if it is still 0. Request headers come from the HeaderInjector on every
 * request, redirect hops included.
 */
package unnamed;

import android.webkit.URLUtil;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.utils.base.HttpUtils;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.http.bean.BookInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 描述:文件下载
 */
public final class AudioNetDataSource implements NetHandler {
    /**
     * A length of 0 here means unknown; open and length() fill it in.
     */
    public CacheInfo cacheInfo;

    public HttpURLConnection connection;

    public InputStream inputStream;

    /**
     * True when the last open asked for the file from byte 0 with no end, so that connection's
     * Content-Length is the whole file and fetchHead can reuse it.
     */
    public boolean fullRange;

    public final HeaderInjector headerProvider;

    public BookInfo bookInfo;

    public AudioNetDataSource(AudioNetDataSourceBuilder builder) {
        headerProvider = AudioNetDataSourceBuilder.getHeaderProvider(builder);
        cacheInfo = AudioNetDataSourceBuilder.getCacheInfo2(builder);
        bookInfo = AudioNetDataSourceBuilder.getBookInfo2(builder);

        // Without a supplied CacheInfo a new one is built from the builder's URL and file name
        // with length 0; with one, its URL is replaced only by a non-blank builder URL.
        if (cacheInfo == null) {
            cacheInfo = new CacheInfo.Builder().setUrl(AudioNetDataSourceBuilder.getUrl2(builder)).setLength(0).setFileName(AudioNetDataSourceBuilder.getFileName(builder)).build();
        } else {
            if (StringUtils.isNotBlank(AudioNetDataSourceBuilder.getUrl2(builder))) {
                cacheInfo.setUrl(AudioNetDataSourceBuilder.getUrl2(builder));
            }
        }
    }

    private long resolveLength(long offset, int responseCode) {
        // -1 when the Content-Length header is absent.
        long length = parseContentLength(connection);

        // For 200 the body is the whole file, so Content-Length is the total. For 206 the body
        // starts at offset, so offset 1000 with Content-Length 4000 gives 5000. Any other code
        // keeps the stored length.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // Do nothing.
        } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
            length += offset;
        } else {
            length = cacheInfo.getLength();
        }

        return length;
    }

    private long parseContentLength(HttpURLConnection connection) {
        long length = -1L;
        String contentLengthHeader = connection.getHeaderField("Content-Length");
        if (contentLengthHeader != null) {
            length = FloatUtils.parseLong(contentLengthHeader, 0L);
        }
        return length;
    }

    private HttpURLConnection openConnectionFollowRedirects(long offset, long end, int timeout) throws IOException, PlayerException {
        String url = cacheInfo.getUrl();
        int redirectCount = 0;
        HttpURLConnection connection;
        boolean followRedirect;
        // Each pass opens a fresh connection to the current URL with the same range and timeout.
        // On a redirect the Location header becomes the next URL and the old connection is
        // disconnected; a Location that is not an http or https URL makes the next
        // createConnection throw.
        do {
            Logger.d("ReaderCommon_Audio_Player_NetHandlerImpl", "Open connection " + (offset > 0 ? " with offset " + offset : ""));
            connection = createConnection(offset, end, timeout, url);
            // getResponseCode sends the request and reads the status line, so each hop is a full
            // round trip.
            int responseCode = connection.getResponseCode();
            followRedirect = isRedirectStatus(responseCode);

            if (followRedirect) {
                url = connection.getHeaderField("Location");
                redirectCount++;
                connection.disconnect();
            }

            // Checked after the increment, so five redirects are followed and the sixth throws.
            if (redirectCount > 5) {
                throw new PlayerException("Too many redirects: " + redirectCount);
            }
        } while (followRedirect);

        return connection;
    }

    @SuppressWarnings("checkstyle:WhitespaceAfter")
    private HttpURLConnection createConnection(long offset, long end, int timeout, String url) throws IOException, PlayerException {
        // Only http and https URLs pass, so a null or relative URL is rejected before any
        // connection is made.
        if (!URLUtil.isNetworkUrl(url)) {
            throw new PlayerException("is not networkUrl");
        }

        HttpURLConnection connection = HttpUtils.openConnection(url);
        // Headers are requested per URL, so they can differ between redirect hops.
        applyHeaders(connection, url);
        // A timeout of 0 or less keeps the connection's default timeouts.
        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
        }

        // Any offset of 0 or more sends a Range header, so a full read asks for bytes=0-. An end
        // below offset leaves the range open: offset 500 with end -1 gives bytes=500-, and with
        // end 999 gives bytes=500-999.
        if (offset >= 0) {
            Logger.d("ReaderCommon_Audio_Player_NetHandlerImpl", "getHttpURLConnection() called with: offset = [" + offset + "], end = [" + end + "]");
            connection.setRequestProperty("Range", "bytes=" + offset + "-" + (end < offset ? "" : end));
        }

        return connection;
    }

    /**
     * 功能描述：从服务端获取该音频文件的大小，即 fullRange  <br>
     */
    private void fetchHead() {
        Logger.i("ReaderCommon_Audio_Player_NetHandlerImpl", "fetchHead, read for file length");
        try {
            // Reuses the live connection only if it covers the whole file; otherwise a separate
            // request from byte 0 with a 10 s timeout is made just for its Content-Length.
            HttpURLConnection headConnection = connection;
            if (connection == null || !fullRange) {
                Logger.i("ReaderCommon_Audio_Player_NetHandlerImpl", "fetchHead: create connection");
                headConnection = openConnectionFollowRedirects(0, -1, 10000);
            }

            long length = parseContentLength(headConnection);
            // Only the separately opened connection is closed; the reused one still backs
            // inputStream.
            if (headConnection != connection) {
                headConnection.disconnect();
            }
            // Sets the length on the existing cacheInfo, so fileName and any other fields set
            // before are kept.
            cacheInfo.setLength(length);

            Logger.d("ReaderCommon_Audio_Player_NetHandlerImpl", "fetchHead success");
        } catch (RuntimeException e) {
            // Failures are only logged and the length stays 0, so the next length() call tries
            // again.
            Logger.e("ReaderCommon_Audio_Player_NetHandlerImpl", "fetchHead error ,RuntimeException ");
        } catch (Exception e) {
            Logger.e("ReaderCommon_Audio_Player_NetHandlerImpl", "fetchHead error ");
        }
    }

    private boolean isRedirectStatus(int i) {
        return i == HttpURLConnection.HTTP_MOVED_PERM || i == HttpURLConnection.HTTP_MOVED_TEMP
            || i == HttpURLConnection.HTTP_SEE_OTHER;
    }

    private void applyHeaders(HttpURLConnection connection, String url) {
        Map<String, String> heads = headerProvider.getHeaders(url);
        for (Map.Entry<String, String> entry : heads.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            connection.setRequestProperty(key, value);
        }
    }

    @Override
    public void close() {
        // Null connection and stream are tolerated; disconnect errors are logged, not thrown.
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                Logger.e("ReaderCommon_Audio_Player_NetHandlerImpl", "connection.disconnect() error");
            }
        }
        CloseUtils.close(inputStream);
    }

    public long getAvailable() {
        // Bytes cached so far according to CacheInfo, or 0 without one.
        if (cacheInfo != null) {
            return cacheInfo.getCurrentLength();
        }
        return 0;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public String getUrl() {
        return cacheInfo.getUrl();
    }

    @Override
    public synchronized long length() {
        Logger.i("ReaderCommon_Audio_Player_NetHandlerImpl", "cacheInfo.getLength() : " + cacheInfo.getLength());
        // A -1 stored from a missing Content-Length is not 0, so it is returned without another
        // request.
        if (cacheInfo.getLength() == 0) {
            fetchHead();
        }
        return cacheInfo.getLength();
    }

    @Override
    public void open(long offset) throws PlayerException {
        try {
            // A non-zero offset marks the connection as partial, so fetchHead will not use its
            // Content-Length.
            fullRange = offset == 0;
            connection = openConnectionFollowRedirects(offset, -1, 20000);

            int responseCode = connection.getResponseCode();
            // 403 becomes a PlayerException carrying the code. For other error codes
            // getInputStream throws an IOException, which is rewrapped below.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new PlayerException(responseCode, "http_forbidden");
            }

            inputStream = new BufferedInputStream(connection.getInputStream(), 8192);

            // Fills in only an unknown length; a stored length is never overwritten by a later
            // open.
            if (cacheInfo.getLength() == 0) {
                long length = resolveLength(offset, connection.getResponseCode());
                cacheInfo.setLength(length);
            }
        } catch (IOException e) {
            Logger.e("ReaderCommon_Audio_Player_NetHandlerImpl", "open(long offset), open http connect error");
            throw new PlayerException("Error opening connection", e);
        }
    }

    @Override
    public void open(long offset, long end) throws PlayerException, InterruptedIOException {
        try {
            // A bounded range never counts as full, even from byte 0.
            fullRange = offset == 0 && end == -1;
            connection = openConnectionFollowRedirects(offset, end, 20000);

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new PlayerException(responseCode, "http_forbidden");
            }

            inputStream = new BufferedInputStream(connection.getInputStream(), 8192);

            // With a bounded range a 206 Content-Length covers only the slice. The total is
            // therefore derived only when the range was open-ended or the server ignored it and
            // answered 200.
            if (cacheInfo.getLength() == 0 && (end < offset || responseCode == HttpURLConnection.HTTP_OK)) {
                long length = resolveLength(offset, connection.getResponseCode());
                cacheInfo.setLength(length);
            }
        } catch (InterruptedIOException e) {
            // InterruptedIOException extends IOException, so it is caught first and rethrown
            // unwrapped, keeping interruption and timeout apart from other errors.
            throw e;
        } catch (IOException e) {
            Logger.e("ReaderCommon_Audio_Player_NetHandlerImpl", "open(long offset, long end), open http connect error");
            throw new PlayerException("Error opening connection", e);
        }
    }

    @Override
    public int read(byte[] buffer) throws PlayerException, InterruptedIOException {
        int count;
        // open must succeed before read.
        if (inputStream == null) {
            throw new PlayerException("read data error, inputStream is null");
        }
        try {
            // Returns -1 at end of stream, otherwise up to buffer.length bytes.
            count = inputStream.read(buffer, 0, buffer.length);
        } catch (InterruptedIOException e) {
            throw e;
        } catch (IOException e) {
            throw new PlayerException("read data error: ", e);
        }
        return count;
    }

    /**
     * 构造复杂对象
     */
    public static final class AudioNetDataSourceBuilder {
        public final HeaderInjector headerProvider;

        public String fileName;

        public CacheInfo cacheInfo;

        public BookInfo bookInfo;

        public String url;

        /**
         * 功能描述：初始化 <br>
         */
        public AudioNetDataSourceBuilder(String url, HeaderInjector headerInjector) {
            this.headerProvider = headerInjector;
            this.url = url;
        }

        /**
         * 功能描述：初始化 <br>
         */
        public AudioNetDataSourceBuilder(String url, String fileName, HeaderInjector headerInjector) {
            this.headerProvider = headerInjector;
            this.fileName = fileName;
            this.url = url;
        }

        /**
         * The outer constructor reads the builder's state through these static accessors.
         */
        public static HeaderInjector getHeaderProvider(AudioNetDataSourceBuilder builder) {
            return builder.headerProvider;
        }

        public static CacheInfo getCacheInfo2(AudioNetDataSourceBuilder builder) {
            return builder.cacheInfo;
        }

        public static BookInfo getBookInfo2(AudioNetDataSourceBuilder builder) {
            return builder.bookInfo;
        }

        public static String getFileName(AudioNetDataSourceBuilder builder) {
            return builder.fileName;
        }

        public static String getUrl2(AudioNetDataSourceBuilder builder) {
            return builder.url;
        }

        /**
         * 功能描述：使用BookInfo设置到成员变量bookInfo中 <br>
         */
        public AudioNetDataSourceBuilder bookInfo(BookInfo val) {
            bookInfo = val;
            return this;
        }

        /**
         * 功能描述：构建AudioNetDataSource <br>
         */
        public AudioNetDataSource build() {
            // Each call makes a new source, but a CacheInfo set on the builder is the same object
            // in every source built from it, so URL and length updates are shared.
            return new AudioNetDataSource(this);
        }

        /**
         * 功能描述：使用CacheInfo设置到成员变量cacheInfo中 <br>
         */
        public AudioNetDataSourceBuilder cacheInfo(CacheInfo val) {
            // The CacheInfo is kept by reference; the built source may overwrite its URL and
            // length.
            cacheInfo = val;
            return this;
        }
    }
}
