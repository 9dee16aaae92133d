package unnamed;

import com.huawei.reader.common.load.cache.db.EBookCacheInfo;

/**
 * Result of looking up one chapter in the e-book cache table.
 */
public interface EBookCacheQueryCallback extends EBookCacheCallback<EBookCacheInfo> {
}
