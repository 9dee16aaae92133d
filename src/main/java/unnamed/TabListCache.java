/*
 * Holds the tab list in a static field backed by a JSON copy in SpUtils under one key, and finds a
 * tab's index by its method string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class TabListCache {
    public static List<TabItem3> tabList = new ArrayList<>();

    public static void cacheTabList(List<TabItem3> list) {
        // Only writes storage. tabList is not replaced, so getTabListCache keeps returning the
        // in-memory list while it is non-empty.
        SpUtils.put("tabListCacheKey", JsonUtil2.toJson(list));
    }

    public static List<TabItem3> getTabListCache() {
        // Storage is read only while the in-memory list is empty. An empty stored result leaves
        // tabList as it was.
        if (CollectionUtils.isEmpty(tabList)) {
            List<TabItem3> cacheList =
                    JsonUtil2.listFromJson(SpUtils.getString("tabListCacheKey"), TabItem3.class);
            if (CollectionUtils.isNotEmpty(cacheList)) {
                tabList = cacheList;
            }
        }
        return tabList;
    }

    public static int getCurrentTabPosition(String method) {
        // Called for its side effect of filling tabList from storage before the search.
        getTabListCache();
        // Stays -1 when no tab matches. With duplicate methods, the first match wins.
        int currentTabPosition = -1;
        for (int i = 0; i < tabList.size(); i++) {
            if (StringUtils4.isEqual(tabList.get(i).getMethod(), method)) {
                currentTabPosition = i;
                break;
            }
        }
        return currentTabPosition;
    }
}
