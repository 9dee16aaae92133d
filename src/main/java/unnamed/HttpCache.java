/*
 * Fetches a URL over HTTP and stores the raw response in a file named by the SHA-256 hash of the
 * URL. It decodes the body into bytes or a string for a ContentEventListener. load starts the
 * request. Its callback passes completed data to onResponse, which writes the cache through a
 * temporary file and then renames that file into place, then unzips the body if the response was
 * gzipped and notifies the listener. Errors, null data and decoding failures all go to notifyError
 * instead. Instances sort by priority, then by sequence number.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import java.io.File;
import java.util.Map;

/**
 * Http 请求缓存
 */
public class HttpCache implements Comparable<HttpCache> {
    public static final String CACHE_PREFIX = "http_";

    /**
     * Priority values. Higher priorities are sorted before lower ones,
     * equal priorities in FIFO order.
     */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /**
     * Used as the FIFO tie-break in compareTo, so it must be set through setSequence before
     * instances are compared.
     */
    public Integer sequence;
    public CachedHttpRequest request;
    public ContentEventListener listener;
    public UiHttpEventListener source;
    public boolean cancelled;

    public ResultFormat resultDataType;
    public String url;
    public String cachePath;
    public String tempPath;
    public boolean cacheEnabled;
    public boolean writable;
    public DiskCache parser;

    public HttpCache(String url, String cachePath, ResultFormat type) {
        this.resultDataType = type;
        this.url = url;
        this.cacheEnabled = true;
        this.writable = true;

        String key = hashKey(url);
        File f = new File(cachePath);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }

        // With "/data/c/" the path becomes "/data/c/<hash>"; with "/data/c" it becomes
        // "/data/c/http_<hash>".
        if (cachePath.endsWith("/")) {
            this.cachePath = cachePath + key;
        } else {
            this.cachePath = cachePath + File.separator + "http_" + key;
        }

        // The response is written to this ".ip" file next to the final file and then renamed, so
        // isCached sees the final file only once it has been fully written.
        this.tempPath = this.cachePath + ".ip";
    }

    /**
     * The delegated constructor sets both flags to true, so they are overwritten here afterwards.
     */
    public HttpCache(String url, String cachePath, boolean enabled, boolean writable, ResultFormat type) {
        this(url, cachePath, type);
        this.writable = writable;
        this.cacheEnabled = enabled;
    }

    private String hashKey(String key) {
        return Sha256Util.getSha256(key);
    }

    private String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    /**
     * The cancelled flag makes the load callback and onResponse skip delivery to the listener.
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
        }

        request = null;
        cancelled = true;
    }

    public void disableCaching() {
        cacheEnabled = false;
    }

    public void disableWriting() {
        writable = false;
    }

    public synchronized ContentEventListener getListener() {
        return listener;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public synchronized UiHttpEventListener getSource() {
        return source;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCached() {
        File f = new File(cachePath);
        return f.exists();
    }

    public void setParser(DiskCache parser) {
        this.parser = parser;
    }

    public synchronized void setListener(ContentEventListener listener) {
        this.listener = listener;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public synchronized void setSource(UiHttpEventListener source) {
        this.source = source;
    }

    private void notifyError() {
        ContentEventListener listener = this.listener;
        if (listener != null) {
            listener.onHttpEvent(this, ResultFormat.Error, null, UiHttpEventListener.DataSource2.Net);
        }
    }

    /**
     * The cache is written before the cancellation check, so a cancelled request still stores its
     * response. The bytes stored are the raw ones, still gzipped if they arrived that way.
     */
    private void onResponse(byte[] result, UiHttpEventListener.DataSource2 dataSource, Map<String, String> responseProperty) {
        Object data = null;

        CacheResponse cacheResponse = CacheResponse.create(result, responseProperty);

        if (cacheEnabled && writable && cacheResponse != null) {
            parser.put(tempPath, cacheResponse);
            renameTempFile();
        }

        SessionIdProvider.getInstance().refresh();

        if (isCancelled()) {
            return;
        }

        boolean isGzip = StreamUtils2.isGZip(responseProperty);

        LOG.I("HttpChannelCache", "Cache By Http isGzip" + isGzip);

        if (isGzip) {
            result = StreamUtils2.unGZip(result);
        }
        try {
            // Any format other than Bytes or Strings leaves data null, and the listener is still
            // called with null.
            switch (resultDataType) {
                case Bytes:
                    data = result;
                    break;
                case Strings:
                    data = new String(result, StreamUtils2.parseCharset(responseProperty));
                    break;
                default:
                    break;
            }

            if (listener != null) {
                listener.onHttpEvent(this, resultDataType, data, dataSource);
            }
        } catch (Exception e) {
            notifyError();
        }
    }

    /**
     * Any existing final file is deleted first, and only when a temporary file exists to replace
     * it.
     */
    private boolean renameTempFile() {
        File file = new File(tempPath);
        File newFile = new File(cachePath);

        if (file.exists()) {
            newFile.delete();
        }

        return file.renameTo(newFile);
    }

    public void load() {
        request = new CachedHttpRequest();

        request.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest r, int event, Object param) {
                // event 6: data complete, event 0: error
                switch (event) {
                    case 6:
                        if (cancelled) {
                            return;
                        }

                        if (param == null) {
                            notifyError();
                        } else {
                            onResponse((byte[]) param, UiHttpEventListener.DataSource2.Net, request.getResponseProperty());
                        }

                        break;
                    case 0:
                        notifyError();
                        break;
                }
            }
        });

        // GZip is enabled, so responses may come back compressed, and onResponse unzips them based
        // on the response headers.
        request.enableGZip();

        request.getUrlByteArray(url);
    }

    @Override
    public int compareTo(HttpCache a) {
        // For HIGH (ordinal 2) against NORMAL (ordinal 1) the result is 1 - 2 = -1, so HIGH sorts
        // first. getPriority here always returns NORMAL, so ordering falls to sequence, and
        // sequences 3 and 5 give -2.
        Priority left = getPriority();
        Priority right = a.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return (left == right ? this.sequence - a.sequence : right.ordinal() - left.ordinal());

    }
}
