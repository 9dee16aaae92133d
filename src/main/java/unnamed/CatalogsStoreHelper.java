package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

public class CatalogsStoreHelper {
    /**
     * Returns the list stored under key str in "recommended-data". When nothing or an empty string
     * is stored, it returns a new empty list instead of parsing.
     */
    public static List<CatalogItem> getCatalogsFromSP(String str) {
        List<CatalogItem> arrayList;
        String string = SpUtils.getString("recommended-data", str, (String) null);
        if (!StringUtils.isEmpty(string)) {
            arrayList = JsonUtils.listFromJson(string, CatalogItem.class);
        } else {
            Logger.i("Content_CatalogsStoreHelper", "getCatalogsFromSP: no data form sp return");
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public static boolean isNeedHviCache(String str) {
        // The default is true, so a key that was never set counts as needing the cache.
        return SpUtils.getBoolean("recommended-data", "read_cache_prefix_" + str, true);
    }

    public static void saveCatalogList(List<CatalogItem> list, String str) {
        // A null list is ignored, so any list saved earlier under str stays in place.
        if (list == null) {
            Logger.w("Content_CatalogsStoreHelper", "saveCatalogList: list is null return");
        } else {
            SpUtils.put("recommended-data", str, JsonUtils.toJson(list));
        }
    }

    public static void setNeedHviCache(boolean z, String str) {
        SpUtils.put("recommended-data", "read_cache_prefix_" + str, z);
    }
}
