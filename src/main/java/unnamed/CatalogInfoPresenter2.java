/*
 * Builds and feeds the adapter list of one catalog page shown by a CatalogInfoFragment. It finds a
 * catalog id when one is missing, loads the first page from cache or network, and turns each
 * column card into sub-adapters chosen by its template code through a chain of helper methods.
 * Later pages are added through a bottom loading adapter that always stays last in the list. The
 * fields pageIndex, adapterCount, loadingMore and pendingPages carry the paging state:
 * applyFirstPage resets them, loadMoreData advances them, and onBottomLoadingCallback drains pages
 * fetched ahead of time before it asks for more. Click handlers built in the constructor open
 * book, reader, advert or column screens and report those jumps, while operation widgets and
 * dialogs are requested once the first page is shown, or later through tryGetOpColumn.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.vlayout.DelegateAdapter.Adapter;
import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v023.FromColumnInfo;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.bookstore.DynamicLayoutManager;
import com.huawei.reader.content.impl.bookstore.cataloglist.CatalogInfoFragment;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.AnnouncementAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BannerAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.Book1Plus3Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.Book3Plus3Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookGrid1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookListAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.ChildrenWatchAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.DoubleBookList1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.DynamicFlowAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.EmptySubAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.Grid1021Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.GridDoubleScrollableSAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.LanternAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.LanternHAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.NewUserTaskAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.PostScrollableAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.PosterCommonAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.RankingMostPopularAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.RankingMultiAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.RankingSingleAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.SingleBookList1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.ThreeLeavesAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.TwoLeavesAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.VipStatusAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.newadapter.NewBookGrid1Or2HorizontalAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.newadapter.NewBookList1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.newadapter.NewColumnTitleAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.LanternViewH;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.PosterCommonLayout;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RankingItemView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.RankingItemView2;
import com.huawei.reader.content.impl.columnmore.BookColumnMoreActivity;
import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.hrcontent.column.adapter.LightReadAdapter;
import com.huawei.reader.hrwidget.view.LanternView;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Catalog;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.http.event.GetCatalogInfoEvent;
import com.huawei.reader.launch.api.push.IPushService;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Uses the inherited add2 to register each catalog and tab request, and calls the inherited
 * cancelAll before every first-page or next-page load.
 */
public class CatalogInfoPresenter2 extends CancelableRegistry {
    private static final String TAG = "Content_CatalogInfoPresenter";

    /**
     * Owning fragment; every view change, cached page and tab or catalog value read by this
     * presenter goes through it.
     */
    private CatalogInfoFragment catalogFragment;

    /**
     * Boxed so that null means the tab setting has not been read yet; needShowOpWidgets2 fills it
     * on first use and reuses it afterwards.
     */
    private Boolean opWidgetsEnabled;

    /**
     * Set when a first page is applied while the fragment is not visible to the user, so the
     * operation widget request can run later; tryGetOpColumn clears it.
     */
    private boolean pendingOpColumn;

    /**
     * Count of pages already loaded, used as the next-page offset multiplier: applyFirstPage sets
     * it to 1 after a normal first page, so the next request asks for offset 6, then 12, and so
     * on.
     */
    private int pageIndex;

    /**
     * Running count of non-title adapters built so far; it is passed in as the starting position
     * for the column cards of the next page.
     */
    private int adapterCount;

    /**
     * True while a next-page request is in flight; loadMoreData returns early while it is set, and
     * each of its callbacks clears it.
     */
    private boolean loadingMore;

    /**
     * Taken from the first page's getDeadline and compared with System.currentTimeMillis;
     * silentRefresh(false) does nothing until that time has passed.
     */
    private long deadline;

    /**
     * Paging footer; appendPageAdapters removes it and adds it back after each new page so it
     * remains the last adapter.
     */
    private BottomLoadingAdapter bottomAdapter;

    /**
     * One pool shared by every DynamicFlowAdapter this presenter creates.
     */
    private ViewRecyclePool viewPool = new ViewRecyclePool();

    /**
     * Pages fetched by a background (forced) load that wait until the bottom loader asks for them;
     * they are taken from index 0 in arrival order.
     */
    private List<CatalogInfo> pendingPages = new ArrayList<>();

    /**
     * Handles the "more" action on column titles; handed to each NewColumnTitleAdapter.
     */
    private TaggedClickHandler<ColumnCard, ColumnConfig> moreActionListener;

    /**
     * Shared by every column adapter through ContentAdapterParams for taps on ordinary items.
     */
    private TaggedClickHandler<ColumnCard, SimpleItem> itemClickListener;

    private TaggedClickHandler<ColumnCard, SimpleItem> trialListener;

    /**
     * Handles taps on ranking rows; set on every ContentAdapterParams.
     */
    private TaggedClickHandler<ColumnCard, BookBriefInfo> rankingItemClickListener;

    /**
     * Builds the bottom loader and the click listeners once, so every adapter built later shares
     * the same instances.
     */
    public CatalogInfoPresenter2(@NonNull CatalogInfoFragment fragment) {
        catalogFragment = fragment;

        // The bottom loader reports that it needs data through onBottomLoadingCallback, which
        // either drains pendingPages or starts a load.
        bottomAdapter = new BottomLoadingAdapter(this::onBottomLoadingCallback);
        bottomAdapter.setBottomPadding(ResUtils.getDimensionPixelSize(R.dimen.reader_padding_xl));
        // The fragment decides whether the footer may still show when there is no more data.
        bottomAdapter.setCanShowIfNoMoreDataFunc(fragment);

        // Item clicks first store the recommendation values for the tapped card and item, then
        // open the target, so the values are already cached when the target screen starts.
        itemClickListener = new TaggedClickHandler<ColumnCard, SimpleItem>() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull ColumnCard entry, @NonNull SimpleItem item) {
                dispatchItemClick(view, entry, item);
            }

            private void dispatchItemClick(@NonNull View view, @NonNull ColumnCard entry, @NonNull SimpleItem item) {
                recordRecommendEvent(entry, item);
                onSimpleItemClick(view, entry, item);
            }
        };

        moreActionListener = new TaggedClickHandler<ColumnCard, ColumnConfig>() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull ColumnCard entry, @NonNull ColumnConfig action) {
                // The more action needs an activity to start the jump; if the fragment is
                // detached, the click is only logged.
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    AppLog2.w(TAG, "actionClickListener onclick activity is null");
                    return;
                }
                // The jump gets the card's source info with no separate column, so buildInfoParams
                // fills the column fields from the card.
                V023Event v023Event = ColumnActionJumpUtil.startJumpToTarget(activity, entry, action,
                        buildInfoParams(entry, null));
                // The fragment's column click handling runs only when the jump produced an event
                // with a non-empty target type.
                if (v023Event != null && StringUtils4.isNotEmpty(v023Event.getToType())) {
                    CatalogInfoFragment.onColumnClick(fragment, entry, v023Event);
                }
            }
        };

        // Trial plays from every column on this page are tagged with the book-store entry point.
        trialListener = new BookTrialListener(V011AndV016EventBase.EntryPoint.BOOK_STORE);

        rankingItemClickListener = new TaggedClickHandler<ColumnCard, BookBriefInfo>() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull ColumnCard entry, @NonNull BookBriefInfo bookBriefInfo) {
                // A card that needs an app update turns the tap into an upgrade prompt and opens
                // nothing.
                if (handleCompatUpdate(entry)) {
                    return;
                }
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    AppLog2.w(TAG, "rankingItemClickListener onclick activity is null");
                    return;
                }
                // Ranking taps record no recommendation values, so any values left from an earlier
                // item click are removed before the book opens.
                ContentCacheManager.getInstance().removeRecommendEventValue();
                BookOpenParams bookOpenParamObj = new BookOpenParams(bookBriefInfo);
                // When shared transitions are supported, the cover of either ranking row type
                // becomes the transition source; other views open without one.
                if (TransitionUtil.isSupportTransition() && view instanceof RankingItemView) {
                    BookCoverView coverView = ((RankingItemView) view).getBookCoverView();
                    bookOpenParamObj.setFromView(coverView);
                } else if (TransitionUtil.isSupportTransition() && view instanceof RankingItemView2) {
                    BookCoverView coverView = ((RankingItemView2) view).getBookCoverView();
                    bookOpenParamObj.setFromView(coverView);
                }
                JumpToTargetDetailUtils.launchToDetailActivity(activity, bookOpenParamObj);
                // The jump is reported as type "3" with the book id and the card's first item, and
                // is skipped when the card has no items.
                if (CollectionUtils.isNotEmpty(entry.getItems())) {
                    reportJump(entry, "3", bookBriefInfo.getBookId(), entry.getItems().get(0));
                }
            }
        };
    }

    /**
     * Second stage of the template chain addColumnAdapters, addAdaptersBookstore,
     * addOtherTemplateAdapters, addRankingAdapters, addBookListAdapter: each stage builds the
     * templates it knows and hands any other code to the next stage, and the last stage returns
     * false for unknown codes. A true result means at least one adapter was appended.
     */
    private boolean addAdaptersBookstore(List<Adapter> adapters, ColumnCard cardEntry, String template,
                                         ContentAdapterParams params) {
        Adapter adapter;
        switch (template) {
            case "1007":
            case "1008": {
                // Most templates put a title adapter, or a spacer when the card has no title, in
                // front of the content adapter.
                addColumnTitle(adapters, cardEntry);
                adapter = new NewBookGrid1Or2HorizontalAdapter(params);
                break;
            }
            case "1009":
            case "1010": {
                addColumnTitle(adapters, cardEntry);
                adapter = new NewBookList1Or2Adapter(params);
                break;
            }
            case "1002":
            case "1017":
            case "1018": {
                addColumnTitle(adapters, cardEntry);
                // The poster ratio depends on the code: 1.96 for "1002", 2.47 for "1017" and 4.7
                // for "1018".
                adapter = new PosterCommonAdapter(params);
                ((PosterCommonAdapter) adapter).setAspectRatio(getPosterAspectRatio(template));
                break;
            }
            case "1003": {
                addColumnTitle(adapters, cardEntry);
                adapter = new TwoLeavesAdapter(params);
                break;
            }
            case "1004":
            case "1025":
            case "1024": {
                addColumnTitle(adapters, cardEntry);
                adapter = new PostScrollableAdapter(params);
                break;
            }
            // This template gets no title or spacer, only its own adapter.
            case "1011": {
                adapter = new ThreeLeavesAdapter(params);
                break;
            }
            case "1012": {
                addColumnTitle(adapters, cardEntry);
                adapter = new Book3Plus3Adapter(params);
                break;
            }
            default:
                return addOtherTemplateAdapters(adapters, cardEntry, template, params);
        }
        // Appended after any title added above, so the title renders first.
        adapters.add(adapter);
        return true;
    }

    /**
     * Used when the fragment has no catalog id: it fetches the tab brief for "Sound" and continues
     * in loadCatalogListForTab.
     */
    private void loadCatalogIdAndFirstPage() {
        AppLog2.i(TAG, "getCatalogIdAndLoadFirstPage");
        add2(TabBriefUtil2.getTabBrief("Sound", this::loadCatalogListForTab));
    }

    /**
     * Reads the first page with cache allowed and data source 1001, unlike the 1003 used by the
     * network and silent loads.
     */
    private void loadFirstPageFromCache() {
        AppLog2.d(TAG, "loadFirstPageFromCache:" + catalogFragment.getCatalogId());
        GetCatalogInfoEvent event = new GetCatalogInfoEvent();
        event.setCatalogId(catalogFragment.getCatalogId());
        event.setDataFrom(1001);
        event.setNeedCache(true);
        add2(CatalogRequestUtils.getCatalogInfo(false, isHomePageCatalog(), event, new CatalogRequestUtils.CatalogCallback() {
            @Override
            public void onSuccess(@NonNull CatalogInfo firstPage) {
                catalogFragment.stopRefresh();
                applyFirstPage(firstPage);
                // A cached page marked as needing refresh triggers a silent refresh that ignores
                // the deadline; that refresh only re-caches the page and does not rebuild the
                // adapters on screen.
                if (firstPage.isNeedRefresh()) {
                    silentRefresh(true);
                }
            }

            // A cache read that fails or reports the catalog deleted falls back to a network load.
            @Override
            public void onCatalogDataError() {
                CatalogInfoPresenter2.this.loadFirstPageFromNetwork();
            }

            @Override
            public void onCatalogDeleted() {
                CatalogInfoPresenter2.this.loadFirstPageFromNetwork();
            }
        }, this));
    }

    private void loadFirstPageFromNetwork() {
        AppLog2.i(TAG, "loadFirstPageFromNetwork:" + catalogFragment.getCatalogInfo().getCatalogName());
        // Offline: content already on screen is kept without any message; only an empty page shows
        // the network error with a retry that restarts the refresh.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            catalogFragment.stopRefresh();
            if (!catalogFragment.isContentEmpty()) {
                return;
            }
            DataStatusLayout dataStatusLayout = catalogFragment.getDataStatusLayout();
            if (dataStatusLayout != null) {
                dataStatusLayout.onNetError(this::startRefreshFromNetError);
            }
            // An empty, offline first show still sends the first-show event so listeners are not
            // left waiting.
            notifyFirstShowIfNeeded();
            return;
        }
        GetCatalogInfoEvent event = new GetCatalogInfoEvent();
        event.setCatalogId(catalogFragment.getCatalogId());
        event.setDataFrom(1003);
        event.setNeedCache(true);
        add2(CatalogRequestUtils.getCatalogInfo(false, isHomePageCatalog(), event, new CatalogRequestUtils.CatalogCallback() {
            @Override
            public void onSuccess(@NonNull CatalogInfo firstPage) {
                AppLog2.i(TAG, "loadFirstPageFromNetwork.onSuccess:" + catalogFragment.getCatalogInfo().getCatalogName());
                catalogFragment.stopRefresh();
                applyFirstPage(firstPage);
            }

            @Override
            public void onCatalogDataError() {
                // If the catalog has no name yet, the page is marked deleted and the refresh
                // indicator is left as is; otherwise the refresh stops and the error state shows
                // only when nothing is displayed.
                if (StringUtils4.isBlank(catalogFragment.getCatalogInfo().getCatalogName())) {
                    catalogFragment.setDeleted(true);
                    AppLog2.i(TAG, "onCatalogDataError catalogData is null");
                    return;
                }
                catalogFragment.stopRefresh();
                if (catalogFragment.isContentEmpty()) {
                    showDataErrorState();
                }
            }

            @Override
            public void onCatalogDeleted() {
                catalogFragment.stopRefresh();
                // The network load passes false to setDeleted here, while a deleted-catalog result
                // from loadMoreData passes true.
                catalogFragment.setDeleted(false);
            }
        }, this));
    }

    /**
     * Clears the shown content, offers a retry that restarts the refresh, and posts a failed data
     * result, which also runs the first-show check.
     */
    private void showDataErrorState() {
        catalogFragment.clearContent();
        DataStatusLayout dataStatusLayout = catalogFragment.getDataStatusLayout();
        if (dataStatusLayout != null) {
            dataStatusLayout.onDataError(this::startRefreshFromDataError);
        }
        postDataGetResult(false);
    }

    /**
     * Fires at most once per catalog: the first-show flag is cleared before the event is posted,
     * and nothing happens while content is present.
     */
    private void notifyFirstShowIfNeeded() {
        if (catalogFragment.getCatalogInfo().isFirstShow() && catalogFragment.isContentEmpty()) {
            catalogFragment.getCatalogInfo().setFirstShow(false);
            catalogFragment.stopRefreshNow();
            EventMessage eventMessage = new EventMessage();
            eventMessage.setAction("catalog_first_show");
            eventMessage.putExtra("CatalogsManager_TabId", catalogFragment.getCatalogInfo().getTabId());
            DefaultHolder.getInstance().getPublisher().post(eventMessage);
        }
    }

    /**
     * Base analytics event given to every column adapter; its page and tab fields come from the
     * fragment's catalog info at build time.
     */
    private V032Event createBaseEvent() {
        V032Event v032Event = new V032Event();
        v032Event.setFromType("1");
        v032Event.setTabId(catalogFragment.getCatalogInfo().getTabId());
        v032Event.setTabName(catalogFragment.getCatalogInfo().getTabName());
        v032Event.setPageId(catalogFragment.getCatalogId());
        v032Event.setPageName(catalogFragment.getCatalogInfo().getCatalogName());
        return v032Event;
    }

    // Op type 5 requests the floating widget, 4 the dialog.
    private void showOperationWidgets() {
        // The push query is tried only when operation widgets are enabled for the tab and the
        // build is not the listen SDK; otherwise the floating widget is requested directly.
        if (needShowOpWidgets2() && !AppSignatureChecker.isListenSDK()) {
            IPushService pushService = ComponentManager.getService(IPushService.class);
            if (pushService != null) {
                // A push message that qualifies replaces the floating widget request; a failed
                // query or a push that does not qualify falls back to requesting the widget.
                pushService.queryPushMsg(new QueryCallback() {
                    @Override
                    public void onQueryFail() {
                        AppLog2.w(TAG, "queryPushMsg onQueryFail");
                        requestOpWidgets(5);
                    }

                    @Override
                    public void onQuerySuccess(int pushId, @NonNull String pushLocation, String pushType, @NonNull String pushGroup,
                                               @NonNull String pushContent, @NonNull PushMsgData msgData) {
                        // type 1 is shown everywhere, type 2 only on phone/pad builds in China
                        if ((pushId == 1 || (AppSignatureChecker.isPhonePadVersion()
                                && CountryManager.getInstance().isChina() && pushId == 2)) && isBookStoreCatalog()) {
                            AppLog2.i(TAG, "queryPushMsg onQuerySuccess showOpWidgets");
                            // The push list cache is filled before the fragment shows the push
                            // content.
                            PushMsgUtils2.initAdvertPushListCache(msgData);
                            catalogFragment.showOpWidgets(pushLocation, pushType, pushGroup, pushContent, msgData);
                        } else {
                            requestOpWidgets(5);
                        }
                    }

                });
            }
        } else {
            requestOpWidgets(5);
        }
        // The dialog request runs on every call, whatever happened with the push query or the
        // widget.
        requestOpWidgets(4);
        // On phone and pad builds the advert push list is refilled; the tab red dot is hidden when
        // that succeeds, and the lantern adapter is refreshed either way.
        if (AppSignatureChecker.isPhonePadVersion()) {
            if (PushMsgUtils2.fillAdvertPushList()) {
                catalogFragment.showOrHideTabRedDot(false);
            }
            catalogFragment.notifyLanternAdapterDataSetChanged();
        }
    }

    /**
     * Appends one next page: a page with no columns only tells the footer there is no more data,
     * and nothing is added.
     */
    private void appendPageAdapters(CatalogInfo catalogInfo) {
        List<ColumnCard> list = catalogInfo.getColumns();
        if (CollectionUtils.isEmpty(list)) {
            bottomAdapter.refreshHasMore(false);
            return;
        }
        // The footer is taken out first and added again after the new adapters, keeping it last in
        // the list.
        catalogFragment.removeAdapter(bottomAdapter);
        List<Adapter> adapters = new ArrayList<>();
        // Cards of this page are numbered from the running adapterCount, so positions continue
        // from the earlier pages.
        buildColumnAdapters(list, adapters, adapterCount);
        // Title adapters are not counted: a page with two titled cards builds [title, content,
        // title, content] and adds 2.
        adapterCount += countNonTitleAdapters(adapters);
        adapters.add(bottomAdapter);
        catalogFragment.addAdapters(adapters);
        bottomAdapter.setHasMoreData(catalogInfo.isHasMore());
    }

    /**
     * A missing tab or an empty tab id goes straight to the error state; otherwise the tab's
     * catalog list is loaded and handled by onCatalogListLoaded.
     */
    private void loadCatalogListForTab(TabItem3 tabItem3) {
        if (tabItem3 == null || StringUtils4.isEmpty(tabItem3.getTabId())) {
            showDataErrorState();
        } else {
            add2(CatalogListUtils2.getCatalogList(tabItem3.getTabId(), catalogItems -> {
                onCatalogListLoaded(tabItem3, catalogItems);
            }));
        }
    }

    /**
     * Returns true when the card's compatibility info asks for an update; the prompt is started
     * here and the caller must then drop the click.
     */
    private boolean handleCompatUpdate(ColumnCard cardEntry) {
        if (cardEntry.getCompatInfo() != null && cardEntry.getCompatInfo().isNeedUpdate()) {
            UpgradeManager.getInstance().checkUpdate(catalogFragment.getContext(), UpgradeManager.UpgradeType.PROMPT, false, null);
            return true;
        }
        return false;
    }

    /**
     * Third stage of the template chain; unknown codes go on to addRankingAdapters.
     */
    private boolean addOtherTemplateAdapters(List<Adapter> adapters, ColumnCard cardEntry, String template,
                                             ContentAdapterParams params) {
        BaseSubAdapter adapter = null;
        switch (template) {
            case "1015": {
                addColumnTitle(adapters, cardEntry);
                adapter = new Book1Plus3Adapter(params);
                ((Book1Plus3Adapter) adapter).setAspectRatio(2.47f);
                break;
            }
            case "1021": {
                addColumnTitle(adapters, cardEntry);
                adapter = new Grid1021Adapter(params);
                break;
            }
            case "1022": {
                adapter = new AnnouncementAdapter(params);
                break;
            }
            case "1028":
            case "1030": {
                addColumnTitle(adapters, cardEntry);
                // "1028" builds the single-column form and "1030" the other form of the same
                // adapter.
                boolean isSingleColumnList = StringUtils4.isEqual(template, "1028");
                adapter = new SingleBookList1Or2Adapter(isSingleColumnList, params);
                break;
            }
            case "1029":
            case "1031": {
                addColumnTitle(adapters, cardEntry);
                boolean isSingleColumnList = StringUtils4.isEqual(template, "1029");
                adapter = new DoubleBookList1Or2Adapter(isSingleColumnList, params);
                break;
            }
            case "1023": {
                // The adapter is told whether the previous adapter in the list is also a
                // LanternHAdapter, so back-to-back lantern rows can be laid out together; this
                // template gets no title.
                boolean lastAdapterLantern = adapters.size() > 0 && adapters.get(adapters.size() - 1) instanceof LanternHAdapter;
                adapter = new LanternHAdapter(params, CatalogLayoutUtils.getEdgePadding()).setLastIsLantern(lastAdapterLantern);
                break;
            }
            case "1026":
            case "1027":
                addColumnTitle(adapters, cardEntry);
                // The boolean flag is true only for "1026".
                adapter = new GridDoubleScrollableSAdapter(params, "1026".equals(template));
                break;
            default:
                return addRankingAdapters(adapters, cardEntry, template, params);
        }
        adapters.add(adapter);
        return true;
    }

    /**
     * Returns false when the advert action type is "4", "5" or "10"; returns true for any other
     * type and also when the advert has no action.
     */
    private boolean shouldJumpBack(Advert advert) {
        AdvertAction advertAction = AdvertJumpUtils.getAdvertAction(advert);
        if (advertAction != null) {
            String actionType = advertAction.getActionType();
            return !StringUtils4.isEqual(actionType, "4")
                    && !StringUtils4.isEqual(actionType, "5")
                    && !StringUtils4.isEqual(actionType, "10");
        }
        return true;
    }

    /**
     * Fourth stage: maps "1040" to the single ranking, "1042" to the most-popular ranking and
     * "1041" to the multi ranking adapter; other codes go on to addBookListAdapter.
     */
    private boolean addRankingAdapters(List<Adapter> adapters, ColumnCard cardEntry, String template,
                                       ContentAdapterParams params) {
        int mode;
        switch (template) {
            case "1040":
                mode = 0;
                break;
            case "1041":
                mode = 2;
                break;
            case "1042":
                mode = 1;
                break;
            default:
                mode = -1;
                break;
        }
        BaseSubAdapter adapter;
        switch (mode) {
            case 0: {
                // The title's more action is pointed at the ranking of the first item, but only
                // when a real title was added; the cast expects that item to be a SimpleItem, and
                // addColumnAdapters has already ensured the list is not empty.
                if (addColumnTitle(adapters, cardEntry)) {
                    ColumnConfig actionConfig = cardEntry.getMoreAction();
                    if (actionConfig != null) {
                        actionConfig.setRanking(((SimpleItem) params.getItems().get(0)).getRanking());
                    }
                }
                adapter = new RankingSingleAdapter(params);
                break;
            }
            case 1: {
                AppLog2.i(TAG, "addAdaptersOther2: Ranking Featured");
                if (addColumnTitle(adapters, cardEntry)) {
                    ColumnConfig actionConfig = cardEntry.getMoreAction();
                    if (actionConfig != null) {
                        actionConfig.setRanking(((SimpleItem) params.getItems().get(0)).getRanking());
                    }
                }
                adapter = new RankingMostPopularAdapter(params);
                break;
            }
            case 2: {
                // The same holder object goes to both the title's more action and the adapter, so
                // the action reads whatever ranking the adapter stores in it.
                DataHolder2<Ranking> selectIpg = new DataHolder2<>();
                if (addColumnTitle(adapters, cardEntry)) {
                    ColumnConfig actionConfig = cardEntry.getMoreAction();
                    if (actionConfig != null) {
                        actionConfig.setSelectedRanking(selectIpg);
                    }
                }
                adapter = new RankingMultiAdapter(params, selectIpg);
                break;
            }
            default:
                return addBookListAdapter(adapters, cardEntry, template, params);
        }
        adapters.add(adapter);
        return true;
    }

    /**
     * Last stage of the template chain: only "1046" is built here, and any other code is logged
     * and returns false, so the card adds nothing and is not counted.
     */
    private boolean addBookListAdapter(List<Adapter> adapters, ColumnCard cardEntry, String template,
                                       ContentAdapterParams params) {
        int mode;
        switch (template) {
            case "1046":
                mode = 0;
                break;
            default:
                mode = -1;
                break;
        }
        BaseSubAdapter adapter;
        switch (mode) {
            case 0: {
                addColumnTitle(adapters, cardEntry);
                adapter = new BookListAdapter(params);
                break;
            }
            default: {
                AppLog2.w(TAG, "addAdaptersOther4 unsupported template:" + template);
                return false;
            }
        }
        adapters.add(adapter);
        return true;
    }

    /**
     * Op type 4 shows the dialog; any other value shows the floating widget.
     */
    private void showWidgetOrDialog(int opType, Advert advert, DialogPendentRequestBean dialogPendentRequestBean) {
        if (opType == 4) {
            catalogFragment.showOpDialog(advert, dialogPendentRequestBean);
        } else {
            catalogFragment.showOpWidgets(advert, dialogPendentRequestBean);
        }
    }

    /**
     * Builds the request bean for the given position and passes the result, together with that
     * same position, to showWidgetOrDialog.
     */
    private void requestOpWidgets(int adReqPosition) {
        AdvertRequestFlow.startFlow(buildWidgetRequestBean(adReqPosition), (advert, dialogPendentRequestBean) -> {
            showWidgetOrDialog(adReqPosition, advert, dialogPendentRequestBean);
        });
    }

    /**
     * Retry handler for the data error view; the unused Void parameter only matches the callback
     * type.
     */
    private void startRefreshFromDataError(Void aVoid) {
        catalogFragment.startRefresh();
    }

    /**
     * Retry handler for the network error view; it does the same as the data error retry.
     */
    private void startRefreshFromNetError(Void aVoid) {
        catalogFragment.startRefresh();
    }

    /**
     * Chooses the target from the item's content: book info opens the book, an advert runs the
     * advert jump and returns, and a column opens the column list page. The book branch does not
     * return, so an item carrying both book info and an advert opens the book and then runs the
     * advert jump.
     */
    private void onSimpleItemClick(@NonNull View view, ColumnCard cardEntry, SimpleItem simpleItem) {
        Activity activity = ActivityWindowUtils.findActivity(view.getContext());
        if (activity == null) {
            AppLog2.w(TAG, "onSimpleItemClick, activity is null");
            return;
        }
        if (handleCompatUpdate(cardEntry)) {
            return;
        }
        BookBriefInfo bookBriefInfo = simpleItem.getBookBriefInfo();
        if (bookBriefInfo != null) {
            this.openBookDetail(bookBriefInfo, cardEntry, simpleItem, activity, view);
        }
        Advert advert = simpleItem.getAdvert();
        if (advert != null) {
            // Lantern views also consume the matching push entry before the advert jump.
            if ((view instanceof LanternView) || (view instanceof LanternViewH)) {
                onPushAdvertClick(view, cardEntry, advert);
            }
            AppLog2.i(TAG, "onClickItem is advert, start jump");
            AdvertReportParams advertReportParam = new AdvertReportParams(advert, cardEntry, simpleItem, catalogFragment.getCatalogId());
            advertReportParam.setFromView(view);
            advertReportParam.setDownloadFromType(V011AndV016EventBase.EntryPoint.BOOK_STORE);
            advertReportParam.setTabId(catalogFragment.getCatalogInfo().getTabId());
            advertReportParam.setTabName(catalogFragment.getCatalogInfo().getTabName());
            advertReportParam.setTabMethod(catalogFragment.getCatalogInfo().getTabMethod());

            // Reporting happens only when the jump returns exactly two values and the first is not
            // "1"; those two values become the report type and the report's value.
            String[] actionTypes = AdvertJumpUtils.startJumpToTarget(activity, advertReportParam, true);
            if (actionTypes.length == 2 && !StringUtils4.isEqual(actionTypes[0], "1")) {
                reportJump(cardEntry, actionTypes[0], actionTypes[1], simpleItem);
            }
            return;
        }
        // Column items open the column list with source info taken from the card.
        Column cardColumn = simpleItem.getColumn();
        if (cardColumn != null) {
            BookColumnMoreActivity.startActivity(activity, cardColumn.getColumnId(), cardColumn.getColumnName(),
                    buildInfoParams(cardEntry, null));
            return;
        }
        AppLog2.w(TAG, "clickItem not case target");
    }

    /**
     * Hides the lantern's red dot, then removes the push matching this card id and advert id. Only
     * when such a push existed does it report the click, delete the push by task id, clear the
     * desktop badge, hide the tab dot, run the operation widget requests again and, unless the
     * advert action is type "4", "5" or "10", jump back.
     */
    private void onPushAdvertClick(View lantern, ColumnCard cardEntry, Advert advert) {
        if (lantern instanceof LanternView) {
            ((LanternView) lantern).setRedDotVisibility(false);
        } else if (lantern instanceof LanternViewH) {
            ((LanternViewH) lantern).setRedDotVisibility(false);
        }
        PushMsgData pushMsgData = PushMsgUtils2.removePush(cardEntry.getId(), advert.getAdvertId());
        if (pushMsgData != null) {
            PushReporter.reportPush(PushReportType.PUSH_CLICK, ShowPosition.OPERA, pushMsgData);
            PushMsgUtils2.delete(pushMsgData.getTaskId());
            AppBadgeUtils.getInstance().clearDesktopRedDotNum(PushType.COMPEL_PUSH);
            catalogFragment.showOrHideTabRedDot(false);
            reloadPushMsgAndShow();
            if (shouldJumpBack(advert)) {
                catalogFragment.jumpBackAction(pushMsgData);
            }
        }
    }

    /**
     * Fetches the first page again only to store it with cacheFirstPage; the adapters on screen
     * are left unchanged. The deadline check is skipped when ignoreDeadline is true.
     */
    private void silentRefresh(boolean ignoreDeadline) {
        if (!ignoreDeadline && System.currentTimeMillis() < deadline) {
            AppLog2.d(TAG, "silent refresh first page abort: not deadline");
            return;
        }
        // With no network the refresh is just logged and skipped.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "silentRefreshFirstPage no network");
            return;
        }
        AppLog2.d(TAG, "silent refresh first page");
        GetCatalogInfoEvent event = new GetCatalogInfoEvent();
        event.setCatalogId(catalogFragment.getCatalogId());
        event.setDataFrom(1003);
        event.setNeedCache(true);
        add2(CatalogRequestUtils.getCatalogInfo(false, isHomePageCatalog(), event, new CatalogRequestUtils.CatalogCallback() {
            @Override
            public void onSuccess(@NonNull CatalogInfo firstPage) {
                catalogFragment.cacheFirstPage(firstPage);
            }

            @Override
            public void onCatalogDataError() {
                AppLog2.w(TAG, "silent refresh fail");
            }

            @Override
            public void onCatalogDeleted() {
                catalogFragment.setDeleted(false);
            }
        }, this));
    }

    /**
     * Shows a new first page: stores its deadline, caches it, and resets pageIndex, pendingPages
     * and loadingMore before building anything, so older paging state cannot mix with the new
     * page.
     */
    private void applyFirstPage(CatalogInfo firstPage) {
        deadline = firstPage.getDeadline();
        catalogFragment.cacheFirstPage(firstPage);
        pageIndex = 0;
        pendingPages.clear();
        loadingMore = false;
        List<ColumnCard> columns = firstPage.getColumns();
        // A page with no columns shows the error state, and pageIndex stays 0.
        if (CollectionUtils.isEmpty(columns)) {
            showDataErrorState();
            return;
        }
        postDataGetResult(true);
        catalogFragment.updateCatalogName(firstPage.getCatalogName());
        List<Adapter> adapters = new ArrayList<>();
        // A light-read first column replaces the whole page with that single adapter and returns
        // early: there is no footer, pageIndex stays 0, and no operation widgets are requested.
        LightReadAdapter lightReadAdapter = createLightReadAdapter(columns.get(0));
        if (lightReadAdapter != null) {
            adapters.add(lightReadAdapter);
            catalogFragment.setAdapters(adapters);
            catalogFragment.setIsLightReadPage(true);
            return;
        }
        catalogFragment.setIsLightReadPage(false);
        // Reset before building so the first card gets position 0.
        adapterCount = 0;
        buildColumnAdapters(columns, adapters, adapterCount);
        adapterCount += countNonTitleAdapters(adapters);
        // The footer takes the page's has-more flag before it is added last.
        bottomAdapter.setHasMoreData(firstPage.isHasMore());
        adapters.add(bottomAdapter);
        catalogFragment.setAdapters(adapters);
        // Now 1, so the next load asks for offset 6.
        pageIndex++;
        // Operation widgets are requested only while the fragment is visible; otherwise the
        // request is parked for tryGetOpColumn.
        if (catalogFragment.isVisibleToUser()) {
            showOperationWidgets();
        } else {
            pendingOpColumn = true;
        }
        // Starts a background fetch of the next page right away when the footer says more data
        // exists and it is not already loading.
        tryLoadMoreData();
    }

    /**
     * Reads the tab's setting once and caches it in opWidgetsEnabled for later calls.
     */
    private boolean needShowOpWidgets2() {
        if (opWidgetsEnabled == null) {
            opWidgetsEnabled = catalogFragment.getCatalogInfo().needShowOpWidgets();
        }
        return opWidgetsEnabled;
    }

    /**
     * Collects the card's id, card algorithm id and experiment, then the item's algorithm id and
     * experiment; an item experiment replaces the card's.
     */
    private void recordRecommendEvent(ColumnCard cardEntry, SimpleItem simpleItem) {
        RecommendEventValue recommendEventValue = new RecommendEventValue();
        if (cardEntry != null) {
            if (StringUtils4.isNotBlank(cardEntry.getId())) {
                recommendEventValue.setId(cardEntry.getId());
            }
            if (StringUtils4.isNotBlank(cardEntry.getAlgId())) {
                recommendEventValue.setColumnAid(cardEntry.getAlgId());
            }
            if (StringUtils4.isNotBlank(cardEntry.getExperiment())) {
                recommendEventValue.setExptId(cardEntry.getExperiment());
            }
        }
        // The cache is touched only when an item is given: the value is stored if any of aid,
        // experiment or column aid is set, and removed otherwise; the id alone does not count.
        if (simpleItem != null) {
            if (StringUtils4.isNotBlank(simpleItem.getAlgId())) {
                recommendEventValue.setAid(simpleItem.getAlgId());
            }
            if (StringUtils4.isNotBlank(simpleItem.getExperiment())) {
                recommendEventValue.setExptId(simpleItem.getExperiment());
            }
            if (StringUtils4.isNotBlank(recommendEventValue.getAid()) || StringUtils4.isNotBlank(recommendEventValue.getExptId())
                    || StringUtils4.isNotBlank(recommendEventValue.getColumnAid())) {
                ContentCacheManager.getInstance().addRecommendEventValue(recommendEventValue);
            } else {
                ContentCacheManager.getInstance().removeRecommendEventValue();
            }
        }
    }

    /**
     * Posts the data result for the audio float bar together with the catalog position, then runs
     * the first-show check.
     */
    private void postDataGetResult(boolean isDataGetResult) {
        AppLog2.i(TAG, "onDataGetResult : " + isDataGetResult);
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("Audio_float_bar_data_get_result_action");
        eventMessage.putExtra("Audio_float_bar_data_get_result", isDataGetResult);
        eventMessage.putExtra("Audio_float_bar_catalog_position", catalogFragment.getCatalogInfo().getPosition());
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
        notifyFirstShowIfNeeded();
    }

    /**
     * Every jump report carries the fragment's catalog info along with the card, item, type and
     * value.
     */
    private void reportJump(ColumnCard cardEntry, String type, String av, SimpleItem item) {
        CatalogV023Reporter.reportV023(catalogFragment.getCatalogInfo(), cardEntry, item, type, av);
    }

    /**
     * Counts every adapter except NewColumnTitleAdapter; EmptySubAdapter spacers and special
     * adapters are counted too.
     */
    private int countNonTitleAdapters(List<Adapter> adapters) {
        int adapterCount = 0;
        for (Adapter adapter : adapters) {
            if (!(adapter instanceof NewColumnTitleAdapter)) {
                adapterCount++;
            }
        }
        return adapterCount;
    }

    /**
     * Any code other than "1002" or "1017" gets 4.7; in this class that is only "1018".
     */
    private float getPosterAspectRatio(String template) {
        if (StringUtils4.isEqual(template, "1002")) {
            return 1.96f;
        } else if (StringUtils4.isEqual(template, "1017")) {
            return 2.47f;
        }
        return 4.7f;
    }

    /**
     * Prefers a page already fetched in the background: it appends that page and prefetches the
     * next one; with none waiting, it starts a foreground load that shows toasts on failure.
     */
    private void onBottomLoadingCallback(Void aVoid) {
        AppLog2.d(TAG, "bottomLoadingAdapter.callback");
        if (pendingPages.isEmpty()) {
            loadMoreData();
        } else {
            appendPageAdapters(pendingPages.remove(0));
            tryLoadMoreData();
        }
    }

    /**
     * False when there is no fragment, so the push check cannot dereference it.
     */
    private boolean isBookStoreCatalog() {
        return catalogFragment != null && catalogFragment.getCatalogInfo().isBookStore();
    }

    /**
     * Builds the analytics event for a light-read column. Positions are 1-based, so tab position 0
     * becomes "1", and the column position is catalogPos + 1.
     */
    private V023Event createV023Event(Column column) {
        V023Event v023Event = new V023Event();
        TabInfo tabInfo = catalogFragment.getCatalogInfo();
        v023Event.setFromType("1");
        v023Event.setFromTabID(tabInfo.getTabId());
        if (tabInfo.getTabPosition() != null) {
            v023Event.setFromTabPos(String.valueOf(tabInfo.getTabPosition() + 1));
        }
        v023Event.setFromColumeID(column.getColumnId());
        v023Event.setFromColumeName(column.getColumnName());
        v023Event.setFromColumePos(String.valueOf(column.getCatalogPos() + 1));
        v023Event.setFromPageID(tabInfo.getCatalogId());
        v023Event.setFromPageName(tabInfo.getCatalogName());
        if (tabInfo.getPosition() != null) {
            v023Event.setFromPagePos(String.valueOf(tabInfo.getPosition() + 1));
        }
        // Column info is added as JSON only when the column has an algorithm id, which fills both
        // aid and column aid with position 1.
        if (StringUtils4.isNotEmpty(column.getAlgId())) {
            FromColumnInfo columnInfo = new FromColumnInfo();
            columnInfo.setCType("1");
            columnInfo.setAid(column.getAlgId());
            columnInfo.setColumnAid(column.getAlgId());
            columnInfo.setExperiment(column.getExperiment());
            columnInfo.setPos(1);
            v023Event.setFromColumeInfo(JsonUtil2.toJson(columnInfo));
        }
        return v023Event;
    }

    private boolean isHomePageCatalog() {
        return catalogFragment != null && catalogFragment.getCatalogInfo().isHomePage();
    }

    /**
     * Source info for jumps: the tab and page fields always come from the fragment; the column
     * fields come from the card when one is given, otherwise from the column, and when both are
     * null only the tab and page fields are set. Returns null without a fragment.
     */
    private FromInfoParams buildInfoParams(ColumnCard cardEntry, Column column) {
        if (catalogFragment == null) {
            AppLog2.e(TAG, "getCurrentInfoParams fails, fragment is null.");
            return null;
        }
        TabInfo tabInfo = catalogFragment.getCatalogInfo();
        FromInfoParams fromInfoParams = new FromInfoParams();
        fromInfoParams.setFromTabID(tabInfo.getTabId());
        if (tabInfo.getTabPosition() != null) {
            fromInfoParams.setFromTabPos(String.valueOf(tabInfo.getTabPosition() + 1));
        }
        fromInfoParams.setFromPageID(tabInfo.getCatalogId());
        fromInfoParams.setFromPageName(tabInfo.getCatalogName());
        if (tabInfo.getPosition() != null) {
            fromInfoParams.setFromPagePos(String.valueOf(tabInfo.getPosition() + 1));
        }
        String experiment;
        if (cardEntry != null) {
            fromInfoParams.setFromColumnId(cardEntry.getId());
            fromInfoParams.setFromColumnName(cardEntry.getTitle());
            // Card positions are stored 0-based and reported 1-based, so position 4 becomes "5".
            fromInfoParams.setFromColumnPos(String.valueOf(cardEntry.getPosition() + 1));
            fromInfoParams.setAlgId(cardEntry.getAlgId());
            experiment = cardEntry.getExperiment();
        } else {
            if (column == null) {
                return fromInfoParams;
            }
            fromInfoParams.setFromColumnId(column.getColumnId());
            fromInfoParams.setFromColumnName(column.getColumnName());
            // A bare column has no position of its own, so "1" is used.
            fromInfoParams.setFromColumnPos(String.valueOf(1));
            fromInfoParams.setAlgId(column.getAlgId());
            experiment = column.getExperiment();
        }
        fromInfoParams.setExperiment(experiment);
        return fromInfoParams;
    }


    /**
     * Only template "3201" can become a light-read page. Items are split into top and other lists,
     * and a single item without a recommended item cancels the whole light-read page, so the
     * caller builds normal adapters instead.
     */
    private LightReadAdapter createLightReadAdapter(ColumnCard cardEntry) {
        if ("3201".equals(cardEntry.getTemplate())) {
            List<ContentBean> topList = new ArrayList<>();
            List<ContentBean> otherList = new ArrayList<>();
            List<SimpleItem> simpleList = cardEntry.getItems();
            if (CollectionUtils.isNotEmpty(simpleList)) {
                for (SimpleItem simpleItem : simpleList) {
                    ContentBean itemEntry = simpleItem.getContentRecommendedItem();
                    if (itemEntry == null) {
                        AppLog2.w(TAG, "onFirstDataSuccess, light read recommendedItem is null");
                        return null;
                    }
                    if (simpleItem.isTopItem()) {
                        topList.add(itemEntry);
                    } else {
                        otherList.add(itemEntry);
                    }
                }
            }
            // The parser may also return null, which has the same result as unsupported items.
            LightReadAdapter lightReadAdapter = LightReadApi.parseLightColumn(catalogFragment.getCatalogId(),
                    cardEntry.getTemplate(), cardEntry.getId(), topList, otherList);
            if (lightReadAdapter != null) {
                Column column = new Column();
                column.setColumnId(cardEntry.getId());
                column.setColumnName(cardEntry.getTitle());
                column.setAlgId(cardEntry.getAlgId());
                TabInfo tabInfo = catalogFragment.getCatalogInfo();
                CatalogTabInfo catalogTabInfo = new CatalogTabInfo();
                catalogTabInfo.setTabId(tabInfo.getTabId());
                catalogTabInfo.setTabName(tabInfo.getTabName());
                catalogTabInfo.setTabPosition(tabInfo.getTabPosition());
                catalogTabInfo.setTabMethod(tabInfo.getTabMethod());
                catalogTabInfo.setCatalogId(tabInfo.getCatalogId());
                catalogTabInfo.setCatalogName(tabInfo.getCatalogName());
                // An unknown catalog position is passed as -1.
                catalogTabInfo.setCatalogPosition(tabInfo.getPosition() == null ? -1 : tabInfo.getPosition());
                V023Event v023Event = createV023Event(column);
                catalogTabInfo.setV023Event(v023Event);
                catalogTabInfo.setColumn(column);
                lightReadAdapter.setLightReadParams(catalogTabInfo);
                return lightReadAdapter;
            }
        }
        return null;
    }

    /**
     * Opens a book from a normal item and reports the jump as type "3" with the book id.
     */
    private void openBookDetail(BookBriefInfo bookBriefInfo, ColumnCard cardEntry, SimpleItem item,
                                Activity activity, View view) {
        BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
        bookOpenParams.setFromInfoParams(buildInfoParams(cardEntry, null));
        // The shared transition is used only when the fragment's navigation bar height equals the
        // current one; the cover view is taken from book item views, while poster item views are
        // used whole.
        if (TransitionUtil.isSupportTransition() && catalogFragment.getNavigationBarHeight() == NavigationBarUtils.getInstance().getNavigationBarHeight()) {
            if (view instanceof BookItemViewH) {
                BookCoverView coverView = ((BookItemViewH) view).getBookCoverView();
                bookOpenParams.setFromView(coverView);
            } else if (view instanceof BookItemViewV) {
                BookCoverView coverView = ((BookItemViewV) view).getBookCoverView();
                bookOpenParams.setFromView(coverView);
            } else if (view instanceof PostScrollableAdapter.ItemView || view instanceof PosterCommonLayout.ItemView) {
                bookOpenParams.setFromView(view);
            }
        }
        // Type "1" books on cards that enter the reader go straight to the reader, with the source
        // marked as coming from book detail; all others open the detail page.
        if ("1".equals(bookBriefInfo.getBookType()) && cardEntry.enterReader()) {
            FromInfoParams fromInfoParams = bookOpenParams.getFromInfoParams();
            if (fromInfoParams != null) {
                fromInfoParams.setFromBookDetail(true);
            }
            JumpToTargetDetailUtils.launchToReaderActivity(activity, bookOpenParams);
        } else {
            JumpToTargetDetailUtils.launchToDetailActivity(activity, bookOpenParams);
        }
        reportJump(cardEntry, "3", bookBriefInfo.getBookId(), item);
    }

    /**
     * Only the first catalog of the tab is used; an empty list or an empty id shows the error
     * state.
     */
    private void onCatalogListLoaded(TabItem3 tabItem3, List<CatalogItem> catalogItems) {
        CatalogItem catalogItem = CollectionUtils.isEmpty(catalogItems) ? null : catalogItems.get(0);
        if (catalogItem == null || StringUtils4.isEmpty(catalogItem.getCatalogId())) {
            showDataErrorState();
            return;
        }
        catalogFragment.updateCatalogInfo(tabItem3, catalogItem);
        // After the fragment is updated with the tab and catalog, loadFirstPage runs again and
        // picks its path from the updated catalog info.
        loadFirstPage();
    }

    /**
     * Turns each card into adapters. The adapterCount parameter is a local copy that rises by one
     * per card that produced adapters, giving the next card its position; the caller updates the
     * field afterwards with countNonTitleAdapters.
     */
    private void buildColumnAdapters(List<ColumnCard> list, List<Adapter> adapters, int adapterCount) {
        for (ColumnCard cardEntry : list) {
            // Templates "1043", "1044" and "1045" add one fixed adapter with no title and do not
            // need items.
            if (StringUtils4.isEqual("1043", cardEntry.getTemplate())) {
                adapters.add(new ChildrenWatchAdapter());
            } else if (StringUtils4.isEqual("1044", cardEntry.getTemplate())) {
                // The VIP status card is dropped entirely, position included, when the config does
                // not support VIP.
                if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
                    continue;
                }
                adapters.add(new VipStatusAdapter());
            } else if (StringUtils4.isEqual("1045", cardEntry.getTemplate())) {
                adapters.add(new NewUserTaskAdapter(catalogFragment));
            } else if (!addColumnAdapters(adapters, cardEntry, adapterCount)) {
                continue;
            }
            adapterCount++;
        }
    }

    /**
     * Adds a title adapter wired to the more action when the card has a title and returns true;
     * otherwise it adds a spacer of margin_l height and returns false, which the ranking stages
     * use to decide whether a more action exists.
     */
    private boolean addColumnTitle(List<Adapter> adapters, ColumnCard cardEntry) {
        if (!StringUtils4.isEmpty(cardEntry.getTitle())) {
            adapters.add(new NewColumnTitleAdapter(null, true, moreActionListener, cardEntry));
            return true;
        }
        adapters.add(new EmptySubAdapter(ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_l)));
        return false;
    }

    /**
     * First stage of the template chain. Returns false for a card with no items; otherwise it
     * stores the running position on the card and builds the shared params for every adapter of
     * the card.
     */
    private boolean addColumnAdapters(List<Adapter> adapters, ColumnCard cardEntry, int adapterCount) {
        List<SimpleItem> simpleItems = cardEntry.getItems();
        if (simpleItems == null || simpleItems.isEmpty()) {
            return false;
        }
        cardEntry.setPosition(adapterCount);
        ContentAdapterParams params = new ContentAdapterParams(catalogFragment.getVisibilitySource(), cardEntry, simpleItems, itemClickListener);
        params.setLayoutSizer(catalogFragment);
        params.setTrialListener(trialListener);
        params.setRankingItemClickListener(rankingItemClickListener);
        params.setBaseEvent(createBaseEvent());
        params.setScreenParamsCache(catalogFragment);
        String template = cardEntry.getTemplate();
        // A dynamic layout for the template, when available, takes precedence over every built-in
        // template.
        if (addDynamicAdapters(adapters, cardEntry, params, template)) {
            return true;
        }
        int mode;
        switch (template) {
            case "1000":
                mode = 0;
                break;
            case "1001":
                mode = 2;
                break;
            case "1005":
                mode = 3;
                break;
            case "1006":
                mode = 4;
                break;
            case "1016":
                mode = 1;
                break;
            default:
                mode = -1;
                break;
        }
        BaseSubAdapter.SimpleSubAdapter adapter = null;
        switch (mode) {
            case 0:
            case 1: {
                // Banner ratio is 1.7 for "1000" and 2.33 for "1016".
                adapter = new BannerAdapter(params, StringUtils4.isEqual(template, "1000")
                        ? 1.7f
                        : 2.33f);
                break;
            }
            case 2: {
                // Same consecutive-lantern check as for LanternHAdapter, here against
                // LanternAdapter.
                boolean lastAdapterLantern = adapters.size() > 0 && adapters.get(adapters.size() - 1) instanceof LanternAdapter;
                adapter = new LanternAdapter(params).setLastIsLantern(lastAdapterLantern);
                break;
            }
            case 3:
            case 4: {
                addColumnTitle(adapters, cardEntry);
                // "1005" builds the vertical grid and "1006" the other form.
                boolean isVertical = StringUtils4.isEqual(template, "1005");
                adapter = new BookGrid1Or2Adapter(isVertical, params);
                break;
            }
            default:
                return addAdaptersBookstore(adapters, cardEntry, template, params);
        }
        adapters.add(adapter);
        return true;
    }

    /**
     * Needs the config switch, an attached activity and a non-empty section list for this
     * template; if any is missing it returns false and the built-in templates are tried.
     */
    private boolean addDynamicAdapters(List<Adapter> adapters, ColumnCard cardEntry, ContentAdapterParams params, String template) {
        boolean isSupportDynamic = ConfigManager.getInstance().getCustomConfig().isSupportDynamicLayout();
        AppLog2.i(TAG, "addAdapterUseDynamic, isSupport:" + isSupportDynamic);
        if (!isSupportDynamic) {
            return false;
        }
        if (catalogFragment.getActivity() != null) {
            List<LineSection> lineSections = DynamicLayoutManager.getInstance().getDynamicColumns(template, LineSection.class);
            if (CollectionUtils.isNotEmpty(lineSections)) {
                addColumnTitle(adapters, cardEntry);
                adapters.add(new DynamicFlowAdapter(catalogFragment.getActivity(), params, lineSections, viewPool));
                AppLog2.i(TAG, "addAdapterUseDynamic, use dynamic:" + template);
                return true;
            }
        }
        return false;
    }

    /**
     * Tabs whose method is "Bookstore" use the book-store tag and book-city popup types; all other
     * tabs use the audio tag and listening-channel types. Position 4 picks the popup type and any
     * other position the float type.
     */
    public DialogPendentRequestBean buildWidgetRequestBean(int adReqPosition) {
        DialogPendentRequestBean bean = new DialogPendentRequestBean("Bookstore".equals(catalogFragment.getCatalogInfo().getTabMethod())
                ? DialogPendentRequestBean.OpTag.BOOK_STORE : DialogPendentRequestBean.OpTag.AUDIO);
        bean.setTabId(catalogFragment.getCatalogInfo().getTabId());
        bean.setCatalogId(catalogFragment.getCatalogInfo().getCatalogId());
        bean.setContentType(OpColumnsManager.ContentType.CONTENT_TYPE_CATALOG.getValue());
        bean.setContentId(catalogFragment.getCatalogInfo().getCatalogId());
        bean.setOpType(adReqPosition);
        PopupType popType;
        if (adReqPosition == 4) {
            popType = "Bookstore".equals(catalogFragment.getCatalogInfo().getTabMethod())
                    ? PopupType.BOOK_CITY_POP : PopupType.LISTENING_CHANNEL_POP;
        } else {
            popType = "Bookstore".equals(catalogFragment.getCatalogInfo().getTabMethod())
                    ? PopupType.BOOK_CITY_FLOAT : PopupType.LISTENING_CHANNEL_FLOAT;
        }
        bean.setPopType(popType);
        return bean;
    }

    /**
     * Reports whether a next-page request is in flight.
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Picks one of three first-page paths after calling cancelAll: no catalog id resolves it
     * first, an empty page reads the cache, and a page with content reloads from the network and
     * refreshes the new-user task info.
     */
    public void loadFirstPage() {
        AppLog2.d(TAG, "loadFirstPage:" + catalogFragment.getCatalogId());
        cancelAll();
        if (TextUtils.isEmpty(catalogFragment.getCatalogId())) {
            loadCatalogIdAndFirstPage();
        } else if (catalogFragment.isContentEmpty()) {
            loadFirstPageFromCache();
        } else {
            loadFirstPageFromNetwork();
            NewUserGuideManager.getInstance().refreshTaskInfo();
        }
    }

    public void loadMoreData() {
        loadMoreData(false);
    }

    /**
     * forceLoad marks a background prefetch: it suppresses toasts, and its result waits in
     * pendingPages unless the footer is already showing its loading state.
     */
    public void loadMoreData(boolean forceLoad) {
        // Only one next-page request runs at a time; a second call while loading is logged and
        // ignored.
        if (loadingMore) {
            AppLog2.w(TAG, "loadMoreData isLoadingMore");
            return;
        }
        catalogFragment.stopRefreshNow();
        cancelAll();
        if (!NetworkChangeMonitor.isNetworkConn()) {
            // Offline sets the footer to load-failed, and a toast appears only for a foreground
            // load.
            bottomAdapter.setLoadFail();
            if (!forceLoad) {
                ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            }
            return;
        }
        loadingMore = true;
        GetCatalogInfoEvent event = new GetCatalogInfoEvent();
        event.setCatalogId(catalogFragment.getCatalogId());
        // Offset is pageIndex * 6, so after the first page and one more (pageIndex 2) the request
        // starts at 12.
        event.setOffset(pageIndex * 6);
        add2(CatalogRequestUtils.getCatalogInfo(true, isHomePageCatalog(), event, new CatalogRequestUtils.CatalogCallback() {
            @Override
            public void onSuccess(@NonNull CatalogInfo catalogInfo) {
                loadingMore = false;
                // An empty result while the footer is loading ends paging.
                if (bottomAdapter.isLoading() && CollectionUtils.isEmpty(catalogInfo.getColumns())) {
                    bottomAdapter.refreshHasMore(false);
                    return;
                }
                // pages fetched in the background wait until the bottom loader asks for them
                if (!forceLoad || bottomAdapter.isLoading()) {
                    appendPageAdapters(catalogInfo);
                } else {
                    pendingPages.add(catalogInfo);
                    bottomAdapter.setHasMoreData(true);
                }
                // Advanced for both appended and parked pages, so the next offset skips past the
                // parked one.
                pageIndex++;
            }

            @Override
            public void onCatalogDataError() {
                loadingMore = false;
                bottomAdapter.setLoadFail();
                if (!forceLoad) {
                    ToastUtils.toastShortMsg(R.string.no_result_public);
                }
            }

            @Override
            public void onCatalogDeleted() {
                loadingMore = false;
                // Here setDeleted gets true, unlike the false passed by the first-page network
                // load.
                catalogFragment.setDeleted(true);
            }
        }, this));
    }

    /**
     * Runs the push query and widget and dialog requests again; it does nothing without a
     * fragment.
     */
    public void reloadPushMsgAndShow() {
        AppLog2.i(TAG, "reloadPushMsgAndShow");
        if (catalogFragment != null) {
            showOperationWidgets();
        }
    }

    /**
     * Converts a raw catalog and applies it as the first page; a null conversion result is
     * ignored.
     */
    public void setFirstPageData(Catalog catalog) {
        CatalogInfo catalogInfo = CatalogRequestUtils.convert(catalog, true);
        if (catalogInfo != null) {
            applyFirstPage(catalogInfo);
        }
    }

    public void setFirstPageData(@NonNull CatalogInfo catalogInfo) {
        applyFirstPage(catalogInfo);
    }

    /**
     * Respects the deadline, unlike the refresh started from a cached page, and refreshes the
     * new-user task info whether or not the page refresh runs.
     */
    public void silentRefreshFirstPage() {
        silentRefresh(false);
        NewUserGuideManager.getInstance().refreshTaskInfo();
    }

    /**
     * One-shot: runs the parked operation widget request at most once and returns whether it ran.
     */
    public boolean tryGetOpColumn() {
        if (pendingOpColumn) {
            pendingOpColumn = false;
            showOperationWidgets();
            return true;
        }
        return false;
    }

    /**
     * Starts a background prefetch only when the footer reports more data and is not already
     * loading.
     */
    public void tryLoadMoreData() {
        if (!bottomAdapter.hasMoreData() || bottomAdapter.isLoading()) {
            return;
        }
        loadMoreData(true);
    }
}
