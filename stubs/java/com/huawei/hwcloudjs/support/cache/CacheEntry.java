// Stand-in for the CloudJS cache entry CacheEntry: the cached content of an address.
package com.huawei.hwcloudjs.support.cache;

public class CacheEntry {
    private Object data;

    public Object getData() {
        return data;
    }
}
