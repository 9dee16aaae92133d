/*
 * Glide URL model whose cache key is the last path segment when the address has http(s) followed
 * by a digit; other addresses use the full string as the key.
 */
package unnamed;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.regex.Pattern;
import com.huawei.reader.utils.base.CollectionUtils;

/**
* @description: 重写GlideUrl，按图片地址的最后一部分作为缓存key
*/

public class CacheKeyGlideUrl extends GlideUrl {
    /**
     * find() is used, so the match counts anywhere in the string, not only at the start.
     */
    public final  static Pattern URL_PATTERN = Pattern.compile("http[s]?://[\\d]");

    public String url;

    public CacheKeyGlideUrl(String url) {
        // url为""或null时，用一个空格代替
        super(TextUtils.isEmpty(url) ? " " : url);
        this.url = url;
    }

    private boolean isHttpUrl(String url) {
        return URL_PATTERN.matcher(url).find();
    }

    @Override
    public String getCacheKey() {
        if (TextUtils.isEmpty(url) || !isHttpUrl(url)) {
            // An empty url stays an empty key; a null url becomes a single space, the same
            // placeholder given to the superclass.
            return url == null ? " " : url;
        }

        String[] split = url.split("/");
        if (CollectionUtils.isEmpty(split)) {
            return url == null ? " " : url;
        }
        return split[split.length - 1];
    }

    public String getStringUrl() {
        return url;
    }
}
