/*
 * Holds the parameters of one cache request: URL, key, type, start, current and end byte
 * positions, file size, headers, a config object and a list of slice records. Instances are made
 * through Builder2, whose build call passes the builder to the constructor, which copies each
 * field in through the matching setter. newBuilder(existing) goes the other way, copying the raw
 * fields back into a fresh builder so a request can be rebuilt with some values changed.
 */
package unnamed;

import com.bumptech.glide.load.model.Headers;

import java.util.List;
import java.util.Map;

public class CacheRequestInfo extends BaseExtParameter {
    public long endPos;
    public List<CacheSliceInfo> cacheSliceInfoList;
    public DownloadConfig3 config;
    public long currentPos;
    public long fileSize;
    public Headers headers;
    public String key;
    public long startPos;
    public String type;
    public String url;

    public List<CacheSliceInfo> getCacheSliceInfoList() {
        return this.cacheSliceInfoList;
    }

    public DownloadConfig3 getConfig() {
        return this.config;
    }

    public long getCurrentPos() {
        return this.currentPos;
    }

    public long getEndPos() {
        return this.endPos;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    /**
     * Unwraps the stored Headers into its map, and returns null rather than an empty map when no
     * Headers object was set, so callers must check for null.
     */
    public Map<String, String> getHeaders() {
        Headers headers = this.headers;
        if (headers != null) {
            return headers.getHeaders();
        }
        return null;
    }

    /**
     * The key, type and URL getters turn a null field into an empty string, so callers never get
     * null from them even though the fields themselves may hold null.
     */
    public String getKey() {
        String str = this.key;
        return str == null ? "" : str;
    }

    public long getStartPos() {
        return this.startPos;
    }

    public String getType() {
        String str = this.type;
        return str == null ? "" : str;
    }

    public String getUrl() {
        String str = this.url;
        return str == null ? "" : str;
    }

    public void setCacheSliceInfoList(List<CacheSliceInfo> cacheSliceInfoList) {
        this.cacheSliceInfoList = cacheSliceInfoList;
    }

    /**
     * A null argument is ignored, so once a config is set this setter cannot clear it; a null
     * config in the builder just leaves the field at its default null.
     */
    public void setConfig(DownloadConfig3 downloadConfig) {
        if (downloadConfig != null) {
            this.config = downloadConfig;
        }
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Mutable builder whose fields start at Java defaults: zero for positions and size, null for
     * references. Each with method stores its argument unchecked and returns this same builder for
     * chaining.
     */
    public static final class Builder2 {
        public List<CacheSliceInfo> cacheSliceInfoList;
        public DownloadConfig3 config;
        public long currentPos;
        public long endPos;
        public long fileSize;
        public Headers headers;
        public String key;
        public long startPos;
        public String type;
        public String url;

        public CacheRequestInfo build() {
            return new CacheRequestInfo(this);
        }

        public Builder2 withCacheInfoList(List<CacheSliceInfo> cacheSliceInfoList) {
            this.cacheSliceInfoList = cacheSliceInfoList;
            return this;
        }

        public Builder2 withConfig(DownloadConfig3 downloadConfig) {
            this.config = downloadConfig;
            return this;
        }

        public Builder2 withCurrentPos(long currentPos) {
            this.currentPos = currentPos;
            return this;
        }

        public Builder2 withEndPos(long endPos) {
            this.endPos = endPos;
            return this;
        }

        public Builder2 withFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder2 withHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder2 withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder2 withStartPos(long startPos) {
            this.startPos = startPos;
            return this;
        }

        public Builder2 withType(String type) {
            this.type = type;
            return this;
        }

        public Builder2 withUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Copies every builder field through the setters, so setConfig's null check also applies when
     * building.
     */
    public CacheRequestInfo(Builder2 builder) {
        // This -1 is overwritten a few steps later by the builder's endPos, which is 0 unless
        // withEndPos was called; a builder given only a URL therefore yields endPos 0, not -1.
        this.endPos = -1L;
        setUrl(builder.url);
        setStartPos(builder.startPos);
        setCurrentPos(builder.currentPos);
        setEndPos(builder.endPos);
        setKey(builder.key);
        setType(builder.type);
        setConfig(builder.config);
        setHeaders(builder.headers);
        setFileSize(builder.fileSize);
        setCacheSliceInfoList(builder.cacheSliceInfoList);
    }

    public static Builder2 newBuilder() {
        return new Builder2();
    }

    /**
     * Reads the raw fields, not the getters, so a null key, type or URL stays null in the builder
     * instead of becoming an empty string. The slice list, headers and config objects are shared
     * by reference with the source, so changes made to the list through either object show up in
     * both. A null source yields an empty builder.
     */
    public static Builder2 newBuilder(CacheRequestInfo cacheRequestInfo) {
        Builder2 newBuilder = newBuilder();
        if (cacheRequestInfo != null) {
            newBuilder.url = cacheRequestInfo.url;
            newBuilder.type = cacheRequestInfo.type;
            newBuilder.startPos = cacheRequestInfo.startPos;
            newBuilder.endPos = cacheRequestInfo.endPos;
            newBuilder.key = cacheRequestInfo.key;
            newBuilder.config = cacheRequestInfo.config;
            newBuilder.headers = cacheRequestInfo.headers;
            newBuilder.currentPos = cacheRequestInfo.currentPos;
            newBuilder.fileSize = cacheRequestInfo.fileSize;
            newBuilder.cacheSliceInfoList = cacheRequestInfo.cacheSliceInfoList;
        }
        return newBuilder;
    }
}
