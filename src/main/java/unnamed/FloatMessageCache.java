package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The VIP guide bar data of the reader's top bar, per book, for the app session: the fetched data
 * and whether a fetch is running, so a book is fetched once while it stays open. Removed when the
 * book is closed.
 */
public final class FloatMessageCache {

    private static final FloatMessageCache INSTANCE = new FloatMessageCache();

    private final Map<String, FloatMessageData.FloatMessageBean> cachedData = new ConcurrentHashMap<>();

    private final Set<String> requesting = Collections.synchronizedSet(new HashSet<String>());

    private FloatMessageCache() {
    }

    public static FloatMessageCache getInstance() {
        return INSTANCE;
    }

    /** The data fetched for bookId, null when none has been. */
    public FloatMessageData.FloatMessageBean getCachedData(String bookId) {
        return bookId == null ? null : cachedData.get(bookId);
    }

    /** Keeps data for bookId; null data removes the entry. */
    public void cacheData(String bookId, FloatMessageData.FloatMessageBean data) {
        if (bookId == null) {
            return;
        }
        if (data == null) {
            cachedData.remove(bookId);
        } else {
            cachedData.put(bookId, data);
        }
    }

    /** Drops the data and the running flag of bookId. */
    public void removeCachedData(String bookId) {
        if (bookId == null) {
            return;
        }
        cachedData.remove(bookId);
        requesting.remove(bookId);
    }

    public boolean isRequesting(String bookId) {
        return bookId != null && requesting.contains(bookId);
    }

    public void setRequestingStatus(String bookId, boolean isRequesting) {
        if (bookId == null) {
            return;
        }
        if (isRequesting) {
            requesting.add(bookId);
        } else {
            requesting.remove(bookId);
        }
    }
}
