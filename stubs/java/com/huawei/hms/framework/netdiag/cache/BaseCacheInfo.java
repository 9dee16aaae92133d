// Stand-in for the HMS network diagnosis base BaseCacheInfo: a cache of network snapshots.
package com.huawei.hms.framework.netdiag.cache;

import java.util.List;

public abstract class BaseCacheInfo<T, P> {
    public abstract List<T> searchNetInfo(long timeStamp);

    public abstract T getPeekLastInfo(boolean serial);

    public abstract void updateCacheInfo(P param);

    public abstract void clearCacheInfo();
}
