/*
 * Serves an HTTP request's response from the local file cache instead of the network.
 * loadFromCache checks the converter, then parseResponse reads the cached text for the request's
 * cache key through getString. getString opens the cached file, reads it with readStream as UTF-8,
 * and decrypts it when the request asks for encrypted caching. The converted response gets its
 * body size set from the cached text, and the tracer records a point after reading and after
 * conversion.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class HttpCacheLoader<REQ extends InnerEvent, RESP extends HttpResponse3> {
    /**
     * These sizes match the literals used in readStream: a 1024-byte read buffer filling an output
     * buffer that starts at 4096 bytes.
     */
    public static final int INITIAL_BUFFER_SIZE = 4096;
    public static final int MAX_CACHE_FILE_SIZE = 5242880;
    public static final int READ_BUFFER_SIZE = 1024;
    public final HttpRequest2 request;
    public DelayMonitorWrapper tracer;
    /**
     * The cached string may be null when nothing usable is cached. It goes to the converter
     * unchanged, and the body size is set only on a non-null response.
     */
    private RESP parseResponse(final EventRespConverter<REQ, RESP, HttpRequest2, String> converter) throws IOException {
        String readFromCache = getString(this.request.getCacheKey(), this.request.isNeedEncryptCache());
        this.tracer.recordPoint("recv_resp_poit");
        RESP convertResp = converter.convertResp(readFromCache);
        if (null != convertResp) {
            convertResp.safeSetBodySize(readFromCache);
        }
        this.tracer.recordPoint("fin_msg_cnvt");
        return convertResp;
    }

    /**
     * Reads until end of stream and decodes the bytes as UTF-8. The stream is closed on both
     * success and failure, so callers must not reuse it. A null stream throws
     * IllegalArgumentException rather than IOException.
     */
    public static String readStream(final InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IllegalArgumentException("HTTP response stream is null");
        }
        final byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(4096);
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toString(getCharset());
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(byteArrayOutputStream);
        }
    }

    /**
     * Returns null when the key has no file, the file is 5242880 bytes (5 MB) or larger, or the
     * file cannot be opened. Encrypted entries are decrypted with KeyProvider.getKey() after
     * reading.
     */
    public static String getString(final String cacheKey, boolean isNeedEncryptCache) throws IOException {
        String readStream = null;
        final File cacheFile = FileCacheManager.getInstance().getFileCache().get(cacheKey);
        if (cacheFile != null && cacheFile.exists()) {
            AppLog.d("HttpCache", "doCacheLoading,read file");
            if (cacheFile.length() < MAX_CACHE_FILE_SIZE) {
                FileInputStream fileInputStream = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    fileInputStream = new FileInputStream(cacheFile);
                    bufferedInputStream = new BufferedInputStream(fileInputStream);
                    String content = readStream(bufferedInputStream);
                    AppLog.d("HttpCache", "isNeedEncryptCache: " + isNeedEncryptCache);
                    readStream = isNeedEncryptCache ? CryptoUtil2.decrypt(content, KeyProvider.getKey()) : content;
                } catch (FileNotFoundException ex) {
                    AppLog.e("HttpCache", "load cache error\uff0cfile invalid!");
                } finally {
                    IoUtils.close(fileInputStream);
                    IoUtils.close(bufferedInputStream);
                }
                return readStream;
            }
            AppLog.w("HttpCache", "invalid cache file!");
        }
        return readStream;
    }

    /**
     * The null check runs before any cache access, so a missing converter fails fast with
     * IOException.
     */
    public RESP loadFromCache(final EventRespConverter<REQ, RESP, HttpRequest2, String> converter) throws IOException {
        if (converter == null) {
            throw new IOException("Null object converter input");
        }
        return parseResponse(converter);
    }

    public static String getCharset() {
        return "UTF-8";
    }

    public HttpCacheLoader(final HttpRequest2 request, final DelayAnalyzer tracer) {
        this.request = request;
        // The analyzer is wrapped so the recordPoint calls in parseResponse go through
        // DelayMonitorWrapper.
        this.tracer = DelayMonitorWrapper.from(tracer);
    }
}
