/*
 * Cleans filter dimensions and picks the index of a default language filter item. doFilter prunes
 * the given list in place and returns it. setLocalLanguage prefers the saved current language,
 * then the device locale, then index 0.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SubCategoryUtils {
    /**
     * 去除空的筛选维度和无效的筛选项后返回
     *
     * @param filters 筛选项
     * @return 过滤后的筛选项
     */
    public static List<FilterDimension> doFilter(@NonNull List<FilterDimension> filters) {
        // An empty input returns a new empty list, not the argument.
        if (CollectionUtils.isEmpty(filters)) {
            AppLog2.w("Content_SubCategoryUtils", "doFilter, filters is empty!");
            return new ArrayList<>();
        }

        // 去除空内容
        boolean isFilter = ListUtils2.removeIf(filters, new Predicate<FilterDimension>() {
            @Override
            public boolean apply(FilterDimension filterDimension) {

                if (filterDimension != null && !StringUtils4.isEmpty(filterDimension.getDimensionType())) {
                    List<FilterItem> filterItems = filterDimension.getFilterItems();
                    boolean isFilterItem = ListUtils2.removeIf(filterItems, new Predicate<FilterItem>() {
                        @Override
                        public boolean apply(FilterItem filterItem) {
                            return filterItem == null
                                || StringUtils4.isEmpty(filterItem.getItemValue())
                                || StringUtils4.isEmpty(filterItem.getItemName());
                        }
                    });

                    if (isFilterItem) {
                        AppLog2.w("Content_SubCategoryUtils", "doFilter FilterItem has removed error item");
                    }
                    return CollectionUtils.isEmpty(filterItems);
                }
                return true;
            }
        });
        if (isFilter) {
            AppLog2.w("Content_SubCategoryUtils", "doFilter FilterDimension has removed empty item");
        }
        // The same list instance comes back, modified in place.
        return filters;
    }

    /**
     * 设置语言筛选，优先使用当前语言，其次本地语言
     *
     * @param filterItems 语言筛选
     * @return 语言下标
     */
    public static int setLocalLanguage(@NonNull List<FilterItem> filterItems) {
        if (CollectionUtils.isEmpty(filterItems)) {
            AppLog2.e("Content_SubCategoryUtils", "setLocalLanguage, filterItems is empty");
            return 0;
        }

        String curLanguage = SpUtils.getString("user_sp",
            "current_language_key");
        // The locale is lowercased to match the lowercased langCodes.
        String localLanguage = StringUtils4.str2LowerCase(LocaleUtils.getI18N());

        // MIN_VALUE marks "not found" for both indexes.
        int index = Integer.MIN_VALUE;
        int localIndex = Integer.MIN_VALUE;

        for (int i = 0; i < filterItems.size(); i++) {
            if (filterItems.get(i) == null) {
                AppLog2.e("Content_SubCategoryUtils", "setLocalLanguage, item is null");
                continue;
            }

            // 根据当前语言设置优先选择
            if (StringUtils4.isEqual(filterItems.get(i).getItemValue(), curLanguage)) {
                index = i;
                break;
            } else if (localIndex == Integer.MIN_VALUE) {
                if (StringUtils3.isContainKey(StringUtils4.str2LowerCase(filterItems.get(i).getLangCodes()),
                    localLanguage, ",")) {
                    localIndex = i;
                }
            }
        }

        if (index != Integer.MIN_VALUE) {
            return index;
        }

        if (localIndex != Integer.MIN_VALUE) {
            return localIndex;
        }
        // Falls back to the first item when nothing matches.
        return 0;
    }
}
