package unnamed;

import java.util.Map;

/**
 * The response cache of the image/request queue; Entry is the cache data of one response, as
 * HttpHeaderParser.parseCacheHeaders reads it from the response headers.
 */
public interface Cache {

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
