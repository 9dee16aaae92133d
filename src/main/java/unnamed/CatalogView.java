/*
 * Callbacks through which a catalog loader drives its screen: a tab id, the loading indicator, a
 * non-null item list, and error, empty and network-failure states.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface CatalogView {
    void getTabIdSuccess(String tabId);

    void showCatalogLoadingView();

    void hideCatalogLoadingView();

    void getCatalogListSuccess(@NonNull List<CatalogItem> catalogItemList);

    void showCatalogDataGetErrorView();

    void showCatalogDataEmptyView();

    void showCatalogNetworkErrorView();
}
