/*
 * Drives a catalog screen in two steps. getTabId resolves a tab id for a method, either from a
 * stored value or through a tab brief request. getCatalogList then loads that tab's catalog list,
 * trying a cached source first when asked and falling back to another source once on expiry or
 * failure. Results and errors go to a weakly held CatalogView as loading, content, empty, error or
 * network-error states. Requests registered through add2 are dropped by cancelAll, both before a
 * new load and in onDestroy.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetCatalogListEvent;
import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetCatalogListResp;
import com.huawei.reader.http.response.GetTabBriefResp;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class CatalogListPresenter extends CancelableRegistry {
    /**
     * The last list shown by showCatalogList; getPositionForCatalogId searches it.
     */
    public List<CatalogItem> catalogList;
    /**
     * Held weakly so pending callbacks neither keep the view alive nor touch it once it is gone;
     * each use checks for null.
     */
    public WeakReference<CatalogView> uiRef;

    public CatalogListPresenter(@NonNull CatalogView catalogView) {
        this.uiRef = new WeakReference(catalogView);
    }

    /**
     * Handles the tab brief reply for one method. It finds the tab whose method equals tabMethod
     * and stores its id for "Category" or "Ranking", so getTabId can skip the request next time.
     * It then passes the id to the view. Other methods are matched but not stored.
     */
    public static class TabBriefCallback implements InnerEventListener<GetTabBriefEvent, GetTabBriefResp> {
        public String tabMethod;
        public WeakReference<CatalogView> uiRef;

        public TabBriefCallback(WeakReference<CatalogView> weakReference, String tabMethod) {
            this.uiRef = weakReference;
            this.tabMethod = tabMethod;
        }

        @Override
        public void onComplete(GetTabBriefEvent getTabBriefEvent, GetTabBriefResp getTabBriefResp) {
            CatalogView catalogView = this.uiRef.get();
            if (catalogView == null) {
                AppLog2.warn3("Content_CatalogListPresenter", "getTabList onComplete, catalogListUI is nul");
            } else if (getTabBriefResp.getTab() == null) {
                AppLog2.warn3("Content_CatalogListPresenter", "getTabList onComplete, tabList is nul");
                catalogView.showCatalogDataGetErrorView();
            } else {
                // Only the first tab whose method matches is handled. If none match, the error
                // view is shown.
                for (TabItem3 tab : getTabBriefResp.getTab()) {
                    if (StringUtils4.isEqual(this.tabMethod, tab.getMethod())) {
                        if (this.tabMethod.equals("Category")) {
                            SpUtils.put("method_category_tabId", tab.getTabId());
                        } else if (this.tabMethod.equals("Ranking")) {
                            SpUtils.put("method_rankingId_tabId", tab.getTabId());
                        }
                        catalogView.hideCatalogLoadingView();
                        catalogView.getTabIdSuccess(tab.getTabId());
                        return;
                    }
                }
                AppLog2.warn3("Content_CatalogListPresenter", "getTabList onComplete, no tab matches method");
                catalogView.showCatalogDataGetErrorView();
            }
        }

        @Override
        public void onError(GetTabBriefEvent getTabBriefEvent, String errorCode, String errorMsg) {
            AppLog2.error5("Content_CatalogListPresenter", "getTabList error, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
            CatalogView catalogView = this.uiRef.get();
            if (catalogView != null) {
                catalogView.showCatalogDataGetErrorView();
            }
        }
    }

    /**
     * Second attempt, made after the first request failed or its cache expired, and registered
     * through add2 so cancelAll stops it. A failure here only shows the error view, with no
     * further retry.
     */
    private void requestCatalogData(GetCatalogListEvent getCatalogListEvent) {
        add2(RequestHelper2.request(getCatalogListEvent, new CatalogListTask(), new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
            @Override
            public void onComplete(GetCatalogListEvent getCatalogListEvent, GetCatalogListResp getCatalogListResp) {
                CatalogListPresenter.this.showCatalogList(getCatalogListResp.getCatalogList());
            }

            @Override
            public void onError(GetCatalogListEvent getCatalogListEvent, String errorCode, String errorMsg) {
                AppLog2.error5("Content_CatalogListPresenter", "getCatalogList failed, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                CatalogView catalogView = CatalogListPresenter.this.uiRef.get();
                if (catalogView != null) {
                    catalogView.showCatalogDataGetErrorView();
                }
            }
        }, this));
    }

    /**
     * A null list is treated like an empty one and gives the empty view; nothing is stored when
     * the view is gone.
     */
    private void showCatalogList(List<CatalogItem> list) {
        CatalogView catalogView = this.uiRef.get();
        if (catalogView == null) {
            AppLog2.warn3("Content_CatalogListPresenter", "handlerCatalogList, catalogListUI is null");
            return;
        }
        this.catalogList = CollectionUtils.getNonNullList(list);
        if (CollectionUtils.isNotEmpty(this.catalogList)) {
            catalogView.hideCatalogLoadingView();
            catalogView.getCatalogListSuccess(this.catalogList);
            return;
        }
        catalogView.showCatalogDataEmptyView();
    }

    /**
     * Loads the catalog list for a tab. With useCache, the first request uses source 1001 and
     * needs no network. Without it, the request uses 1002, and a missing network shows the network
     * error view at once. cancelAll drops earlier requests so that a late reply can't replace this
     * one.
     */
    public void getCatalogList(String tabId, boolean useCache) {
        CatalogView catalogView = this.uiRef.get();
        if (catalogView == null) {
            AppLog2.warn3("Content_CatalogListPresenter", "catalogListUI is null,can't getCatalogList");
        } else if (StringUtils4.isEmpty(tabId)) {
            AppLog2.warn3("Content_CatalogListPresenter", "tabId is null,can't getCatalogList");
            catalogView.showCatalogDataGetErrorView();
        } else if (!useCache && !NetworkChangeMonitor.isNetworkConn()) {
            catalogView.showCatalogNetworkErrorView();
        } else {
            catalogView.showCatalogLoadingView();
            GetCatalogListEvent getCatalogListEvent = new GetCatalogListEvent();
            getCatalogListEvent.setTabId(tabId);
            getCatalogListEvent.setAudioLanguage(SpUtils.getString("user_sp", "current_language_key"));
            getCatalogListEvent.setNeedCache(true);
            getCatalogListEvent.setDataFrom(useCache ? 1001 : 1002);
            cancelAll();
            add2(RequestHelper2.request(getCatalogListEvent, new CatalogListTask(), new InnerEventListener<GetCatalogListEvent, GetCatalogListResp>() {
                @Override
                public void onComplete(GetCatalogListEvent getCatalogListEvent, GetCatalogListResp getCatalogListResp) {
                    // cached data older than one day is reloaded from the network
                    if (useCache && getCatalogListResp.getCachedTime() + 86400000L < System.currentTimeMillis()) {
                        AppLog2.warn3("Content_CatalogListPresenter", "getCatalogList, catalog list which from cache expired");
                        // 86400000 ms is 24 hours, so a list cached 25 hours ago is not shown; the
                        // same event is sent again with source 1002 through requestCatalogData.
                        getCatalogListEvent.setDataFrom(1002);
                        CatalogListPresenter.this.requestCatalogData(getCatalogListEvent);
                        return;
                    }
                    CatalogListPresenter.this.showCatalogList(getCatalogListResp.getCatalogList());
                    // A fresh cached list is shown at once, then the event is sent again with
                    // source 1002 and no listener or registry, so that reply never reaches the
                    // view and cancelAll does not stop it.
                    if (useCache) {
                        getCatalogListEvent.setDataFrom(1002);
                        RequestHelper2.request(getCatalogListEvent, new CatalogListTask(), null, null);
                    }
                }

                @Override
                public void onError(GetCatalogListEvent getCatalogListEvent, String errorCode, String errorMsg) {
                    AppLog2.error5("Content_CatalogListPresenter", "getCatalogList failed, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                    // The other source is tried once: 1001 after a failed 1002 request, and 1003
                    // after a failed 1001 request.
                    getCatalogListEvent.setDataFrom(!useCache ? 1001 : 1003);
                    CatalogListPresenter.this.requestCatalogData(getCatalogListEvent);
                }
            }, this));
        }
    }

    /**
     * Returns the index of the first catalog whose id equals catalogId, or 0 when the id is empty,
     * the list is empty or nothing matches. Example: ids [a, b, c] give 2 for "c", and 0 for "z",
     * the same result as for "a".
     */
    public int getPositionForCatalogId(String catalogId) {
        int i = 0;
        if (StringUtils4.isNotEmpty(catalogId) && CollectionUtils.isNotEmpty(this.catalogList)) {
            while (true) {
                if (i >= this.catalogList.size()) {
                    i = 0;
                    break;
                } else if (StringUtils4.isEqual(catalogId, this.catalogList.get(i).getCatalogId())) {
                    break;
                } else {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * A stored id for "Category" or "Ranking" goes to the view without any request. Other methods,
     * or a missing stored id, need the network and go through TabBriefCallback.
     */
    public void getTabId(String method) {
        CatalogView catalogView = this.uiRef.get();
        if (catalogView == null) {
            AppLog2.warn3("Content_CatalogListPresenter", "catalogListUI is null,can't getTabId");
        } else if (StringUtils4.isEmpty(method)) {
            AppLog2.warn3("Content_CatalogListPresenter", "method is null,can't getTabId");
            catalogView.showCatalogDataGetErrorView();
        } else {
            String cachedTabId = method.equals("Category") ? SpUtils.getString("method_category_tabId") : method.equals("Ranking") ? SpUtils.getString("method_rankingId_tabId") : null;
            if (StringUtils4.isNotEmpty(cachedTabId)) {
                catalogView.getTabIdSuccess(cachedTabId);
            } else if (!NetworkChangeMonitor.isNetworkConn()) {
                catalogView.showCatalogNetworkErrorView();
            } else {
                catalogView.showCatalogLoadingView();
                // This request isn't registered with add2, so cancelAll and onDestroy don't cancel
                // it; the callback's weak view reference covers a closed view.
                new GetTabBriefRequest(new TabBriefCallback(this.uiRef, method)).getTabBriefAsync(true);
            }
        }
    }

    public void onDestroy() {
        cancelAll();
    }
}
