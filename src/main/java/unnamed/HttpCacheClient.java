/*
 * Serves HTTP responses from a local file cache and stores new ones there. executeLocal refuses
 * requests not flagged for caching, otherwise reads the response through an HttpCacheLoader with
 * the sender's message convertor and turns any failure into an IOException. cacheResponse writes
 * the body of a successful, cacheable response to the file FileCacheManager maps to the request's
 * cache key, skipping null keys, bodies of 5,242,880 characters or more and low storage, and logs
 * rather than throws on error.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import java.io.File;
import java.io.IOException;

/**
 * http请求客户端：本地缓存
 */
public class HttpCacheClient<E extends InnerEvent, R extends HttpResponse3> extends HttpMessageSender<E, R> {

    public static final int BUFFER_SIZE = 1024;

    public HttpCacheClient(EventRespConverter<E, R, HttpRequest2, String> messageConvertor) {
        super(messageConvertor);
    }

    public HttpCacheClient(EmptyAoSubclass emptyAoSubclass,
                           EventRespConverter<E, R, HttpRequest2, String> messageConvertor) {
        super(emptyAoSubclass, messageConvertor);
    }

    @Override
    public ResponseParser<String> createTransport() {
        // Cached bodies are read as plain strings through a StringIdentityAdapter.
        return createDefaultConvertor();
    }

    public StringIdentityAdapter createDefaultConvertor() {
        return new StringIdentityAdapter();
    }


    @Override
    public R executeLocal(HttpRequest2 request, E event)
            throws IOException {
        // A null request or one not flagged for caching fails at once; the message uses the
        // event's id.
        if (request == null || !request.isNeedCache()) {
            throw new IOException("This request is not a cached request! "
                    + event.getEventID());
        }
        try {
            AppLog2.info3("HttpClient", event.getInterfaceName() + " load from cache.");
            DelayAnalyzer delayAnalyzer = event.getDelayAnalyzer();
            return loadFromCache(request, delayAnalyzer);
        } catch (Exception e) {
            AppLog2.error3("HttpClient", "Http-CacheException "
                    + event.getEventID(), e);
            // The cause is logged here; the thrown IOException carries only a fixed message.
            throw new IOException("read cache exception!");
        }
    }

    /**
     * 从缓存中获取数据
     *
     * @param httpRequest 请求
     * @param delayAnalyzer 时延分析器
     * @return 缓存中的响应
     * @throws IOException
     */
    private R loadFromCache(HttpRequest2 httpRequest,
                            DelayAnalyzer delayAnalyzer) throws IOException {
        return new HttpCacheLoader<E, R>(httpRequest, delayAnalyzer).loadFromCache(getMessageConvertor());
    }


    @Override
    public void cacheResponse(HttpRequest2 request, R response,
                              String responseContent) {
        try {
            if (request.isNeedCache() && response.isResponseSuccess()) {
                AppLog2.info3("HttpCache", "try to cache response.");

                String cacheKey = request.getCacheKey();
                if (null == cacheKey) { // cacheKey == null,不缓存,直接返回
                    return;
                }
                File cacheFile = FileCacheManager.getInstance().getFileCache().get(cacheKey);

                // The limit counts characters, not bytes: a body of 5,242,880 characters or longer
                // is not cached.
                int responseSize = responseContent.length();
                if (responseSize < 5242880) {

                    // Asks for the body size plus BUFFER_SIZE, so a 2,000-character body checks
                    // for 3,024.
                    int needSize = responseSize + BUFFER_SIZE;

                    // 检查剩余空间是否够用,如果不够用,不缓存
                    boolean isSizeEnough = StorageUtils.isHaveStorageSize(needSize);
                    if (!isSizeEnough) {
                        AppLog2.warn3("HttpCache", "no enough space to cache response.");
                        return;
                    }
                    // Encryption of the saved file follows the request's own flag; the header
                    // cache is saved only after the file save call returns.
                    CacheSaveTask saveTask = new CacheSaveTask(responseContent, cacheFile,
                            request.isNeedEncryptCache());
                    saveTask.doSave();

                    HttpHeaderCacheHelper.getInstance().doSave(cacheKey, responseContent);
                } else {
                    AppLog2.warn3("HttpCache", "responseSize:" + responseSize
                            + " is equal or greater than MAX_FILE_SIZE:5242880, do not cache this response.");
                }
            }
        } catch (Exception e) {
            AppLog2.error3("HttpCache", "error in cache saving.", e);
        }

    }

}
