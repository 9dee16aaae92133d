/*
 * Keeps a tab's added and not-added catalog lists, loaded from CatalogListUtils2 when the
 * presenter is built, and replaces them when the view submits new lists. saveAndNotify compares
 * the new added list with the current one. Only when they differ does it overwrite both lists in
 * place, persist them with saveToSp, and choose a catalogId that is still among the added
 * catalogs. It then posts a refresh event carrying the tab id and that catalog id. getCatalogList
 * hands out the live list objects, so holders of them see every later in-place update.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class CatalogManagerPresenter extends BasePresenter3<CatalogManagerView> {
    public List<CatalogItem> addedCatalogs;
    public List<CatalogItem> unAddedCatalogs;
    public String tabId;
    public String catalogId;

    public CatalogManagerPresenter(@NonNull CatalogManagerView baseView, String tabId, String catalogId) {
        super(baseView);

        this.tabId = tabId;
        this.catalogId = catalogId;
        addedCatalogs = CatalogListUtils2.getData(tabId, true);
        unAddedCatalogs = CatalogListUtils2.getData(tabId, false);
    }

    /**
     * Reports a change when the sizes differ or any position holds a different object. It compares
     * with != (identity), so a list of equal but separately created CatalogItem objects counts as
     * changed. Only the added list is checked, so a change that touches just the not-added list is
     * not saved or announced.
     */
    private boolean isCatalogListChanged(List<CatalogItem> newAddedList) {
        if (addedCatalogs.size() != newAddedList.size()) {
            return true;
        }

        for (int i = 0; i < addedCatalogs.size(); i++) {
            if (addedCatalogs.get(i) != newAddedList.get(i)) {
                return true;
            }
        }

        return false;
    }

    public List<CatalogItem> getCatalogList(boolean isShown) {
        if (isShown) {
            return addedCatalogs;
        } else {
            return unAddedCatalogs;
        }
    }

    public void saveAndNotify(List<CatalogItem> newAddedList, List<CatalogItem> newUnAddedList) {
        if (newAddedList == null || newUnAddedList == null) {
            AppLog2.warn("Content_CatalogManagerPresenter", "saveIfChanged added is null or unAdded is null");
            return;
        }

        if (isCatalogListChanged(newAddedList)) {
            // Clearing and refilling keeps the same list objects that getCatalogList returned
            // earlier, instead of swapping in the caller's lists.
            addedCatalogs.clear();
            addedCatalogs.addAll(newAddedList);
            unAddedCatalogs.clear();
            unAddedCatalogs.addAll(newUnAddedList);
            CatalogListUtils2.saveToSp(tabId, addedCatalogs, unAddedCatalogs);

            //当前栏目id不在已添加的栏目列表中时，改用第一个栏目（列表为空则为null）
            boolean isNeedFinish = true;
            // Looks for the current catalogId among the new added items; StringUtils4.isEqual does
            // the id comparison.
            for (CatalogItem item : newAddedList) {
                if (StringUtils4.isEqual(item.getCatalogId(), catalogId)) {
                    isNeedFinish = false;
                    break;
                }
            }
            if (isNeedFinish) {
                // Example: the current id "c3" with an added list [c1, c2] becomes "c1". With an
                // empty added list the id becomes null, and the refresh event carries null.
                catalogId = newAddedList.isEmpty() ? null : newAddedList.get(0).getCatalogId();
            }
            //通知页面刷新
            DefaultHolder.getInstance().getPublisher()
                    .post(new EventMessage("CatalogsManager_Refresh_Page")
                            .putExtra("CatalogsManager_TabId", tabId)
                            .putExtra("CatalogsManager_CatalogId", catalogId));
        }
    }

}
