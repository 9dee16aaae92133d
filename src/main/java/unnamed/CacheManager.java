/*
 * Caches lists of book items under string keys, each list carrying its own expiry, and also
 * indexes every item it receives by its id so a single item can be found again by id or by icon
 * URL. putCacheItems is the one method here that fills both maps: it first purges expired lists,
 * then stores the list and indexes its items.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    public ConcurrentHashMap<String, ExpirableList> cacheItems = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, BookItemInfo> itemsById = new ConcurrentHashMap<String, BookItemInfo>();

    /**
     * Expired keys are gathered first and removed in a second pass, so the map is not changed
     * while it is being walked. Only the list map is purged here; entries in itemsById stay.
     */
    private void removeExpiredItems() {
        Collection<String> expiredKeys = new ArrayList<>();
        for (Map.Entry<String, ExpirableList> expirableListEntry : this.cacheItems.entrySet()) {
            if (expirableListEntry.getValue().isExpired()) {
                expiredKeys.add(expirableListEntry.getKey());
            }
        }
        for (String key : expiredKeys) {
            this.cacheItems.remove(key);
        }
    }

    /**
     * Walks the id index and returns the first item whose non-empty icon URL equals the argument,
     * or null if none does. The iteration order of ConcurrentHashMap is unspecified, so when
     * several items share a URL, which one is returned is not fixed.
     */
    public BookItemInfo getCacheItemByIconUrl(String iconUrl) {
        for (Map.Entry<String, BookItemInfo> itemEntry : this.itemsById.entrySet()) {
            BookItemInfo item = itemEntry.getValue();
            if (item != null && !TextUtils.isEmpty(item.iconUrl) && item.iconUrl.equals(iconUrl)) {
                return item;
            }
        }
        return null;
    }
    public ExpirableList getCacheItems(String key) {
        return this.cacheItems.get(key);
    }

    /**
     * A null key makes the whole call a no-op, so that list's items are not indexed either. An
     * item whose id is already indexed replaces the earlier entry.
     */
    public void putCacheItems(String key, ExpirableList cacheItems) {
        if (key == null) {
            return;
        }
        removeExpiredItems();
        // An existing list for the key is kept until it expires, but the items of the new list are
        // still indexed below.
        if (!this.cacheItems.containsKey(key)) {
            this.cacheItems.put(key, cacheItems);
        }
        for (BookItemInfo item : (ExpirableList<BookItemInfo>) cacheItems) {
            this.itemsById.put(String.valueOf(item.id), item);
        }
    }
}
