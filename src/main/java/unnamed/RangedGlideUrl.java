/*
 * Wraps an image URL with a byte range and a loader for Glide. getCacheKey folds the range into
 * the key, so different ranges of one URL are cached apart, e.g. url?start=0&&end=99; getUrl
 * returns an empty string instead of null.
 */
package unnamed;

import com.bumptech.glide.load.model.GlideUrl;

public class RangedGlideUrl extends GlideUrl {
    public String url;
    public long startByte;
    public long endByte;
    public final DataProcessor loader;

    public RangedGlideUrl(String url, long startByte, long endByte, DataProcessor loader) {
        super(url);
        this.url = url;
        this.startByte = startByte;
        this.endByte = endByte;
        this.loader = loader;
    }

    @Override
    public String getCacheKey() {
        return url + "?start=" + startByte + "&&end=" + endByte;
    }

    public String getUrl() {
        return url == null ? "" : this.url;
    }

    public long getStart() {
        return this.startByte;
    }

    public long getEnd() {
        return this.endByte;
    }

    public DataProcessor getLoad() {
        return this.loader;
    }
}
