// Stand-in for the customer-service FAQ SDK's FaqRequest: one request to the FAQ web API (its URL, headers, form or
// JSON body, files, cache mode and result parser); FaqXUtilsRequest runs it through xUtils.
package com.huawei.phoneservice.faq.base.network;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FaqRequest<T> {
    public interface ICancelStateChecker {
        boolean isCancelled();
    }

    protected final String mUrl;
    protected Type mResultType = String.class;
    protected FaqIResultParser mResultParser = new FaqJSONResultParser();
    protected CacheMode mCacheMode = CacheMode.NETWORK_ONLY;
    protected long mCacheMaxAge = -1;
    protected final Map<String, String> mHeaders = new LinkedHashMap<>();
    protected final Map<String, String> mPostParams = new LinkedHashMap<>();
    protected final List<File> mFileParams = new ArrayList<>();
    protected String mJsonParam;
    protected String contentType;
    protected String methodUpload;
    protected boolean isLogUpload;
    protected FaqRequestManager.ProgressCallback progressCallback;
    protected ICancelStateChecker cancelState;

    protected FaqRequest(String url) {
        mUrl = url;
    }

    /** Without the cache, the request asks the network only. */
    public FaqRequest<T> useCache(boolean useCache) {
        if (!useCache) {
            mCacheMode = CacheMode.NETWORK_ONLY;
        }
        return this;
    }

    public FaqRequest<T> cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode == null ? CacheMode.NETWORK_ONLY : cacheMode;
        return this;
    }

    public abstract void cancel();

    public abstract boolean isCancelled();

    public abstract boolean isFinished();

    public abstract T loadFromCache();

    public abstract void start(FaqRequestManager.Callback<T> callback);

    public abstract T startSync() throws Throwable;
}
