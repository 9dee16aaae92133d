/*
 * A catalog entry extended with tab details: id, name, method, and its positions in the tab strip
 * and catalog list. Equality and hashing add only the tab id to the catalog item's own checks. Two
 * items with the same catalog data and tab id therefore match even when names or positions differ,
 * and justForCompare builds such lookup keys. isHomePage decides whether this is the home tab from
 * the device variant, catalog position and the content bridge service.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.base.IHrContentBridgeService;

import java.util.Objects;

public class TabItem extends CatalogItem {

    public static final long serialVersionUID = 6292832162168287698L;

    public final int catalogPosition;

    public final String tabId;

    public final String tabName;

    public final String tabMethod;

    public final int tabPosition;

    public TabItem(@NonNull CatalogItem catalogItem, String tabId, String tabName, String tabMethod, int tabPosition,
        int catalogPosition) {
        super(catalogItem);
        this.tabId = tabId;
        this.tabName = tabName;
        this.tabMethod = tabMethod;
        this.tabPosition = tabPosition;
        this.catalogPosition = catalogPosition;
    }

    public static TabItem empty() {
        // Both positions are -1, so the catalogPosition check in isHomePage fails for this
        // placeholder outside the Sound-method branch.
        return new TabItem(new CatalogItem(), "", "", "", -1, -1);
    }

    public static TabItem justForCompare(String tabId, String catalogId) {
        CatalogItem catalogItem = new CatalogItem();
        catalogItem.setCatalogId(catalogId);
        return new TabItem(catalogItem, tabId, "", "", -1, -1);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        //当equals方法被override时，通常有必要也override hashCode方法，以维护hashCode方法的常规协定，该协定声明相等对象必须具有相等的hash码
        if (null == obj || TabItem.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        TabItem tabItem = (TabItem) obj;
        return Objects.equals(tabId, tabItem.tabId);
    }

    public int getCatalogPosition() {
        return catalogPosition;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabMethod() {
        return tabMethod;
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), tabId);
    }

    /**
    * 判断是否首页上的Tab
    *
    * @return 是否是首页 判断标准，位于第一个目录 并且 首页TAB配置 中的TAB METHOD
    */
    public boolean isHomePage() {
        // On these device variants only tabMethod decides, and catalog position is ignored.
        if (DeviceUtils.isAliVersion() || DeviceUtils.isListenSDK()) {
            return "Sound".equals(tabMethod);
        }
        if (catalogPosition != 0) {
            return false;
        }
        IHrContentBridgeService bridgeService = ServiceLoader.getService(IHrContentBridgeService.class);
        // A missing bridge service means the tab is not the home tab.
        return bridgeService != null && StringUtils3.isEqual(bridgeService.getHomeTab(), tabMethod);
    }

}
