/*
 * Pins the cache callback's result type to a list of e-book cache entries.
 */
package unnamed;

import com.huawei.reader.common.load.cache.db.EBookCacheInfo;

import java.util.List;

public interface EBookCacheListCallback extends EBookCacheCallback<List<EBookCacheInfo>> {
}
