// Stand-in for the CloudJS CacheManager: the SDK's cache of page resources by address. No CloudJS resource is
// cached on this machine, so there is no entry and a page loads each address from the network.
package com.huawei.hwcloudjs.support.cache;

public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public CacheEntry getCache(String url) {
        return null;
    }
}
