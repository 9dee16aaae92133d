/*
 * Describes one tab and its catalog. Identity is the composite key of tab id and catalog id, which
 * alone drives equals and hashCode. The four identifying strings are fixed at construction, while
 * pictures, method, positions, the first-show flag and the Catalog are set afterwards. empty and
 * justForCompare build instances with blank names; the latter serves as a probe that equals any
 * tab with the same ids. isHomePage, isBookStore and needShowOpWidgets each require position to be
 * exactly 0 and compare tabMethod with a target, which for two of them depends on app variant
 * checks.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Catalog;

public class TabInfo {
    @NonNull
    public final String tabId;
    @NonNull
    public final String tabName;
    @NonNull
    public final String catalogId;
    @NonNull
    public final String catalogName;
    public Integer tabPosition;
    public String tabMethod;
    public String picture;
    public String picturePressed;
    public final String key;
    public Integer position;
    public boolean firstShow;
    public Catalog catalog;

    public TabInfo(@NonNull String tabId, @NonNull String tabName, @NonNull String catalogId,
                    @NonNull String catalogName) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.catalogId = catalogId;
        // The stored name is the result of StringUtils3.toCapSentences, so getCatalogName returns
        // the transformed value and not the argument as passed.
        this.catalogName = StringUtils3.toCapSentences(catalogName);
        // For tabId "t1" and catalogId "c9" the key is "t1#_#c9".
        this.key = tabId + "#_#" + catalogId;
    }

    public static TabInfo empty() {
        return new TabInfo("", "", "", "");
    }

    public static TabInfo justForCompare(@NonNull String tabId, @NonNull String catalogId) {
        return new TabInfo(tabId, "", catalogId, "");
    }

    @Override
    public boolean equals(Object o) {
        // Names, pictures and positions are ignored, so justForCompare("t1", "c9") equals a fully
        // populated tab with the same ids; hashCode hashes the same key, so the two stay
        // consistent in hash collections.
        return o instanceof TabInfo && this.key.equals(((TabInfo) o).key);
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    @NonNull
    public String getCatalogId() {
        return catalogId;
    }

    @NonNull
    public String getCatalogName() {
        return catalogName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicturePressed() {
        return picturePressed;
    }

    public void setPicturePressed(String picturePressed) {
        this.picturePressed = picturePressed;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @NonNull
    public String getTabId() {
        return tabId;
    }

    public String getTabMethod() {
        return tabMethod;
    }

    public void setTabMethod(String tabMethod) {
        this.tabMethod = tabMethod;
    }

    @NonNull
    public String getTabName() {
        return tabName;
    }

    public Integer getTabPosition() {
        if (tabPosition == null) {
            // An unset tabPosition reads as 0, whereas getPosition returns null when position is
            // unset.
            return Integer.valueOf(0);
        }
        return tabPosition;
    }

    public void setTabPosition(Integer tabPosition) {
        this.tabPosition = tabPosition;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    public boolean isHomePage() {
        String target;
        // The target is "Sound" when either variant check holds and the configured home tab
        // otherwise; a null position never counts as the home page.
        if (AppSignatureChecker.isAliVersion() || AppSignatureChecker.isListenSDK()) {
            target = "Sound";
        } else {
            target = HomeTabConfig.getInstance().getHomeTab();
        }
        return StringUtils4.isEqual(target, tabMethod) &&
                position != null && position.intValue() == 0;
    }

    public boolean isBookStore() {
        return StringUtils4.isEqual("Bookstore", tabMethod) &&
                position != null && position.intValue() == 0;
    }

    public boolean needShowOpWidgets() {
        // The phone/pad variant shows the widgets on a Bookstore tab at position 0, while other
        // builds show them on a Sound tab at position 0.
        if (AppSignatureChecker.isPhonePadVersion()) {
            return StringUtils4.isEqual("Bookstore", tabMethod) &&
                    position != null && position.intValue() == 0;
        } else {
            return StringUtils4.isEqual("Sound", tabMethod) &&
                    position != null && position.intValue() == 0;
        }
    }

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }
}
