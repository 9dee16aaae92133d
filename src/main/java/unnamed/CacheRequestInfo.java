package unnamed;

import com.bumptech.glide.load.model.Headers;

import java.util.List;
import java.util.Map;

/**
 * Describes one cache request for a byte range of a URL. Key, type and url getters return ""
 * instead of null.
 */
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
     * Returns null when no Headers object is set; otherwise the map taken from Glide's Headers.
     */
    public Map<String, String> getHeaders() {
        Headers headers = this.headers;
        if (headers != null) {
            return headers.getHeaders();
        }
        return null;
    }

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

    public void setCacheSliceInfoList(List<CacheSliceInfo> list) {
        this.cacheSliceInfoList = list;
    }

    /**
     * A null argument is ignored and the current config is kept.
     */
    public void setConfig(DownloadConfig3 downloadConfig) {
        if (downloadConfig != null) {
            this.config = downloadConfig;
        }
    }

    public void setCurrentPos(long j) {
        this.currentPos = j;
    }

    public void setEndPos(long j) {
        this.endPos = j;
    }

    public void setFileSize(long j) {
        this.fileSize = j;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setStartPos(long j) {
        this.startPos = j;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    /**
     * Fields left unset stay 0 or null. build() passes them through the setters, so they follow
     * the same null rules.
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

        public Builder2 withCacheInfoList(List<CacheSliceInfo> list) {
            this.cacheSliceInfoList = list;
            return this;
        }

        public Builder2 withConfig(DownloadConfig3 downloadConfig) {
            this.config = downloadConfig;
            return this;
        }

        public Builder2 withCurrentPos(long j) {
            this.currentPos = j;
            return this;
        }

        public Builder2 withEndPos(long j) {
            this.endPos = j;
            return this;
        }

        public Builder2 withFileSize(long j) {
            this.fileSize = j;
            return this;
        }

        public Builder2 withHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder2 withKey(String str) {
            this.key = str;
            return this;
        }

        public Builder2 withStartPos(long j) {
            this.startPos = j;
            return this;
        }

        public Builder2 withType(String str) {
            this.type = str;
            return this;
        }

        public Builder2 withUrl(String str) {
            this.url = str;
            return this;
        }
    }

    /**
     * Values go through the setters, so a null builder config leaves config null instead of
     * replacing it.
     */
    public CacheRequestInfo(Builder2 builder2) {
        this.endPos = -1L;
        setUrl(builder2.url);
        setStartPos(builder2.startPos);
        setCurrentPos(builder2.currentPos);
        setEndPos(builder2.endPos);
        setKey(builder2.key);
        setType(builder2.type);
        setConfig(builder2.config);
        setHeaders(builder2.headers);
        setFileSize(builder2.fileSize);
        setCacheSliceInfoList(builder2.cacheSliceInfoList);
    }

    public static Builder2 newBuilder() {
        return new Builder2();
    }

    /**
     * Copies raw fields, not getters, so a null key, type or url stays null. The slice list and
     * Headers are shared by reference, not duplicated. A null source gives an empty builder.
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
