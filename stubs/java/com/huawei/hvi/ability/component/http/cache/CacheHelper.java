// Stand-in for the HVI ability SDK class CacheHelper: cache keys of request events (event class and
// its JSON form) and clearing of the response cache.
package com.huawei.hvi.ability.component.http.cache;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

public final class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();

    private CacheHelper() {
    }

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    public static CacheHelper getHelper() {
        return INSTANCE;
    }

    /** Same event class with the same content gives the same key; null for no event. */
    public String getCacheKey(InnerEvent event) {
        if (event == null) {
            return null;
        }
        return event.getClass().getName() + "/" + event.getInterfaceName() + "/" + JSON.toJSONString(event);
    }

    public void clearCache() {
        CacheFactory.getInstance().getFileCache().clear();
    }
}
