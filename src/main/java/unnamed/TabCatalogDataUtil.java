/*
 * Preloads the catalog list of the current home tab once per country and hands it to a later
 * consumer. load() checks the service country, skips a country already tried or a load in
 * progress, and accepts only the Sound tab, or Bookstore too on phone-pad builds, before sending
 * the request. The response is filtered through CatalogListUtils2 into the static catalogs list, a
 * waiter from waitCatalogData is called when the request ends either way, and OM101 events are
 * reported.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.main.logic.TabUtilManage;
import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.reader.http.response.GetCatalogInfoResp;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.reader.utils.base.CollectionUtils;

public class TabCatalogDataUtil {
    private static final String TAG = "Content_TabCatalogDataUtil";

    /**
     * Set just before the request and cleared first in both callbacks; load and waitCatalogData
     * read it to decide whether to start or to wait.
     */
    public static AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Country and language of the last started load; load skips a repeat for the same country, and
     * getCatalogList compares both against the current values.
     */
    public static String countryCode;

    public static String language;

    public static String selectedTab;

    /**
     * Catalogs kept from the last response, or null after being taken, after a newer load starts,
     * or when the response yields none.
     */
    public static List<CatalogItem> catalogs;

    /**
     * Holds only one waiter; a second call while loading replaces the first, which is then never
     * called.
     */
    public static ResultCallback11<Void> pendingCallback;

    public static boolean isLoading() {
        return loading.get();
    }

    public static boolean isSameTab(String tabName) {
        return StringUtils4.isEqual(tabName, selectedTab);
    }

    /**
     * Wait for catalog data loading completed.
     *
     * @param resultListener result callback
     */
    public static void waitCatalogData(ResultCallback11<Void> resultListener) {
        // When not loading, the listener runs at once with null, the same signal it would get at
        // the end of a load.
        if (loading.get()) {
            pendingCallback = resultListener;
        } else if (resultListener != null) {
            resultListener.callback(null);
        }
    }

    /**
     * Get loaded catalog list data.
     *
     * @return CatalogItem list
     */
    @Nullable
    public static List<CatalogItem> getCatalogList() {
        // The list is returned only if neither country nor language changed since load; in both
        // branches the field is cleared, so a second call returns null.
        if (StringUtils4.isEqual(CountryManager.getInstance().getCountryCode(), countryCode)
                && StringUtils4.isEqual(SpUtils.getString("user_sp", "current_language_key"), language)) {
            List<CatalogItem> cataloList = catalogs;
            catalogs = null;
            return cataloList;
        }
        AppLog2.warn3(TAG, "getCatalogList countryCode or language changed");
        catalogs = null;
        return null;
    }

    /**
     * Load catalog data for the current home tab.
     */
    public static void load() {
        if (!CountryManager.getInstance().isInServiceCountry()) {
            AppLog2.warn3(TAG, "load not in service country");
            return;
        }

        String currentCountry = CountryManager.getInstance().getCountryCode();
        // countryCode is recorded when a load starts, not when it succeeds, so any earlier attempt
        // for this country, including a failed one, stops a new load.
        if (StringUtils4.isEqual(countryCode, currentCountry)) {
            AppLog2.warn3(TAG, "load current country loaded");
            return;
        }

        if (loading.get()) {
            AppLog2.warn3(TAG, "load loading");
            return;
        }

        String tabMethod = HomeTabConfig.getInstance().getHomeTab();
        // Phone-pad builds accept Bookstore or Sound as the home tab; other builds accept only
        // Sound.
        if (AppSignatureChecker.isPhonePadVersion()) {
            if (!StringUtils4.isEqual(tabMethod, "Bookstore")
                    && !StringUtils4.isEqual(tabMethod, "Sound")) {
                AppLog2.warn3(TAG, "load, OverseasVersion method not bookstore or sound");
                return;
            }
        } else if (!StringUtils4.isEqual(tabMethod, "Sound")) {
            AppLog2.warn3(TAG, "load, not OverseasVersion method not sound");
            return;
        }

        AppLog2.info3(TAG, "load, start...");
        // catalogs is cleared here so a list from an earlier load cannot be handed out for this
        // request.
        countryCode = currentCountry;
        language = SpUtils.getString("user_sp", "current_language_key");
        loading.set(true);
        selectedTab = tabMethod;
        catalogs = null;
        GetCatalogInfoEvent event = new GetCatalogInfoEvent();
        event.setMethod(tabMethod);
        event.setDataFrom(1003);
        final TabBriefSource tag = new TabBriefSource("TabCatalogDataUtil#load");
        RequestHelper2.request(event, new GetCatalogInfoRequest(),
                new InnerEventListener<GetCatalogInfoEvent, GetCatalogInfoResp>() {
                    @Override
                    public void onComplete(GetCatalogInfoEvent event, GetCatalogInfoResp result) {
                        AppLog2.info3(TAG, "load onComplete");
                        loading.set(false);
                        // A null tab list becomes empty; with no tabs nothing is stored, but the
                        // waiter is still called and the OM101 report still made.
                        List<TabItem3> tabBriefList = CollectionUtils.getNonNullList(result.getTabList());
                        if (CollectionUtils.isEmpty(tabBriefList)) {
                            AppLog2.warn3(TAG, "load onComplete, tabBriefs is empty");
                        } else {
                            forwardCatalogResponse(tag, tabMethod, tabBriefList,
                                    CollectionUtils.getNonNullList(result.getCatalogList()), result.getCatalog());
                        }
                        // The pending waiter runs once and is cleared, so a later load does not
                        // call it again.
                        if (getPendingCallback() != null) {
                            getPendingCallback().callback(null);
                            setPendingCallback(null);
                        }
                        Catalog catalog = result.getCatalog();
                        if (catalog != null) {
                            forwardCompleteOM101(event, catalog, InterfaceType3.DEFAULT_HOME_PAGE);
                        }
                    }

                    @Override
                    public void onError(GetCatalogInfoEvent event, String errorCode, String errorMsg) {
                        AppLog2.error5(TAG, "load onError, ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                        loading.set(false);
                        // On error the waiter is still called with null, the same argument it gets
                        // on success.
                        if (getPendingCallback() != null) {
                            getPendingCallback().callback(null);
                            setPendingCallback(null);
                        }
                        forwardErrorOM101(event, errorCode, errorMsg, InterfaceType3.DEFAULT_HOME_PAGE);
                    }
                });
    }

    public static void forwardCatalogResponse(TabBriefSource tag, String method, List tabBriefList,
                                              List catalogList, Catalog catalog) {
        handleCatalogResponse(tag, method, tabBriefList, catalogList, catalog);
    }

    public static void forwardCompleteOM101(GetCatalogInfoEvent event, Catalog catalog, InterfaceType3 ifType) {
        reportCompleteOM101(event, catalog, ifType);
    }

    public static void forwardErrorOM101(GetCatalogInfoEvent event, String errorCode,
                                         String errorMsg, InterfaceType3 ifType) {
        reportErrorOM101(event, errorCode, errorMsg, ifType);
    }

    /**
     * Publishes the tab list, finds the tab whose method equals método, feeds the catalog list to
     * CatalogListUtils2 under that tab id with the recorded country and language, and stores the
     * list it returns.
     */
    public static void handleCatalogResponse(TabBriefSource tag, String método, @NonNull List<TabItem3> tabBriefList,
                                             List<CatalogItem> catalogList, Catalog catalog) {
        TabBriefUtil2.setTabBriefList(tag, tabBriefList);

        // An empty catalog list or an unmatched tab returns after the tab list is already
        // published, leaving catalogs null.
        if (CollectionUtils.isEmpty(catalogList)) {
            AppLog2.warn3(TAG, "handleResponse catalogBriefs is empty");
            return;
        }

        TabItem3 current = null;
        for (TabItem3 tabBrief : tabBriefList) {
            if (StringUtils4.isEqual(tabBrief.getMethod(), método)) {
                current = tabBrief;
                break;
            }
        }
        if (current == null) {
            AppLog2.warn3(TAG, "handleResponse current is null");
            return;
        }

        CatalogListUtils2.onNetworkData(countryCode, language, current.getTabId(), catalogList);
        List<CatalogItem> selectedCatalogs = CatalogListUtils2.getData(current.getTabId(), true);

        if (CollectionUtils.isEmpty(selectedCatalogs)) {
            AppLog2.warn3(TAG, "handleResponse selectedCatalogs is empty");
            return;
        }
        catalogs = selectedCatalogs;

        // The response's catalog detail is attached to the first item only when the catalog ids
        // match; for example id A against a first item with id A sets it, while id B leaves the
        // item untouched.
        CatalogItem firstCatalogItem = selectedCatalogs.get(0);
        if (catalog != null && firstCatalogItem != null
                && StringUtils4.isEqual(catalog.getCatalogId(), firstCatalogItem.getCatalogId())) {
            firstCatalogItem.setCatalog(catalog);
        }
        AppLog2.info3(TAG, "handleResponse catalogs.size:" + selectedCatalogs.size());
    }

    public static void reportCompleteOM101(GetCatalogInfoEvent event, Catalog catalog, InterfaceType3 ifType) {

        if (event == null) {
            AppLog2.warn3(TAG, "onCompleteReportOM101Event event is empty");
            return;
        }
        if (catalog == null) {
            AppLog2.warn3(TAG, "onCompleteReportOM101Event catalog is empty");
            return;
        }
        if (ifType == null) {
            AppLog2.warn3(TAG, "onCompleteReportOM101Event ifType is empty");
            return;
        }
        // Result code "0" marks success; the URL is the content host plus the event's interface
        // type, and the last flag says whether Sound is the selected tab.
        OM101AnalysisUtil.reportOM101Event(catalog.getCatalogName(), catalog.getCatalogId(), null, event, "0",
                ifType.getIfType(),
                HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType(),
                StringUtils4.isEqual("Sound", TabUtilManage.getTabSelectName()));
    }

    public static void reportErrorOM101(GetCatalogInfoEvent event, String errorCode, String errorMsg, InterfaceType3 ifType) {

        if (event == null) {
            AppLog2.warn3(TAG, "onErrorReportOM101Event event is empty");
            return;
        }
        if (ifType == null) {
            AppLog2.warn3(TAG, "onErrorReportOM101Event event is ifType");
            return;
        }
        // Failure reports use errorCode:errorMsg as the result, for example 500:timeout, and take
        // the catalog id from the event since no catalog is passed.
        OM101AnalysisUtil.reportOM101Event(null, event.getCatalogId(), null, event, errorCode + ":" + errorMsg,
                ifType.getIfType(), HrRequestSdk.getCloudRequestConfig().getUrlReaderContent() + event.getIfType(),
                StringUtils4.isEqual("Sound", TabUtilManage.getTabSelectName()));
    }

    public static AtomicBoolean getLoading() {
        return loading;
    }

    public static ResultCallback11 getPendingCallback() {
        return pendingCallback;
    }

    public static ResultCallback11 setPendingCallback(ResultCallback11 pendingCallback) {
        TabCatalogDataUtil.pendingCallback = pendingCallback;
        return pendingCallback;
    }
}
