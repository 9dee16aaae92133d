package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

public class CatalogsStoreHelper {
    /**
     * Returns the list stored under key in "recommended-data". When nothing or an empty string
     * is stored, it returns a new empty list instead of parsing.
     */
    public static List<CatalogItem> getCatalogsFromSP(String key) {
        List<CatalogItem> arrayList;
        String json = SpUtils.getString("recommended-data", key, null);
        if (!StringUtils.isEmpty(json)) {
            arrayList = JsonUtils.listFromJson(json, CatalogItem.class);
        } else {
            Logger.i("Content_CatalogsStoreHelper", "getCatalogsFromSP: no data form sp return");
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public static boolean isNeedHviCache(String tabId) {
        // The default is true, so a key that was never set counts as needing the cache.
        return SpUtils.getBoolean("recommended-data", "read_cache_prefix_" + tabId, true);
    }

    public static void saveCatalogList(List<CatalogItem> list, String key) {
        // A null list is ignored, so any list saved earlier under key stays in place.
        if (list == null) {
            Logger.w("Content_CatalogsStoreHelper", "saveCatalogList: list is null return");
        } else {
            SpUtils.put("recommended-data", key, JsonUtils.toJson(list));
        }
    }

    public static void setNeedHviCache(boolean needCache, String tabId) {
        SpUtils.put("recommended-data", "read_cache_prefix_" + tabId, needCache);
    }
}
