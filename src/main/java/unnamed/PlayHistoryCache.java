package unnamed;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The play and read history in memory, by content (book) id: the records that the history screens show and that
 * the sync tasks upload (state STATE_UPLOAD / STATE_SYN_UNLOGIN) or delete in the cloud (STATE_DELETE), and
 * beside them the records of other kinds that the local read record keeps.
 */
public final class PlayHistoryCache {
    private static final String TAG = "User_PlayHistoryCache";

    private static final PlayHistoryCache INSTANCE = new PlayHistoryCache();

    /**
     * Most recent first (UTC creation time, else local creation time).
     */
    private static final Comparator<AggregationPlayHistory> RECENT_FIRST = new Comparator<AggregationPlayHistory>() {
        @Override
        public int compare(AggregationPlayHistory first, AggregationPlayHistory second) {
            return timeOf(second).compareTo(timeOf(first));
        }
    };

    private final Map<String, AggregationPlayHistory> cache = new LinkedHashMap<>();

    private final Map<String, AggregationPlayHistory> otherCache = new LinkedHashMap<>();

    private PlayHistoryCache() {
    }

    public static PlayHistoryCache getInstance() {
        return INSTANCE;
    }

    private static String timeOf(AggregationPlayHistory history) {
        String time = history.getCreateTimeUTC();
        if (StringUtils.isBlank(time)) {
            time = history.getCreateTime();
        }
        return time == null ? "" : time;
    }

    private static void put(Map<String, AggregationPlayHistory> map, AggregationPlayHistory history) {
        if (history == null || StringUtils.isBlank(history.getContentId())) {
            AppLog2.w(TAG, "put, history or its content id is empty");
            return;
        }
        map.put(history.getContentId(), history);
    }

    public synchronized void addData2Cache(AggregationPlayHistory history) {
        put(cache, history);
    }

    public synchronized void addDataList2Cache(List<AggregationPlayHistory> histories) {
        if (histories == null) {
            return;
        }
        for (AggregationPlayHistory history : histories) {
            put(cache, history);
        }
    }

    public synchronized void addOtherDataToCache(AggregationPlayHistory history) {
        put(otherCache, history);
    }

    public synchronized void addDataListToOtherCache(List<AggregationPlayHistory> histories) {
        if (histories == null) {
            return;
        }
        for (AggregationPlayHistory history : histories) {
            put(otherCache, history);
        }
    }

    /**
     * @return the record of the content, or null
     */
    public synchronized AggregationPlayHistory getCacheData(String contentId) {
        if (contentId == null) {
            return null;
        }
        AggregationPlayHistory history = cache.get(contentId);
        return history != null ? history : otherCache.get(contentId);
    }

    /**
     * @return the records not marked deleted, most recent first (a new list)
     */
    public synchronized List<AggregationPlayHistory> getAllCacheWithSort() {
        List<AggregationPlayHistory> result = new ArrayList<>(cache.size());
        for (AggregationPlayHistory history : cache.values()) {
            if (history.getState() != AggregationPlayHistory.STATE_DELETE) {
                result.add(history);
            }
        }
        Collections.sort(result, RECENT_FIRST);
        return result;
    }

    /**
     * @return the records in the given state (a new list)
     */
    public synchronized List<AggregationPlayHistory> getDataWithState(int state) {
        List<AggregationPlayHistory> result = new ArrayList<>();
        for (AggregationPlayHistory history : cache.values()) {
            if (history.getState() == state) {
                result.add(history);
            }
        }
        return result;
    }

    /**
     * @return the records marked deleted, still to delete in the cloud
     */
    public List<AggregationPlayHistory> getDeletedData() {
        return getDataWithState(AggregationPlayHistory.STATE_DELETE);
    }

    public synchronized void deleteDataListInCache(List<AggregationPlayHistory> histories) {
        if (histories == null) {
            return;
        }
        for (AggregationPlayHistory history : histories) {
            if (history != null && history.getContentId() != null) {
                cache.remove(history.getContentId());
            }
        }
    }

    public synchronized void deleteDataInCacheByIds(List<String> contentIds) {
        if (contentIds == null) {
            return;
        }
        for (String contentId : contentIds) {
            if (contentId != null) {
                cache.remove(contentId);
                otherCache.remove(contentId);
            }
        }
    }

    public synchronized void deleteAll() {
        cache.clear();
        otherCache.clear();
    }
}
