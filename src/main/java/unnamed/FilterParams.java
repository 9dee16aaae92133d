/*
 * Translates the user's filter selections into request values. Each method scans the selected
 * (dimension, item) pairs in order and stops at the first pair whose dimension type matches its
 * own dimension, then maps that item's value. Null pairs are skipped, and a null or empty list, or
 * no match, gives the default.
 */
package unnamed;

import android.util.Pair;

import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class FilterParams
{
    /**
     * Status dimension: item value 601 gives 0 and 602 gives 1. Any other value, or no status
     * pair, gives -1. Once the first status pair is found, later status pairs are never examined.
     */
    public static int getSelectedBeOverFlag(List<NonNullPair<FilterDimension, FilterItem>> selectedItems)
    {
        if (CollectionUtils.isNotEmpty(selectedItems))
        {
            for (Pair<FilterDimension, FilterItem> item : selectedItems)
            {
                if ((item != null) && (StringUtils4.isEqual(((FilterDimension)item.first).getDimensionType(), FilterDimensionType.STATUS.getValue()))) {
                    switch (((FilterItem)item.second).getItemValue())
                    {
                        case "601":
                            return 0;
                        case "602":
                            return 1;
                        default:
                            return -1;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Book type dimension: 901 maps to "1" and 902 maps to "2"; any other value, or no match,
     * gives "0".
     */
    public static String getSelectedBookType(List<NonNullPair<FilterDimension, FilterItem>> selectedItems)
    {
        if (CollectionUtils.isNotEmpty(selectedItems)) {
            for (Pair<FilterDimension, FilterItem> item : selectedItems) {
                if ((item != null) && (StringUtils4.isEqual(((FilterDimension)item.first).getDimensionType(), FilterDimensionType.BOOK_TYPE.getValue())))
                {
                    String typeValue = ((FilterItem)item.second).getItemValue();
                    switch (typeValue)
                    {
                        case "901":
                            return "1";
                        case "902":
                            return "2";
                        default:
                            return "0";
                    }
                }
            }
        }
        return "0";
    }

    /**
     * Language dimension: the item's comma-separated codes are split as they stand, so "a,b" gives
     * [a, b], and blank codes give an empty list. Arrays.asList returns a fixed-size list, so
     * callers cannot add to it.
     */
    public static List<String> getSelectedLangCodes(List<NonNullPair<FilterDimension, FilterItem>> selectedItems)
    {
        if (CollectionUtils.isNotEmpty(selectedItems)) {
            for (Pair<FilterDimension, FilterItem> item : selectedItems) {
                if ((item != null) && (StringUtils4.isEqual(((FilterDimension)item.first).getDimensionType(), FilterDimensionType.LANGUAGE.getValue())))
                {
                    String langCodes = ((FilterItem)item.second).getLangCodes();
                    return StringUtils4.isNotBlank(langCodes) ? Arrays.asList(langCodes.split(",")) : Collections.emptyList();
                }
            }
        }
        return Collections.emptyList();
    }
}
