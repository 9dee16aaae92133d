package unnamed;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;
import com.huawei.reader.http.bean.SelectedSearchPageFilterGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the filters picked on the search page (dimension, item) into the request form: one entry per
 * dimension type, in the order first picked, with the values of its picked items.
 */
public final class ColumnFilter {
    private ColumnFilter() {
    }

    /**
     * Null when nothing is picked, so no filter is sent.
     */
    public static SelectedSearchPageFilterGroup getSelectedSearchPageFilterGroup(
        List<NonNullPair<FilterDimension, FilterItem>> filters) {
        if (filters == null || filters.isEmpty()) {
            return null;
        }
        Map<String, List<String>> valuesByType = new LinkedHashMap<>();
        for (NonNullPair<FilterDimension, FilterItem> filter : filters) {
            if (filter == null) {
                continue;
            }
            String type = filter.first.getDimensionType();
            List<String> values = valuesByType.get(type);
            if (values == null) {
                values = new ArrayList<>();
                valuesByType.put(type, values);
            }
            values.add(filter.second.getItemValue());
        }
        List<SelectedFilterDimension> dimensions = new ArrayList<>(valuesByType.size());
        for (Map.Entry<String, List<String>> entry : valuesByType.entrySet()) {
            SelectedFilterDimension dimension = new SelectedFilterDimension();
            dimension.setDimensionType(entry.getKey());
            dimension.setItemValues(entry.getValue());
            dimensions.add(dimension);
        }
        SelectedSearchPageFilterGroup group = new SelectedSearchPageFilterGroup();
        group.setSelectedDimension(dimensions);
        return group;
    }
}
