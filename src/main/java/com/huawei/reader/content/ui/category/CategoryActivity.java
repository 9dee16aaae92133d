/*
 * Shows a two-pane category screen: a catalog list on one side and a two-column grid of themes for
 * the selected catalog on the other, plus an advert dialog and a floating pendant tied to each
 * catalog. initData sets up the presenters and adapters, reads the SubCategoryInfo from the intent
 * and starts requestCatalogList. That call resolves a tab id if needed, then loads the catalog
 * list. getCatalogListSuccess picks a position, and setSelectedPosition shows cached theme data or
 * requests it, then loads the adverts. Presenters report back through the CatalogInfoView
 * callbacks, which switch between loading, error, empty and content states. Catalog switches and
 * theme clicks are reported as V023 page-click events.
 */
package com.huawei.reader.content.ui.category;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.view.AdvertDialogFragment;
import com.huawei.reader.common.advert.view.PendentView;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.search.SearchContentActivity;
import com.huawei.reader.content.ui.adapter.CatalogListAdapter;
import com.huawei.reader.content.ui.adapter.CategoryListAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.CatalogBrief;
import com.huawei.reader.http.bean.ColumnFilterGroup;
import com.huawei.reader.http.bean.ThemeFilterGroup;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.ImmersiveUtils;
import unnamed.OnItemClickListener;
import unnamed.StringUtils;
import unnamed.PendentDisplayType;
import unnamed.FontUtils;
import unnamed.PopType;
import unnamed.AdvertJumpHelper;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.IntentUtils;
import unnamed.SafeClickListener;
import unnamed.ListUtils;
import unnamed.AdvertInfo;
import unnamed.AdvertJumpParams;
import unnamed.CatalogPresenter;
import unnamed.CategoryPresenter;
import unnamed.CatalogInfoView;
import unnamed.ScrollToTopCapable;
import unnamed.AdvertDialogListener;
import unnamed.PendentListener;
import unnamed.ColumnInfo;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SubCategoryInfo;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class CategoryActivity extends BaseSwipeBackActivity implements CatalogInfoView<ColumnFilterGroup>, ScrollToTopCapable {
    private static final String TAG = "Content_CategoryActivity";

    /**
     * The same extra key is written by launchCategoryActivity and read back by initData.
     */
    private static final String INTENT_CATEGORY_INFO = "categoryInfo";

    public List<CatalogBrief> catalogBriefs;

    public SubCategoryInfo categoryInfo;

    /**
     * Theme data is cached by catalog list position, not by catalog id, and filled by
     * getCatalogInfoSuccess. A cached entry lets setSelectedPosition switch back to a catalog
     * without another request.
     */
    public SparseArray<ColumnFilterGroup> columnFilterGroups;

    /**
     * Pendant adverts are cached by catalog id. This lets loadFlowData reuse an advert when the
     * user returns to a catalog.
     */
    public HashMap<String, AdvertInfo> flowDataMap;

    /**
     * Dialog adverts are cached by catalog id and reused by loadAlterData in the same way.
     */
    public HashMap<String, AdvertInfo> alterDataMap;

    public int selectedPosition = 0;

    /**
     * Holds the index of the catalog shown before the current one, used as the "from" side of
     * catalog-click reports. It starts at -1 before any catalog has been shown. reportCatalogClick
     * fills the from fields only when an element is found at that index.
     */
    public int lastPosition = -1;

    public RecyclerView catalogListView;

    public CatalogListAdapter catalogListAdapter;

    public RecyclerView categoryListView;

    public CategoryListAdapter categoryListAdapter;

    public TitleBarView titleBarView;

    public LinearLayout contentLayout;

    public EmptyLayoutView catalogEmptyLayout;

    public EmptyLayoutView categoryEmptyLayout;

    public PendentView pendentView;

    public ScrollListener scrollListener;

    public CatalogPresenter catalogPresenter;

    public CategoryPresenter categoryPresenter;

    public AdvertDialogFragment advertDialogFragment;

    public OnItemClickListener catalogItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Clicking the catalog that is already selected does nothing, so there is no refetch
            // and no duplicate report.
            if (position != selectedPosition) {
                setSelectedPosition(position);
            }
        }
    };

    public OnItemClickListener categoryItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The launched info carries the tab id whenever categoryInfo exists. Catalog and theme
            // fields are set only when both the adapter's current group and the clicked theme are
            // found. Otherwise SubCategoryActivity opens with at most the tab id.
            SubCategoryInfo subCategoryInfo = new SubCategoryInfo();
            if (categoryInfo != null) {
                subCategoryInfo.setTabId(categoryInfo.getTabId());
            }
            if (categoryListAdapter != null) {
                ColumnFilterGroup filterGroup = categoryListAdapter.getColumnFilterGroup();
                ThemeFilterGroup themeFilterGroup = ListUtils.getListElement(categoryListAdapter.getCategoryList(), position);
                if (filterGroup != null && themeFilterGroup != null) {
                    reportThemeClickEvent(themeFilterGroup);
                    subCategoryInfo.setTabName(ResourceUtils.getString(R.string.book_category));
                    subCategoryInfo.setCatalogId(filterGroup.getCategoryId());
                    subCategoryInfo.setCatalogName(filterGroup.getCategoryName());
                    subCategoryInfo.setThemeId(themeFilterGroup.getThemeId());
                    subCategoryInfo.setThemeName(themeFilterGroup.getThemeName());
                }
            }
            SubCategoryActivity.launchSubCategoryActivity(CategoryActivity.this.getContext(), subCategoryInfo);
        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        // The incoming context is swapped for the default-font context before the activity uses
        // it.
        super.attachBaseContext(FontUtils.getDefaultFontContext(newBase));
    }

    @Override
    public void getCatalogListSuccess(List<CatalogBrief> listCatalog) {
        catalogBriefs = listCatalog;
        catalogListAdapter = new CatalogListAdapter(this, catalogBriefs, catalogItemClickListener);
        catalogListView.setAdapter(catalogListAdapter);
        catalogListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // categoryInfo is set in initData before any request starts, so it is not null here. The
        // selected position is whatever the presenter maps the requested catalog id to.
        int positionForCatalogId = catalogPresenter.getPositionForCatalogId(categoryInfo.getCatalogId());
        setSelectedPosition(positionForCatalogId);
    }

    @Override
    public void getTabIdSuccess(String tabId) {
        // Once the tab id is stored, requestCatalogList passes its isNotBlank check and asks for
        // the catalog list itself.
        categoryInfo.setTabId(tabId);
        requestCatalogList();
    }

    @Override
    public void hideCatalogInfoLoadingView() {
        if (categoryEmptyLayout != null) {
            categoryEmptyLayout.hide();
            // This reverses the show*InfoView methods: each of those hides the theme grid and
            // shows a state in categoryEmptyLayout, and this brings the grid back.
            ViewUtils.setVisibility(categoryListView, true);
        }
    }

    @Override
    public void hideCatalogLoadingView() {
        if (catalogEmptyLayout != null) {
            catalogEmptyLayout.hide();
            // This reverses the showCatalog*View methods, which hide the whole content area, not
            // just one list.
            ViewUtils.setVisibility(contentLayout, true);
        }
    }

    @Override
    public void initData() {
        titleBarView.setTitleBoldText(true);
        catalogPresenter = new CatalogPresenter(this);
        categoryPresenter = new CategoryPresenter(this);
        columnFilterGroups = new SparseArray<>();
        flowDataMap = new HashMap<>();
        alterDataMap = new HashMap<>();
        categoryListAdapter = new CategoryListAdapter(this, categoryItemClickListener);
        // Themes are laid out two per row.
        categoryListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        categoryListView.setAdapter(categoryListAdapter);
        // A missing extra, or one of another type, falls back to an empty SubCategoryInfo, so
        // categoryInfo is never null after this.
        Serializable infoObj = IntentUtils.safeGetSerializableExtra(new SafeIntent(getIntent()), INTENT_CATEGORY_INFO);
        if (infoObj instanceof SubCategoryInfo) {
            categoryInfo = (SubCategoryInfo) infoObj;
        } else {
            categoryInfo = new SubCategoryInfo();
        }
        requestCatalogList();
    }

    @Override
    public void initView() {
        catalogListView = ViewUtils.findViewById(this, R.id.rvCatalogList);
        titleBarView = ViewUtils.findViewById(this, R.id.titleBarView);
        contentLayout = ViewUtils.findViewById(this, R.id.llContent);
        catalogEmptyLayout = ViewUtils.findViewById(this, R.id.catalogEmptyLayout);
        categoryListView = ViewUtils.findViewById(this, R.id.rvCategoryList);
        categoryEmptyLayout = ViewUtils.findViewById(this, R.id.categoryEmptyLayout);
        pendentView = ViewUtils.findViewById(this, R.id.penderview);
        // The title bar and content area are offset together from the screen edge.
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, contentLayout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is re-read from resources, so it follows the new configuration, e.g. a changed
        // language.
        titleBarView.setTitle(ResourceUtils.getString(R.string.book_category));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_category);
        if (ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setNavigationBarColor(this, R.color.reader_a1_background_color);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only categoryPresenter is told to clean up here; catalogPresenter gets no call.
        categoryPresenter.onDestroy();
    }

    @Override
    public void onFontScaleChange(float currentFontScale) {
        // Both adapters are rebuilt so their items lay out again at the new font scale. The
        // current catalog selection and the theme list and group from the old adapter are copied
        // across.
        catalogListAdapter = new CatalogListAdapter(this, catalogBriefs, catalogItemClickListener);
        catalogListView.setAdapter(catalogListAdapter);
        catalogListAdapter.setSelectedPosition(selectedPosition);
        List<ThemeFilterGroup> tempCategoryList = categoryListAdapter.getCategoryList();
        ColumnFilterGroup tempFilterGroup = categoryListAdapter.getColumnFilterGroup();
        categoryListAdapter = new CategoryListAdapter(this, categoryItemClickListener);
        categoryListAdapter.setCategoryList(tempCategoryList);
        // A group is re-applied only if the old adapter had one. A screen that has not loaded
        // themes yet keeps an empty grid.
        if (tempFilterGroup != null) {
            categoryListAdapter.refreshCategoryList(tempFilterGroup);
        }
        categoryListView.setAdapter(categoryListAdapter);
    }

    @Override
    public void onLocaleChange(Locale currentLocale) {
        categoryListAdapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToTop() {
        if (catalogListView != null) {
            catalogListView.smoothScrollToPosition(0);
        }
        if (categoryListView != null) {
            categoryListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void setListener() {
        titleBarView.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                CategoryActivity.this.finish();
            }
        });
        titleBarView.setRightIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The right title-bar icon opens search with no extra info.
                SearchContentActivity.launchSubCategoryActivity(CategoryActivity.this.getActivity(), null);
            }
        });
        if (catalogEmptyLayout != null) {
            catalogEmptyLayout.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    requestCatalogList();
                }
            });
        }
        if (categoryEmptyLayout != null) {
            categoryEmptyLayout.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    requestCatalogInfo();
                }
            });
        }
    }

    @Override
    public void showAlter(@NonNull Advert advert, @NonNull DialogPendentRequestBean dialogPendentBean) {
        AdvertInfo advertInfo = AdvertInfo.newInstance(advert, dialogPendentBean);
        // The advert is cached before the current-catalog check. An advert that arrives after the
        // user has moved to another catalog is still shown when they come back, through
        // loadAlterData.
        alterDataMap.put(dialogPendentBean.getCatalogId(), advertInfo);
        if (!isCurrentCatalog(dialogPendentBean)) {
            Logger.i(TAG, "showAlter not current catalog return");
            return;
        }
        startShowAlert(advertInfo);
    }

    @Override
    public void showCatalogDataEmptyView() {
        if (catalogEmptyLayout != null) {
            ViewUtils.setVisibility(contentLayout, false);
            catalogEmptyLayout.showNoData();
        }
    }

    @Override
    public void showCatalogDataGetErrorView() {
        if (catalogEmptyLayout != null) {
            ViewUtils.setVisibility(contentLayout, false);
            catalogEmptyLayout.showDataGetError();
        }
    }

    @Override
    public void showCatalogInfoDataEmptyView() {
        if (categoryEmptyLayout != null) {
            ViewUtils.setVisibility(categoryListView, false);
            categoryEmptyLayout.showNoData();
        }
    }

    @Override
    public void showCatalogInfoDataGetErrorView() {
        if (categoryEmptyLayout != null) {
            ViewUtils.setVisibility(categoryListView, false);
            categoryEmptyLayout.showDataGetError();
        }
    }

    @Override
    public void showCatalogInfoLoadingView() {
        if (categoryEmptyLayout != null) {
            ViewUtils.setVisibility(categoryListView, false);
            categoryEmptyLayout.showLoading();
        }
    }

    @Override
    public void showCatalogInfoNetworkErrorView() {
        if (categoryEmptyLayout != null) {
            ViewUtils.setVisibility(categoryListView, false);
            categoryEmptyLayout.showNetworkError();
        }
    }

    @Override
    public void showCatalogLoadingView() {
        if (catalogEmptyLayout != null) {
            ViewUtils.setVisibility(contentLayout, false);
            catalogEmptyLayout.showLoading();
        }
    }

    @Override
    public void showCatalogNetworkErrorView() {
        if (catalogEmptyLayout != null) {
            ViewUtils.setVisibility(contentLayout, false);
            catalogEmptyLayout.showNetworkError();
        }
    }

    @Override
    public void showFlow(@NonNull Advert advert, @NonNull DialogPendentRequestBean dialogPendentBean) {
        AdvertInfo advertInfo = AdvertInfo.newInstance(advert, dialogPendentBean);
        // As in showAlter, the pendant advert is cached first, so a late result for another
        // catalog is kept for later.
        flowDataMap.put(dialogPendentBean.getCatalogId(), advertInfo);
        if (!isCurrentCatalog(dialogPendentBean)) {
            Logger.i(TAG, "showFlow not current catalog return");
            return;
        }
        startShowFlow(advertInfo);
    }

    @Override
    public void getCatalogInfoSuccess(ColumnFilterGroup columnFilterGroup) {
        columnFilterGroups.put(selectedPosition, columnFilterGroup);
        categoryListAdapter.refreshCategoryList(columnFilterGroup);
        categoryListView.scrollToPosition(0);
        // The report runs before lastPosition is updated, so the previous catalog is the "from"
        // side. Example: moving from position 0 to 2 reports fromPagePos "1" and toPagePos "3".
        reportCatalogClick(lastPosition, selectedPosition);
        lastPosition = selectedPosition;
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    /**
     * With both a catalog id and a theme id, this skips this screen and opens SubCategoryActivity
     * directly with the category tab name. Otherwise it opens this screen, passing info as the
     * extra even when it is null. It returns false only for a null context.
     */
    public static boolean launchCategoryActivity(Context context, SubCategoryInfo info) {
        if (context == null) {
            Logger.e(TAG, "context is null,can't launchCategoryActivity");
            return false;
        }
        if (info != null && StringUtils.isNotEmpty(info.getCatalogId()) && StringUtils.isNotEmpty(info.getThemeId())) {
            info.setTabName(ResourceUtils.getString(R.string.book_category));
            SubCategoryActivity.launchSubCategoryActivity(context, info);
            return true;
        }
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(INTENT_CATEGORY_INFO, info);
        ActivityUtils.safeStartActivity(context, intent);
        return true;
    }

    private void setSelectedPosition(int position) {
        // This must be set first, because requestCatalogInfo, loadAlterData and loadFlowData all
        // read selectedPosition to find the catalog.
        this.selectedPosition = position;
        ColumnFilterGroup group = columnFilterGroups.get(position);
        if (group == null) {
            // No cached themes exist for this position. The presenter's result arrives in
            // getCatalogInfoSuccess, which does the refresh and the report that the else branch
            // does here.
            requestCatalogInfo();
        } else {
            hideCatalogInfoLoadingView();
            categoryListAdapter.refreshCategoryList(group);
            categoryListView.scrollToPosition(0);
            reportCatalogClick(lastPosition, selectedPosition);
            lastPosition = selectedPosition;
        }
        // The highlight moves right away, even while themes are still loading.
        catalogListAdapter.setSelectedPosition(selectedPosition);
        loadAlterData();
        loadFlowData();
    }

    private void loadAlterData() {
        // Adverts are looked up by the selected catalog's id. With nothing cached, any open dialog
        // is dismissed and a fetch starts; the result comes back through showAlter.
        String catalogId = ListUtils.getListElement(catalogBriefs, selectedPosition).getCatalogId();
        AdvertInfo advertInfo = alterDataMap.get(catalogId);
        if (advertInfo == null) {
            dismissAlert();
            categoryPresenter.fetchAlterData(catalogId);
        } else {
            startShowAlert(advertInfo);
        }
    }

    private void loadFlowData() {
        String catalogId = ListUtils.getListElement(catalogBriefs, selectedPosition).getCatalogId();
        AdvertInfo advertInfo = flowDataMap.get(catalogId);
        if (advertInfo == null) {
            // The old catalog's pendant is hidden while this catalog's pendant advert is fetched.
            // The result comes back through showFlow.
            ViewUtils.setVisibility(pendentView, false);
            categoryPresenter.fetchFlowData(catalogId);
        } else {
            startShowFlow(advertInfo);
        }
    }

    private void requestCatalogList() {
        // A non-blank tab id from the intent loads catalogs directly. Otherwise the tab id is
        // first resolved by name, and getTabIdSuccess calls back here.
        if (StringUtils.isNotBlank(categoryInfo.getTabId())) {
            catalogPresenter.getCatalogList(categoryInfo.getTabId());
        } else {
            catalogPresenter.getTabId("Category");
        }
    }

    private void requestCatalogInfo() {
        CatalogBrief catalogBrief = ListUtils.getListElement(catalogBriefs, selectedPosition);
        String catalogName = catalogBrief.getCatalogName();
        String catalogId = catalogBrief.getCatalogId();
        // An empty catalog id shows the empty view without sending any request.
        if (StringUtils.isNotEmpty(catalogId)) {
            categoryPresenter.getCatalogInfo(catalogId, catalogName, null, null);
        } else {
            showCatalogInfoDataEmptyView();
        }
    }

    private boolean isCurrentCatalog(DialogPendentRequestBean dialogPendentBean) {
        String catalogId = ListUtils.getListElement(catalogBriefs, selectedPosition).getCatalogId();
        // Ignores adverts for a catalog other than the selected one, so they are not shown on the
        // wrong catalog.
        return StringUtils.isEqual(dialogPendentBean.getCatalogId(), catalogId);
    }

    private void startShowFlow(AdvertInfo advertInfo) {
        // After the user closes the pendant, needShowFlow is false. Returning to the catalog hides
        // the pendant instead of showing it again.
        if (!advertInfo.isNeedShowFlow()) {
            Logger.i(TAG, "startShowFlow do not need show flow again return");
            ViewUtils.setVisibility(pendentView, false);
            return;
        }
        // Removing before adding keeps at most one scroll listener attached to the theme grid,
        // even when several adverts are shown in turn.
        removeScrollListener();
        addScrollListener();
        Advert advert = advertInfo.getAdvert();
        DialogPendentRequestBean requestBean = advertInfo.getDialogPendentRequestBean();
        pendentView.setAdvert(advert);
        pendentView.show();
        pendentView.setPendentBean(requestBean);
        ViewUtils.setVisibility(pendentView, true);
        pendentView.setPendentViewListener(new PendentListener() {
            @Override
            public void onClickPendentImageView() {
                jumpToTarget(advert, requestBean);
            }

            @Override
            public void close() {
                removeScrollListener();
                // Closing is remembered on the cached AdvertInfo, so it lasts across catalog
                // switches for as long as the activity lives.
                advertInfo.setNeedShowFlow(false);
            }
        });
    }

    private void addScrollListener() {
        if (scrollListener == null) {
            scrollListener = new ScrollListener();
        }
        categoryListView.addOnScrollListener(scrollListener);
    }

    private void removeScrollListener() {
        if (scrollListener != null) {
            categoryListView.removeOnScrollListener(scrollListener);
            // The field is cleared, so the next addScrollListener creates a fresh listener.
            scrollListener = null;
        }
    }

    private void startShowAlert(AdvertInfo advertInfo) {
        // An alert the user has closed is not shown again. Any dialog still on screen is
        // dismissed.
        if (!advertInfo.isNeedShowAlert()) {
            Logger.i(TAG, "startShowAlert do not need show again return");
            dismissAlert();
            return;
        }
        Advert advert = advertInfo.getAdvert();
        DialogPendentRequestBean requestBean = advertInfo.getDialogPendentRequestBean();
        advertDialogFragment = AdvertDialogFragment.newInstance(advert, requestBean);
        advertDialogFragment.setListener(new AdvertDialogListener() {
            @Override
            public void onClickDialogImageView() {
                jumpToTarget(advert, requestBean);
            }

            @Override
            public void close() {
                // As with the pendant, the close is stored on the cached AdvertInfo, so the alert
                // is not shown again for this catalog.
                advertInfo.setNeedShowAlert(false);
            }
        });
        advertDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void dismissAlert() {
        // Only a visible dialog is dismissed; a null or hidden one is left alone.
        if (advertDialogFragment != null && advertDialogFragment.isVisible()) {
            advertDialogFragment.dismiss();
        }
    }

    private void jumpToTarget(Advert advert, DialogPendentRequestBean requestBean) {
        ColumnInfo columnInfo = new ColumnInfo();
        // The column passed to the jump helper has only the request's column id and an empty item
        // list.
        columnInfo.setItems(new ArrayList<>());
        columnInfo.setId(requestBean.getColumnId());
        AdvertJumpParams advertJumpParams = new AdvertJumpParams(advert, columnInfo);
        V023Event extraEvent = new V023Event();
        int opType = requestBean.getOpType();
        // opType 4 marks the jump as coming from the dialog and 5 from the floating pendant. Any
        // other value leaves the from type unset.
        if (opType == 4) {
            advertJumpParams.setV007FromType(PendentDisplayType.DIALOG);
        } else if (opType == 5) {
            advertJumpParams.setV007FromType(PendentDisplayType.FLOATING);
        }
        advertJumpParams.setV007PopType(PopType.CATEGORY_POP);
        AdvertJumpHelper.startJumpToTarget(getActivity(), advertJumpParams, extraEvent);
    }

    private void reportThemeClickEvent(ThemeFilterGroup themeFilterGroup) {
        V023Event event = new V023Event();
        event.setFromType("1");
        // The "from" side uses the cached group for the selected position. If it is missing, only
        // the fixed types and the theme fields are sent.
        ColumnFilterGroup columnFilterGroup = columnFilterGroups.get(selectedPosition);
        if (columnFilterGroup != null) {
            event.setFromID(columnFilterGroup.getCategoryId());
            event.setFromPageID(columnFilterGroup.getCategoryId());
            event.setFromPageName(columnFilterGroup.getCategoryName());
            // Positions are reported one-based, taken from lastPosition, which matches the shown
            // catalog once its themes are loaded.
            event.setFromPagePos(String.valueOf(lastPosition + 1));
            event.setFromTabID(categoryInfo.getTabId());
        }
        event.setToType("23");
        event.setToID(themeFilterGroup.getThemeId());
        event.setToPageID(themeFilterGroup.getThemeId());
        MonitorBIAPI.onReportV023PageClick(event);
    }

    private void reportCatalogClick(int fromPos, int toPos) {
        V023Event event = new V023Event();
        event.setFromType("1");
        // An index with no catalog, such as the initial -1, leaves the from fields out of the
        // event.
        CatalogBrief fromCatalogBrief = ListUtils.getListElement(catalogBriefs, fromPos);
        if (fromCatalogBrief != null) {
            event.setFromID(fromCatalogBrief.getCatalogId());
            event.setFromPageID(fromCatalogBrief.getCatalogId());
            event.setFromPageName(fromCatalogBrief.getCatalogName());
            event.setFromPagePos(String.valueOf(fromPos + 1));
            event.setFromTabID(categoryInfo.getTabId());
        }
        event.setToType("1");
        CatalogBrief toCatalogBrief = ListUtils.getListElement(catalogBriefs, toPos);
        if (toCatalogBrief != null) {
            event.setToID(toCatalogBrief.getCatalogId());
            event.setToPageID(toCatalogBrief.getCatalogId());
            // Positions are reported one-based, e.g. index 2 is sent as "3".
            event.setToPagePos(String.valueOf(toPos + 1));
            event.setToTabID(categoryInfo.getTabId());
        }
        MonitorBIAPI.onReportV023PageClick(event);
    }

    /**
     * While a pendant is visible, it is hidden during any vertical scroll of the theme grid and
     * shown again when scrolling stops.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once the pendant is hidden by visibility, e.g. after switching to a catalog without
            // an advert, scroll events do not bring it back.
            if (!ViewUtils.isVisibility(pendentView)) {
                Logger.w(TAG, "onScrollStateChanged not visible return");
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendentView.show();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0 && ViewUtils.isVisibility(pendentView)) {
                pendentView.hide();
            }
        }
    }

}
