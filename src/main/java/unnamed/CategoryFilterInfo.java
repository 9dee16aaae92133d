/*
 * Serializable bean for one category filter, holding catalog, tab and theme ids and names plus a
 * list of filter dimensions. String getters turn a null field into "", so callers never receive
 * null strings.
 */
package unnamed;

import com.huawei.reader.http.bean.FilterDimension;

import java.io.Serializable;
import java.util.List;

public class CategoryFilterInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field set stays
     * compatible.
     */
    public static final long serialVersionUID = 3751508125547879695L;
    public String catalogId;
    public String catalogName;
    /**
     * Stored and returned by reference; unlike the string fields, its getter does not replace
     * null.
     */
    public List<FilterDimension> filterDimension;
    public String tabId;
    public String tabName;
    public String themeId;
    public String themeName;

    public String getCatalogId() {
        return catalogId == null ? "" : catalogId;
    }

    public String getCatalogName() {
        return catalogName == null ? "" : catalogName;
    }

    public List<FilterDimension> getFilterDimension() {
        return filterDimension;
    }

    public String getTabId() {
        return tabId == null ? "" : tabId;
    }

    public String getTabName() {
        return tabName == null ? "" : tabName;
    }

    public String getThemeId() {
        return themeId == null ? "" : themeId;
    }

    public String getThemeName() {
        return themeName == null ? "" : themeName;
    }

    /**
     * Setters store values as given, null included, and the getters then turn null strings into
     * "".
     */
    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setFilterDimension(List<FilterDimension> filterDimension) {
        this.filterDimension = filterDimension;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
