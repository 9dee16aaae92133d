// Stand-in for the customer-service FAQ SDK's CacheMode: how a request uses the xUtils disk cache of its answers.
package com.huawei.phoneservice.faq.base.network;

public enum CacheMode {
    /** Asks the network only, and keeps no cached answer. */
    NETWORK_ONLY(false, true),
    /** Hands the cached answer on first, then the network's. */
    CACHE_THEN_NETWORK(true, true),
    /** Asks the network, and falls back on the cached answer when it fails. */
    NETWORK_ELSE_CACHE(true, true),
    /** Answers from the cache alone. */
    CACHE_ONLY(true, false);

    private final boolean useCache;
    private final boolean alwaysUseNetwork;

    CacheMode(boolean useCache, boolean alwaysUseNetwork) {
        this.useCache = useCache;
        this.alwaysUseNetwork = alwaysUseNetwork;
    }

    public boolean useCache() {
        return useCache;
    }

    public boolean alwaysUseNetwork() {
        return alwaysUseNetwork;
    }
}
