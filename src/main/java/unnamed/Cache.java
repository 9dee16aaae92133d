package unnamed;

import java.util.Map;

/**
 * The response cache of the image/request queue (DiskBasedCache); Entry is the cache data of one response, as
 * HttpHeaderParser.parseCacheHeaders reads it from the response headers.
 */
public interface Cache {

    /** Makes the cache ready (e.g. its directory); called once by the request queue's workers. */
    void initialize();

    /** The entry stored under key, or null. */
    Entry get(String key);

    void put(String key, Entry entry);

    class Entry {
        /** The response body. */
        public byte[] data;
        /** ETag for a conditional request, or null. */
        public String etag;
        /** Server time of the response (ms), 0 when unknown. */
        public long serverDate;
        /** Time (ms, local clock) after which the entry is expired. */
        public long ttl;
        /** Time (ms, local clock) after which the entry should be refreshed. */
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
