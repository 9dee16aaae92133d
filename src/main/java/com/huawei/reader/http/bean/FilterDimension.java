/*
 * Describes one filter dimension: its type, display name, filter items and language entries.
 * fillLangCodes joins the two lists, copying language codes onto matching items, so it must run
 * after both are populated.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomFieldHolder;
import unnamed.LanguageInfo;
import unnamed.StringUtils4;

public class FilterDimension extends CustomFieldHolder implements Serializable {
    public static final String DIMENSION_TYPE_STATUS = "6";

    public static final String DIMENSION_TYPE_PAYMENT_TYPE = "7";

    public static final long serialVersionUID = 3597496966162283814L;

    /**
     * Dimension type
     */
    public String dimensionType;

    /**
     * Dimensional alias
     */
    public String dimensionName;

    /**
     * Filter items
     */
    public List<FilterItem> filterItems;

    /**
     * Switch language
     */
    public List<LanguageInfo> switchLangItems;

    public String getDimensionName() {
        return dimensionName;
    }

    public String getDimensionType() {
        return dimensionType;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public List<LanguageInfo> getSwitchLangItems() {
        return switchLangItems;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public void setDimensionType(String dimensionType) {
        this.dimensionType = dimensionType;
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public void setSwitchLangItems(List<LanguageInfo> switchLangItems) {
        this.switchLangItems = switchLangItems;
    }

    /**
     * For each non-null item, checks every non-null language entry and, when the entry's itemAlias
     * equals the item's itemValue, sets the item's langCodes to the entry's, so with several
     * matches the last one wins. Unmatched items keep their langCodes, and nothing happens if
     * either list is null or empty. Example: item value zh with entries (zh, a) then (zh, b) ends
     * with langCodes b.
     */
    public void fillLangCodes() {
        if (CollectionUtils.isNotEmpty(filterItems) && CollectionUtils.isNotEmpty(switchLangItems)) {
            for (FilterItem filterItem : getFilterItems()) {
                for (LanguageInfo langInfo : getSwitchLangItems()) {
                    if (filterItem != null && langInfo != null && StringUtils4
                        .isEqual(filterItem.getItemValue(), langInfo.getItemAlias())) {
                        filterItem.setLangCodes(langInfo.getLangCodes());
                    }
                }
            }
        }
    }
}
