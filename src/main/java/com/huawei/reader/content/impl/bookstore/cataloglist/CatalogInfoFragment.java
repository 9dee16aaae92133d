/*
 * Builds one scrolling list page inside a pager and keeps it in step with that pager's visibility.
 * inflate assembles the views in code: a status layout wraps a pull-to-refresh layout, which wraps
 * the recycler view and its container adapter. The presenter fills the page through addAdapters
 * and setAdapters. Visibility combines the pager's user-visible hint with the resume state, and
 * refreshVisibility forwards it to page-aware child adapters and to the shared VisibilitySource.
 * Operation adverts appear either as a dialog queued through a DialogManager module observer or as
 * a floating pendent in the bottom-end corner, and push messages reuse the pendent with a red dot.
 * A deleted catalog is broadcast as an event message only once the page is visible or its view is
 * destroyed.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.view.AdvertDialogFragment;
import com.huawei.reader.common.advert.view.PendentView;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.vlayout.ContentContainerAdapter;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.impl.bookstore.DynamicLayoutManager;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.LanternAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.LanternHAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.NewUserTaskAdapter;
import com.huawei.reader.content.impl.common.LazyFragment;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.impl.main.MainActivity;
import com.huawei.reader.content.impl.main.logic.TabUtilManage;
import com.huawei.reader.hrcontent.column.adapter.LightReadAdapter;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.JumpAction;
import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.reader.launch.api.push.IPushService;
import com.huawei.reader.listen.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdDialogListener;
import unnamed.AdvertJumpUtils;
import unnamed.AdvertReportParams;
import unnamed.AnalysisReporter;
import unnamed.AppBadgeUtils;
import unnamed.AppSignatureChecker;
import unnamed.BaseView3;
import unnamed.CastUtils;
import unnamed.CatalogInfo;
import unnamed.CatalogInfoPresenter2;
import unnamed.CatalogItem;
import unnamed.CatalogLayoutUtils;
import unnamed.ColumnCard;
import unnamed.ColumnConvertUtils;
import unnamed.ColumnData;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.ContentUtils;
import unnamed.DefaultHolder;
import unnamed.DialogManager;
import unnamed.EventListener6;
import unnamed.EventMessage;
import unnamed.EventRegisterHandler;
import unnamed.ExposureEventCallback;
import unnamed.ExposureUtil;
import unnamed.GuideFlagManager;
import unnamed.IntSupplier;
import unnamed.IntentUtils;
import unnamed.ListenSdkUtils;
import unnamed.LayoutSizeProvider;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ModuleInfo;
import unnamed.ModuleInfoObserver;
import unnamed.MsgRefreshListener;
import unnamed.NavigationBarUtils;
import unnamed.NewUserGuideHelper;
import unnamed.NewUserGuideManager;
import unnamed.PagerView;
import unnamed.PendentImageListener;
import unnamed.PlayerResultCodeHelper;
import unnamed.PopType;
import unnamed.PopupFromType;
import unnamed.PushMsgData;
import unnamed.PushMsgUtils2;
import unnamed.PushReportType;
import unnamed.PushReporter;
import unnamed.PushType;
import unnamed.ReaderIntentUtils;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import unnamed.RootLayoutListener;
import unnamed.ScreenResizeListener;
import unnamed.ShowPosition;
import unnamed.SimpleItem;
import unnamed.StringUtils4;
import unnamed.TabInfo;
import unnamed.TabItem3;
import unnamed.TabReselectListener;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书城 - 单个虚拟导航tab下的列表
 */
public class CatalogInfoFragment extends LazyFragment implements EventListener6, TabReselectListener, LayoutSizeProvider,
        MsgRefreshListener, IntSupplier<Boolean> {
    static {
        // Runs once when the class loads, before any instance exists, so the layout upgrade check
        // is done before the first page builds its adapters.
        DynamicLayoutManager.getInstance().checkUpgrade();
    }

    private static final String TAG = "Content_CatalogInfoFragment";

    /**
     * 可刷新布局
     */
    public RefreshableLayout refreshableLayout;

    /**
     * 主布局
     */
    public MyRecyclerView recyclerView;

    /**
     * 加载中View
     */
    public DataStatusLayout dataStatusLayout;

    /**
     * 虚拟布局Adapter
     */
    public ContentContainerAdapter containerAdapter;

    /**
     * Starts as an empty TabInfo so that getCatalogId, getTabId and the log lines can run before
     * inflate. inflate replaces it only when the arguments exist and ObjectContainer returns a
     * TabInfo for the stored id.
     */
    public TabInfo catalogInfo = TabInfo.empty();

    /**
     * Created lazily by ensurePresenter and set back to null in onDestroy after cancelAll, so
     * every path that uses it either calls ensurePresenter first or checks for null.
     */
    public CatalogInfoPresenter2 presenter;

    /**
     * Read from the arguments in inflate and passed to the module observer as its parent module.
     */
    public String parentModuleName;

    /**
     * pendingAdvert and pendingRequestBean are filled together by showOpDialog when no
     * FragmentManager exists yet. tryCallPageVisible consumes them as a pair.
     */
    public Advert pendingAdvert;

    public DialogPendentRequestBean pendingRequestBean;

    /**
     * Non-null from the moment doShowOpDialog creates a dialog until its close callback runs while
     * the page is visible. While it is set, doShowOpDialog returns early, so at most one dialog is
     * pending or shown.
     */
    public AdvertDialogFragment advertDialog;

    /**
     * The pendent currently added to dataStatusLayout. addPendentView removes the previous one
     * before storing the new one, and the close listeners remove whatever this field holds at that
     * moment.
     */
    public PendentView pendentView;

    /**
     * Set only when the parent found in onAttachedToWindow is a CatalogListViewPager. While it is
     * null, the bottom float bar height counts as 0 and the new-user guide hook is not reachable
     * through it.
     */
    public BaseCatalogListFragment.CatalogListViewPager viewPager;

    /**
     * 当前tab下存在的布局
     */
    public List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    /**
     * Created on the first doShowOpDialog call and reused afterwards. It is registered on each
     * call and unregistered after its dialog is shown and again in onDestroy.
     */
    public ModuleInfoObserver moduleObserver;

    /**
     * Set by setDeleted or setDeletedStates and read by postDeleteCatalog. deleteCurrentCatalog
     * clears it after broadcasting the delete event.
     */
    public boolean deleted;

    /**
     * 缓存的首页数据，待页面可见时设置
     */
    public CatalogInfo cachedFirstPage;

    /**
     * Bound to this listener. onViewCreated adds its actions before register, and onDestroy
     * unregisters it.
     */
    public EventRegisterHandler eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);
    /**
     * Shared with the container adapter and the refresh layout so exposure checks know whether
     * this page is on screen. The callers here act on the result of setVisible only when it
     * returns true.
     */
    public ExposureUtil.VisibilitySource visibilitySource = new ExposureUtil.VisibilitySource(new ExposureEventCallback());
    /**
     * Mirrors the last value passed to setUserVisibleHint; duplicate values are ignored there.
     */
    public boolean userVisible;
    /**
     * True between onResume and onPause. refreshVisibility needs both this flag and userVisible to
     * treat the page as visible.
     */
    public boolean resumed;
    /**
     * Set by every setUserVisibleHint call and cleared when refreshVisibility finds the page
     * visible. tryCallPageInvisible therefore dismisses the advert dialog only when a hint change
     * has arrived since the page was last visible, not on a plain pause.
     */
    public boolean visibilityHintSet = false;
    /**
     * Refreshed on each onResume so callers read the value for the current window.
     */
    public int navigationBarHeight;
    /**
     * Pending callback from executeOnScrollStop. The scroll listener invokes it once when
     * scrolling goes idle and then clears it.
     */
    public ResultCallback11<Boolean> scrollStopCallback;
    public View searchView;
    public boolean isLightReadPage;

    /**
     * Added to the parent pager when the status layout attaches. Once a swipe settles and this
     * page holds the visible hint, the visible rect is recomputed so exposure reflects where the
     * page came to rest.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && userVisible) {
                visibilitySource.refreshVisibleInWindowRect("viewPager idle");
            }
        }
    };

    /**
     * Tells every child adapter that is a BaseView3 or PagerView that the page resumed. It also
     * records the activity as the top activity for player results. Only when the visibility source
     * reports a change to visible does it give the presenter a chance to fetch an operation
     * column, and otherwise replay a queued advert dialog.
     */
    private void tryCallPageVisible() {
        if (containerAdapter == null) {
            Logger.w(TAG, "tryCallPageObserverVisible adapter is null");
            return;
        }
        PlayerResultCodeHelper.getInstance().setTopActivity(getActivity());
        for (int i = 0; i < containerAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter adapter = containerAdapter.findAdapterByIndex(i);
            if (adapter instanceof BaseView3) {
                ((BaseView3) adapter).onPageResumed();
            } else if (adapter instanceof PagerView) {
                ((PagerView) adapter).onPageResumed();
            }
        }
        // setVisible is called on every pass so the exposure source always learns the page is
        // visible, but the advert logic below runs only when it returns true.
        if (visibilitySource.setVisible(true)){
            ensurePresenter();
            // When the presenter takes this path, the method returns and any queued advert stays
            // in pendingAdvert for a later visible transition.
            if (presenter.tryGetOpColumn()) {
                return;
            }
            FragmentManager fragmentManager = getFragmentManager();
            // All three must be present. Both pending fields are cleared before doShowOpDialog
            // runs, so the queued pair is consumed once.
            if (fragmentManager != null && pendingAdvert != null && pendingRequestBean != null) {
                Advert advert = pendingAdvert;
                DialogPendentRequestBean bean = pendingRequestBean;
                pendingAdvert = null;
                pendingRequestBean = null;
                doShowOpDialog(fragmentManager, advert, bean);
            }
        }
    }

    /**
     * Mirror of tryCallPageVisible: pauses each BaseView3 or PagerView child, then marks the
     * visibility source invisible.
     */
    private void tryCallPageInvisible() {
        if (containerAdapter == null) {
            Logger.w(TAG, "tryCallPageObserverInvisible adapter is null");
            return;
        }
        for (int i = 0; i < containerAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter adapter = containerAdapter.findAdapterByIndex(i);
            if (adapter instanceof BaseView3) {
                ((BaseView3) adapter).onPagePaused();
            } else if (adapter instanceof PagerView) {
                ((PagerView) adapter).onPagePaused();
            }
        }
        // The && chain evaluates setVisible(false) first, so visibility is updated even when no
        // dialog exists. The dialog is dismissed only if that call returned true and a hint change
        // caused the hide.
        if (visibilitySource.setVisible(false)
                && visibilityHintSet
                && advertDialog != null) {
            advertDialog.dismiss();
        }
    }

    /**
     * Callback for container screen-parameter updates, returning whether this adapter handled the
     * change. A ScreenResizeListener is checked first, so an adapter that implements both
     * interfaces never gets onRootLayoutChanged. Root layout listeners receive the current size of
     * dataStatusLayout.
     */
    private boolean dispatchScreenResize(ColumnData columnData, DelegateAdapter.Adapter adapter) {
        if (adapter instanceof ScreenResizeListener) {
            ((ScreenResizeListener) adapter).onScreenResize();
            return true;
        } else if (adapter instanceof RootLayoutListener) {
            ((RootLayoutListener) adapter).onRootLayoutChanged(dataStatusLayout.getWidth(), dataStatusLayout.getHeight());
            return true;
        }
        return false;
    }

    /**
     * Called by the module observer. It shows the dialog with a null tag when both references
     * exist, then unregisters the observer so one registration yields one show.
     */
    private void showAdvertDialog(FragmentManager fragmentManager, ModuleInfo moduleInfo) {
        if (advertDialog != null && fragmentManager != null) {
            advertDialog.show(fragmentManager, null);
        }
        DialogManager.getInstance().unregisterModuleObserver(moduleObserver);
    }

    /**
     * Creates the advert dialog but does not show it directly. Showing is left to the
     * DialogManager through a module observer, whose callback calls showAdvertDialog. It returns
     * early when this is the first catalog of the Bookstore tab and any new-user guide condition
     * holds, so the guide is not covered.
     */
    private void doShowOpDialog(FragmentManager fragmentManager, Advert advert, DialogPendentRequestBean bean) {
        if (isFirstCatalogInBookstore() && (GuideFlagManager.getInstance().isOpenAbility304StartBookStore() || NewUserGuideManager.getInstance().isNeedShowGuideFinish() || NewUserGuideHelper.getInstance().isUnderGuide()
                || NewUserGuideHelper.getInstance().isFirstComingIn())) {
            Logger.i(TAG, "doShowOpDialog, NewUserGuide need shown");
            return;
        }
        if (advertDialog != null) {
            Logger.w(TAG, "doShowOpDialog dialog is shown");
            return;
        }
        advertDialog = AdvertDialogFragment.newInstance(advert, bean);
        advertDialog.setListener(new AdDialogListener() {
            @Override
            public void close() {
                // The reference is cleared only while the page is visible. If the dialog closes
                // while the page is hidden, advertDialog stays set and later doShowOpDialog calls
                // return at the duplicate check.
                if (visibilitySource.isVisible()) {
                    advertDialog = null;
                }
            }

            @Override
            public void onClickDialogImageView() {
                // Clicking the dialog image jumps with isDialog true, which selects the DIALOG
                // popup type in startJumpToTarget.
                startJumpToTarget(bean, true);
            }
        });

        // Built once, so its callback keeps the FragmentManager passed on the first call even if
        // later calls pass another.
        if (moduleObserver == null) {
            moduleObserver = new ModuleInfoObserver(Collections.singletonList(getModuleInfo()),
                    5,
                    moduleInfo -> this.showAdvertDialog(fragmentManager, moduleInfo)).setParentModule(parentModuleName);
        }
        // Registered on every call. Because the observer removes itself after showing, a later
        // call can register it again.
        DialogManager.getInstance().registerModuleObserver(moduleObserver);
    }

    /**
     * 跳转到运营位对应的目标
     */
    private void startJumpToTarget(DialogPendentRequestBean bean, boolean isDialog) {
        // Turns the request's column into a card and item pair and hands the report parameters to
        // AdvertJumpUtils. A null pair aborts the jump with only a warning.
        Pair<ColumnCard, SimpleItem> pair = ColumnConvertUtils.convertColumnAdvert(
                bean.getColumn(), null);

        if (null == pair) {
            Logger.w(TAG, "startJumpToTarget pair is null");
            return;
        }

        PopupFromType popupFromType = isDialog ? PopupFromType.DIALOG : PopupFromType.FLOATING;
        // The "Bookstore" tab method maps to BOOK_CITY_DIALOG and any other value, including null,
        // maps to LISTENING_CHANNEL.
        PopType popType = "Bookstore".equals(catalogInfo.getTabMethod()) ? PopType.BOOK_CITY_DIALOG : PopType.LISTENING_CHANNEL;

        // The advert comes from pair.second, so the converted pair must carry both a card and an
        // item.
        AdvertReportParams params = new AdvertReportParams(pair.second.getAdvert(), pair.first, pair.second, getCatalogId());
        params.setV007FromType(popupFromType);
        params.setV007PopType(popType);

        V023Event eventBean = new V023Event();
        // Uses the same from type, "1", that onColumnClick writes for column clicks on this page.
        eventBean.setFromType("1");
        // 添加埋点
        params.setDownloadFromType(V011AndV016EventBase.EntryPoint.BOOK_STORE);
        params.setV023Event(eventBean);
        params.setTabMethod(getCatalogInfo().getTabMethod());
        AdvertJumpUtils.startJumpToTarget(getActivity(), params);
    }

    /**
     * Replaces the current pendent with a wrap_content (-2) view pinned to the bottom-end corner
     * of dataStatusLayout. The bottom margin is the reader_padding_xl dimension plus any bottom
     * float bar height; for example, 24px padding and a 56px bar give an 80px margin.
     */
    private void addPendentView(PendentView pendentView) {
        if (this.pendentView != null) {
            dataStatusLayout.removeView(this.pendentView);
        }
        this.pendentView = pendentView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        lp.bottomMargin = (int)ResUtils.getDimension(R.dimen.reader_padding_xl) + getBottomMarginHeight();
        dataStatusLayout.addView(this.pendentView, lp);
    }

    /**
     * Reports PUSH_SHOW for each cached alert message whose task id matches and that is not yet
     * marked shown, then marks it shown so later layouts do not report it again.
     */
    private void reportAlertPushShown(PushMsgData pushMsgData) {
        List<PushMsgData> alertCacheList = PushMsgUtils2.getAlertPushMsgDataCacheList();
        if (CollectionUtils.isNotEmpty(alertCacheList) && pushMsgData != null
                && PushMsgUtils2.isContains(pushMsgData)) {
            for (PushMsgData alertPushMsgData : alertCacheList) {
                if (alertPushMsgData == null || alertPushMsgData.isShow()) {
                    continue;
                }
                if (StringUtils4.isEqual(alertPushMsgData.getTaskId(), pushMsgData.getTaskId())) {
                    Logger.i(TAG, "opWidgets report v024 event");
                    PushReporter.reportPush(PushReportType.PUSH_SHOW, ShowPosition.PENDENT, alertPushMsgData);
                    alertPushMsgData.setShow(true);
                }
            }
        }
        // Saved on every call, including when nothing matched or the cache list was empty.
        PushMsgUtils2.saveAlertPushRedDotMsgList(alertCacheList);
    }

    /**
     * Layout-change hook for the push pendent. A show is reported only when the view is inside a
     * layout pass, and the coordinates are not used.
     */
    private void onPendentLayoutChange(PushMsgData pushMsgData, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v.isInLayout()) {
            reportAlertPushShown(pushMsgData);
        }
    }

    /**
     * Registers the refresh layout as the visibility target, with the pager's bottom float bar
     * height as the bottom inset. It then wires the pull-to-refresh and pull-down callbacks and
     * starts the first load, which is why inflate calls it last.
     */
    private void setupRefreshLayout(@NonNull RefreshableLayout refreshableLayout) {
        visibilitySource.attachTargetView(refreshableLayout, null, new IntSupplier<Integer>() {
            @NonNull
            @Override
            public Integer apply() {
                // Returns 0 until the status layout has attached and captured a
                // CatalogListViewPager.
                return viewPager == null ? 0 : viewPager.getBottomFloatBarHeight();
            }
        });
        refreshableLayout.setRefreshCallback(new ResultCallback12<RefreshableLayout>() {
            @Override
            public void callback(@NonNull RefreshableLayout refreshableLayout) {
                Logger.d(TAG, "onRefresh");
                // When the first child adapter is a PagerView, that pager handles the refresh
                // itself and the presenter's first page is not reloaded.
                DelegateAdapter.Adapter adapter = CollectionUtils.getListElement(adapters, 0);
                if (adapter instanceof PagerView) {
                    ((PagerView) adapter).onRefresh(refreshableLayout);
                    return;
                }
                ensurePresenter();
                presenter.loadFirstPage();
            }
        });
        refreshableLayout.setPullDownCallback(new ResultCallback12<Integer>() {
            @Override
            public void callback(@NonNull Integer status) {
                notifyPullDown(status);
            }
        });

        // 已有目录数据时直接使用，否则首个目录直接加载首页，其他目录触发下拉刷新
        if (catalogInfo.getCatalog() == null) {
            // Without catalog data, a null or non-zero position starts a visible pull-to-refresh.
            // Position 0 loads the first page directly; for example, position 2 shows the spinner
            // while position 0 loads silently. The null check comes first because comparing with 0
            // unboxes the Integer.
            if ((catalogInfo.getPosition() == null || catalogInfo.getPosition() != 0)) {
                refreshableLayout.startRefresh();
            } else {
                ensurePresenter();
                presenter.loadFirstPage();
            }
        } else {
            Logger.i(TAG, "afterViewCreated use reloading catalog, " + catalogInfo.getCatalog().getCatalogName());
            ensurePresenter();
            // Catalog data already carried by the TabInfo is used as the first page instead of
            // making a request.
            presenter.setFirstPageData(catalogInfo.getCatalog());
        }
        // The recycler view was created in inflate before this method runs, so the listener can be
        // attached here.
        addScrollListener(refreshableLayout);
    }

    private int getBottomMarginHeight() {
        return viewPager != null ? viewPager.getBottomFloatBarHeightIfExist() : 0;
    }

    /**
     * Recomputes the bottom margin with the same formula as addPendentView after the float bar or
     * pager changes. It does nothing when there is no pendent or when the cast of its layout
     * params returns null.
     */
    private void updatePendentMargin() {
        if (pendentView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = CastUtils.cast(pendentView.getLayoutParams(), FrameLayout.LayoutParams.class);
        if (lp != null) {
            lp.bottomMargin = (int)ResUtils.getDimension(R.dimen.reader_padding_xl) + getBottomMarginHeight();
            pendentView.requestLayout();
        }
    }

    /**
     * Any vertical scroll while the page is visible hides the pendent, and each scroll lets the
     * visibility source recheck exposure. When scrolling goes idle, the pendent returns, the
     * new-user guide may start, the presenter may load more, and a pending scroll-stop callback
     * fires.
     */
    private void addScrollListener(RefreshableLayout refreshableLayout) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0 && pendentView != null && visibilitySource.isVisible()) {
                    pendentView.hide();
                }
                visibilitySource.onParentScroll();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After onDestroy the presenter is null. Returning here also skips the
                    // pendent, guide and ListenSdkUtils steps below for that state change.
                    if (presenter == null) {
                        Logger.w(TAG, "onScrollStateChanged, presenter is null");
                        return;
                    }
                    if (pendentView != null) {
                        pendentView.show();
                    }
                    // Only the first Bookstore catalog can start the guide. This line relies on
                    // viewPager having been captured on attach.
                    if (isBookstoreFirstCatalog() && GuideFlagManager.getInstance().canStartGuide()) {
                        viewPager.showNewUserGuideAfterScrollIdle();
                    }
                    presenter.tryLoadMoreData();
                    if (scrollStopCallback != null) {
                        // Receives whether the guide is active, then is cleared so it runs once.
                        scrollStopCallback.callback(NewUserGuideHelper.getInstance().underGuide());
                        scrollStopCallback = null;
                    }
                }
                // Outside the idle check, so these app variants are told about every scroll-state
                // change, not only idle.
                if (AppSignatureChecker.isHdReaderApp() || AppSignatureChecker.isHwIReaderApp()) {
                    ListenSdkUtils.onHomeScrollStateChanged(newState);
                }
            }
        });
    }

    /**
     * Pull-down status is forwarded only in the app variant checked here; otherwise it is dropped.
     */
    private void notifyPullDown(int status) {
        boolean isHwIReaderApp = AppSignatureChecker.isHwIReaderApp();
        if (isHwIReaderApp) {
            ListenSdkUtils.notifyPullDown(status);
        }
    }

    private void ensurePresenter() {
        if (presenter == null) {
            presenter = new CatalogInfoPresenter2(this);
        }
    }

    /**
     * Lets the container adapter forward screen-parameter changes to each child through
     * dispatchScreenResize. It must run after containerAdapter is created, otherwise it only logs.
     */
    private void registerScreenParamListener() {
        if (containerAdapter == null) {
            Logger.w(TAG, "registerScreenOrientationChanged adapter is null");
            return;
        }

        containerAdapter.setScreenParamUpdateListener((columnNode, adapter) -> {
            return dispatchScreenResize(columnNode, adapter);
        });
    }

    @Override
    public void configureModuleInfo(@NonNull ModuleInfo.ModuleInfoBuilder moduleInfoBuilder) {
        // The module name is fixed and the extra is this instance's hash code, which tells pages
        // with the same name apart in the module info the dialog observer uses.
        moduleInfoBuilder.setModuleName("fragment/main/catalog_info");
        moduleInfoBuilder.setExtra(hashCode());
    }

    /**
     * True only for tab method "Bookstore" at position 0. Integer.valueOf(0).equals makes a null
     * position simply false.
     */
    private boolean isBookstoreFirstCatalog() {
        return catalogInfo != null && "Bookstore".equals(catalogInfo.getTabMethod())
                && Integer.valueOf(0).equals(catalogInfo.getPosition());
    }

    /**
     * Same test as isBookstoreFirstCatalog, but it logs a null catalogInfo before returning false.
     */
    private boolean isFirstCatalogInBookstore() {
        if (catalogInfo == null) {
            Logger.i(TAG, "isFirstCatalogInBookstore, catalogInfo == null");
            return false;
        }
        return "Bookstore".equals(catalogInfo.getTabMethod())
            && Integer.valueOf(0).equals(catalogInfo.getPosition());
    }

    /**
     * Builds the whole view tree in code and returns the status layout as the fragment's root. The
     * order matters: the container adapter needs the layout manager and visibility source, the
     * screen listener needs the adapter, and setupRefreshLayout runs last because it may start
     * loading into the adapter.
     */
    @Override
    public View inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // getLong returns 0 when the key is missing, and the ObjectContainer lookup then
            // decides whether a TabInfo exists.
            long id = args.getLong("catalog_info_id");
            parentModuleName = args.getString("catalog_info_parent_module");
            // 获取TabInfo
            TabInfo tabInfo = ObjectContainer.get(id, TabInfo.class);
            if (tabInfo != null) {
                catalogInfo = tabInfo;
            }
        } else {
            Logger.w(TAG, "Arguments is null");
        }

        refreshableLayout = new RefreshableLayout(inflater.getContext());
        recyclerView = new MyRecyclerView(inflater.getContext());
        // -1 is MATCH_PARENT for both width and height.
        refreshableLayout.addView(recyclerView, -1, -1);
        // Subclassed so the page can find its pager when attached. The listener is removed before
        // it is added, so repeated attaches do not register it twice.
        dataStatusLayout = new DataStatusLayout(inflater.getContext()) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                ViewParent pager = getParent();
                if (pager instanceof BaseCatalogListFragment.CatalogListViewPager) {
                    viewPager = (BaseCatalogListFragment.CatalogListViewPager) pager;
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                    viewPager.addOnPageChangeListener(pageChangeListener);
                } else if (pager instanceof ViewPager) {
                    ViewPager viewPager = (ViewPager) pager;
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                    viewPager.addOnPageChangeListener(pageChangeListener);
                }
                // Runs after the pager is captured so the float bar height is included in the
                // pendent margin.
                updatePendentMargin();
            }

            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                ViewParent pager = getParent();
                // Only a plain ViewPager loses the listener on detach; a CatalogListViewPager
                // keeps it until onDestroy removes it.
                if (pager instanceof ViewPager && !(pager instanceof BaseCatalogListFragment.CatalogListViewPager)) {
                    ((ViewPager) pager).removeOnPageChangeListener(pageChangeListener);
                }
            }
        };
        dataStatusLayout.addView(refreshableLayout, -1, -1);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(inflater.getContext());
        // VirtualLayoutManager lets the container adapter lay out sub-adapters with different
        // layout helpers in one list.
        recyclerView.setLayoutManager(layoutManager);

        // 初始化通栏尺寸
        CatalogLayoutUtils.setWeakScreenParamsCache(this);

        containerAdapter = new ContentContainerAdapter(getContext(), layoutManager, visibilitySource);
        registerScreenParamListener();
        recyclerView.setAdapter(containerAdapter);
        setupRefreshLayout(refreshableLayout);
        return dataStatusLayout;
    }

    /**
     * Subscribes to the four actions handled in onEventMessageReceive; they must be added before
     * register.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eventSubscriber.addAction("action_bottom_float_bar_changed");
        eventSubscriber.addAction("action_bottom_refresh_new_user_task");
        eventSubscriber.addAction("event_action_change_advert_cataloginfo");
        eventSubscriber.addAction("kid_mode_status_changed");
        eventSubscriber.register();
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");
        // Cleared before refreshVisibility so it takes the invisible path. The call is skipped
        // when the page is already hidden by its hint.
        resumed = false;

        if (userVisible) {
            refreshVisibility();
        }

        // Clears the top activity recorded for player results, which tryCallPageVisible and
        // onResume set again.
        PlayerResultCodeHelper.getInstance().setTopActivity(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        // Set before refreshVisibility so a page that holds the visible hint is treated as visible
        // immediately.
        resumed = true;
        navigationBarHeight = NavigationBarUtils.getInstance().getNavigationBarHeight();

        if (userVisible) {
            refreshVisibility();
        }

        // Refreshes the screen-parameter cache on each resume because the window may have changed
        // while paused.
        CatalogLayoutUtils.setWeakScreenParamsCache(this);
        PlayerResultCodeHelper.getInstance().setTopActivity(getActivity());
    }

    /**
     * Releases what the page holds: event subscription, dialog observer, presenter requests,
     * views, adapters and the pager listener. Later callbacks find these fields null and return
     * early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.i(TAG, "onDestroy");

        eventSubscriber.unregister();

        if (moduleObserver != null) {
            DialogManager.getInstance().unregisterModuleObserver(moduleObserver);
        }

        if (presenter != null) {
            presenter.cancelAll();
            presenter = null;
        }

        if (refreshableLayout != null) {
            refreshableLayout.stopRefreshNow();
            refreshableLayout = null;
        }

        recyclerView = null;
        dataStatusLayout = null;
        containerAdapter = null;
        // Cleared after containerAdapter is dropped, so the local list and the container stop
        // referring to the same sub-adapters.
        adapters.clear();

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager = null;
        }

        pendentView = null;
    }

    /**
     * Lets a PagerView first child release its views, then posts any pending catalog deletion
     * without a toast.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "onDestroyView");
        DelegateAdapter.Adapter adapter = CollectionUtils.getListElement(adapters, 0);
        if (adapter instanceof PagerView) {
            ((PagerView) adapter).onDestroyView();
        }

        postDeleteCatalog(false);
    }

    /**
     * The float bar change applies only when the event's tabId matches this tab and a pager is
     * attached. The advert event shows the first queued dialog and clears the queue. New-user task
     * refreshes rebind only NewUserTaskAdapter children, and kid-mode changes rebind everything.
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        if ("action_bottom_float_bar_changed".equals(action)) {
            if (StringUtils4.isEqual(eventMessage.getStringExtra("tabId"), catalogInfo.getTabId()) && viewPager != null) {
                visibilitySource.refreshVisibleInWindowRect("event bottom float bar changed");
                updatePendentMargin();
            }
        } else if (StringUtils4.isEqual(action, "event_action_change_advert_cataloginfo")) {
            if (CollectionUtils.isNotEmpty(pendingDialogs) && pendingDialogs.get(0) != null){
                pendingDialogs.get(0).show(getFragmentManager(), TAG);
                pendingDialogs.clear();
            }
        } else if ("action_bottom_refresh_new_user_task".equals(action)) {
            if (containerAdapter != null) {
                for (int i = 0; i < containerAdapter.getAdaptersCount(); i++) {
                    RecyclerView.Adapter adapter = containerAdapter.findAdapterByIndex(i);
                    if (adapter instanceof NewUserTaskAdapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if ("kid_mode_status_changed".equals(action)) {
            if (containerAdapter != null) {
                containerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Visible means both the pager hint and the resume state hold; either one missing sends the
     * page down the invisible path.
     */
    private void refreshVisibility(){
        if (containerAdapter == null) {
            return;
        }
        if (userVisible && resumed) {
            tryCallPageVisible();
            visibilityHintSet = false;
        } else {
            tryCallPageInvisible();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // update
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 添加多个布局
     *
     * @param list adapterList
     */
    public void addAdapters(List<DelegateAdapter.Adapter> list) {
        if (containerAdapter == null) {
            Logger.w(TAG, "addAdapters adapter is null");
            return;
        }
        adapters.addAll(list);
        containerAdapter.addAdapters(list);
        containerAdapter.notifyDataSetChanged();
        refreshVisibility();
    }

    /**
     * 删除adapter
     *
     * @param adapter adapter
     */
    public void removeAdapter(DelegateAdapter.Adapter adapter) {
        if (containerAdapter == null) {
            Logger.w(TAG, "removeAdapter adapter is null");
            return;
        }
        containerAdapter.removeAdapter(adapter);
        adapters.remove(adapter);
    }

    /**
     * 设置adapter list
     */
    public void setAdapters(List<DelegateAdapter.Adapter> adapterList) {
        if (refreshableLayout == null || containerAdapter == null) {
            Logger.w(TAG, "refreshableLayout is null or adapter is null");
            return;
        }
        DelegateAdapter.Adapter adapter = CollectionUtils.getListElement(adapterList, 0);
        boolean shouldInterceptTouch = !(adapter instanceof LightReadAdapter);
        recyclerView.setDoInterceptTouch(shouldInterceptTouch);
        adapters.clear();
        adapters.addAll(adapterList);
        containerAdapter.setAdapters(adapterList);
        containerAdapter.notifyDataSetChanged();
        refreshVisibility();
    }

    /**
     * 隐藏刷新进度框
     */
    public void stopRefresh() {
        if (refreshableLayout != null) {
            Logger.i(TAG, "stopRefresh:" + catalogInfo.getCatalogName());
            refreshableLayout.stopRefresh();
        }
    }

    /**
     * 立即隐藏刷新进度框
     */
    public void stopRefreshNow() {
        // Acts only while a refresh is running, so an idle layout is left alone.
        if (refreshableLayout != null && refreshableLayout.isRefreshing()) {
            Logger.i(TAG, "stopRefreshNow:" + catalogInfo.getCatalogName());
            refreshableLayout.stopRefreshNow();
        }
    }

    /**
     * 开始下拉
     */
    public void startRefresh() {
        // Shows the spinner; the view may be absent before inflate or after destroy.
        if (refreshableLayout != null) {
            refreshableLayout.startRefresh();
        }
    }

    // 清空所有adapter
    public void clearContent() {
        // The local list is cleared even when the container is already gone.
        if (containerAdapter != null) {
            containerAdapter.clear();
        }
        adapters.clear();
    }

    ///////////////////////////////////////////////////////////////////////////
    // getter
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取catalogId
     *
     * @return catalogId
     */
    public String getCatalogId() {
        // Reads from catalogInfo, which is never null because it starts as TabInfo.empty().
        return catalogInfo.getCatalogId();
    }

    @NonNull
    public TabInfo getCatalogInfo() {
        return catalogInfo;
    }

    @Nullable
    public DataStatusLayout getDataStatusLayout() {
        return dataStatusLayout;
    }

    /**
     * Returns null on an empty list; otherwise returns the most recently appended sub-adapter.
     */
    public DelegateAdapter.Adapter getLastSubAdapter() {
        List<DelegateAdapter.Adapter> adapters = this.adapters;
        if (adapters.isEmpty()) {
            return null;
        }
        return adapters.get(adapters.size() - 1);
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    @NonNull
    public ExposureUtil.VisibilitySource getVisibilitySource() {
        return visibilitySource;
    }

    /**
     * 缓存首页数据，待页面可见时再设置到presenter
     *
     * @param firstPage 首页数据
     */
    public void cacheFirstPage(CatalogInfo firstPage) {
        cachedFirstPage = firstPage;
    }

    ///////////////////////////////////////////////////////////////////////////
    // setter
    ///////////////////////////////////////////////////////////////////////////
    public void setIsLightReadPage(boolean isLightReadPage) {
        this.isLightReadPage = isLightReadPage;
        if (isVisibleToUser()) {
            ViewUtils.setVisibility(searchView, !isLightReadPage);
        }
    }

    public void setSearchView(View searchView) {
        this.searchView = searchView;
    }

    /**
     * When the page is visible, deletes at once with the given toast flag. Otherwise the flag
     * waits for setUserVisibleHint or onDestroyView to post the deletion.
     */
    public void setDeleted(boolean showToast) {
        Logger.d(TAG, "setDeleted: isVisible=" + userVisible);
        deleted = true;
        if (userVisible) {
            deleteCurrentCatalog(showToast);
        }
    }

    /**
     * Posts the deletion to the main thread after 200 ms when flagged and returns true, so
     * setUserVisibleHint skips its refresh. The flag stays set until the posted task runs.
     */
    private boolean postDeleteCatalog(final boolean showToast) {
        if (deleted) {
            ThreadPoolUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteCurrentCatalog(showToast);
                }
            }, 200L);
            return true;
        }
        return false;
    }

    /**
     * Optionally shows the mapped error toast, then broadcasts action_delete_catalog with this
     * page's tab id and catalog id so the owner can drop the tab.
     */
    private void deleteCurrentCatalog(boolean showToast) {
        if (showToast) {
            ToastUtils.toastShortMsg(ResUtils.getString(getActivity(),
                    ContentUtils.getExceptionStringRes(40040301)));
        }
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("action_delete_catalog");
        eventMessage.putExtra("extra_delete_tab_id", catalogInfo.getTabId());
        eventMessage.putExtra("extra_delete_catalog_id", catalogInfo.getCatalogId());
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
        deleted = false;
    }

    /**
     * Sets the flag directly without posting or broadcasting anything.
     */
    public void setDeletedStates(boolean isDeleted) {
        this.deleted = isDeleted;
    }

    /**
     * Runs the callback at once when the list is idle. Otherwise it is stored, replacing any
     * earlier pending one, and the scroll listener runs it on the next idle. Without a recycler
     * view, nothing is run or stored.
     */
    public void executeOnScrollStop(ResultCallback11<Boolean> scrollStopCallback) {
        if (recyclerView != null) {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                Logger.i(TAG, "executeOnScrollStop, RecyclerView.SCROLL_STATE_IDLE");
                scrollStopCallback.callback(NewUserGuideHelper.getInstance().underGuide());
            } else {
                Logger.i(TAG, "executeOnScrollStop, RecyclerView is scrolling");
                this.scrollStopCallback = scrollStopCallback;
            }
        }
    }

    /**
     * A missing container counts as empty, so the page reads as empty before inflate and after
     * destroy.
     */
    public boolean isContentEmpty() {
        if (containerAdapter == null) {
            Logger.w(TAG, "isContentEmpty adapter is null");
            return true;
        }
        return containerAdapter.getAdaptersCount() == 0;
    }

    @Override
    public void scrollToTop() {
        onTabReSelected();
    }

    /**
     * A PagerView first child handles reselection itself; otherwise the list scrolls smoothly to
     * its first item. The refreshableLayout check stands in for the recycler view, since onDestroy
     * clears both.
     */
    @Override
    public void onTabReSelected() {
        DelegateAdapter.Adapter adapter = CollectionUtils.getListElement(adapters, 0);
        if (adapter instanceof PagerView) {
            ((PagerView) adapter).onTabReSelected();
        } else if (refreshableLayout != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean isVisibleToUser() {
        return visibilitySource.isVisible();
    }

    /**
     * Every call marks visibilityHintSet, but repeating the current value stops there. A pending
     * deletion takes priority: becoming visible posts it with a toast, becoming hidden posts it
     * without one, and the refresh steps are skipped. For example, hidden to visible with deleted
     * true posts deleteCurrentCatalog(true) and returns.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        Logger.i(TAG, "setUserVisibleHint:" + visible);

        visibilityHintSet = true;

        if (userVisible == visible) {
            Logger.w(TAG, "setUserVisibleHint visible not change");
            return;
        }
        userVisible = visible;

        if (postDeleteCatalog(visible)) {
            Logger.i(TAG, "setUserVisibleHint deleteCurrentCatalog");
            return;
        }

        // Applies the cached first page before the silent refresh so the refresh starts from that
        // data.
        if (visible && containerAdapter != null) {
            ensurePresenter();
            if (cachedFirstPage != null) {
                Logger.i(TAG, "setUserVisibleHint.setCachedFirstPage:" + catalogInfo.getCatalogName());
                presenter.setFirstPageData(cachedFirstPage);
                cachedFirstPage = null;
            }
            presenter.silentRefreshFirstPage();
        }
        updatePendentMargin();
        refreshVisibility();
    }

    /**
     * Dialogs waiting for the event_action_change_advert_cataloginfo event, which shows the first
     * one and clears the list.
     */
    public List<AdvertDialogFragment> pendingDialogs = new ArrayList<>();

    /**
     * Without a FragmentManager, the advert and bean are queued and replayed by tryCallPageVisible
     * on the next visible transition.
     */
    public void showOpDialog(@NonNull Advert advert, @NonNull DialogPendentRequestBean bean) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            doShowOpDialog(fragmentManager, advert, bean);
        } else {
            pendingAdvert = advert;
            pendingRequestBean = bean;
        }
    }

    /**
     * Builds an advert pendent whose close removes the current pendent field and whose click jumps
     * with isDialog false.
     */
    public void showOpWidgets(@NonNull Advert advert, @NonNull DialogPendentRequestBean bean) {
        if (dataStatusLayout != null) {
            PendentView pendentView = new PendentView(dataStatusLayout.getContext());
            pendentView.setAdvert(advert);
            pendentView.setPendentBean(bean);
            pendentView.setPendentViewListener(new PendentImageListener() {
                @Override
                public void close() {
                    if (CatalogInfoFragment.this.pendentView != null) {
                        dataStatusLayout.removeView(CatalogInfoFragment.this.pendentView);
                    }
                }

                @Override
                public void onClickPendentImageView() {
                    startJumpToTarget(bean, false);
                }
            });
            addPendentView(pendentView);
        }
    }

    /**
     * Builds a push-message pendent with a red dot, using a request bean from the presenter.
     * Closing or clicking it while the dot shows deletes the push message, clears the desktop
     * badge and hides the tab dot. A click also reloads the push message, opens actionParam and
     * may return to a tab.
     */
    public void showOpWidgets(@NonNull final String taskId, @NonNull final String pushType, @NonNull final String id,
            @NonNull String actionParam, @NonNull final PushMsgData pushMsgData) {
        if (dataStatusLayout != null) {
            ensurePresenter();

            final PendentView pendentView = new PendentView(dataStatusLayout.getContext());
            pendentView.setTransBean(id, taskId, pushType);
            pendentView.setPendentBean(presenter.buildWidgetRequestBean(5));
            PendentImageListener listener = new PendentImageListener() {
                @Override
                public void close() {
                    // Push cleanup on close happens only while the red dot is visible; a pendent
                    // without a dot is just removed.
                    if (pendentView.isRedDotShowing()) {
                        deletePushMessage(taskId);
                        AppBadgeUtils.getInstance().clearDesktopRedDotNum(PushType.COMMON_PUSH);
                        showOrHideTabRedDot(false);
                    }
                    if (CatalogInfoFragment.this.pendentView != null) {
                        dataStatusLayout.removeView(CatalogInfoFragment.this.pendentView);
                    }
                }

                @Override
                public void onClickPendentImageView() {
                    if (pendentView.isRedDotShowing()) {
                        PushReporter.reportPush(PushReportType.PUSH_CLICK, ShowPosition.PENDENT, pushMsgData);
                        deletePushMessage(taskId);
                        AppBadgeUtils.getInstance().clearDesktopRedDotNum(PushType.COMMON_PUSH);
                        pendentView.hideRedDot();
                        showOrHideTabRedDot(false);
                        if (CatalogInfoFragment.this.pendentView != null) {
                            dataStatusLayout.removeView(CatalogInfoFragment.this.pendentView);
                        }

                        // 点击后，重新查询数据再显示
                        ensurePresenter();
                        // Always true right after ensurePresenter, so the reload runs.
                        if (presenter != null) {
                            presenter.reloadPushMsgAndShow();
                        }
                    }
                    // Runs on every click, with or without a red dot, followed by the optional tab
                    // return.
                    IOpenAbilityService openAbilityService = ComponentManager.getService(IOpenAbilityService.class);
                    if (openAbilityService != null) {
                        openAbilityService.jumpFromInner(getActivity(),actionParam);
                    }
                    jumpBackAction(pushMsgData);
                }
            };
            pendentView.setPendentViewListener(listener);

            addPendentView(pendentView);
            // Each layout pass of the pendent reports its push as shown once through
            // reportAlertPushShown.
            pendentView.addOnLayoutChangeListener(
                    (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> onPendentLayoutChange(
                            pushMsgData, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
            // The tab dot is switched on as soon as the pendent is added.
            showOrHideTabRedDot(true);
        }
    }

    /**
     * Updates the red dot for this page's tab method. On phone-pad builds, hiding it then
     * re-enables the dot for each tab method that TabUtilManage hands back.
     */
    public void showOrHideTabRedDot(boolean isShow) {
        IMainService service = ComponentManager.getService(IMainService.class);
        if (service == null) {
            return;
        }

        service.updateRedRemind(catalogInfo.getTabMethod(), isShow);
        boolean isTablet = AppSignatureChecker.isPhonePadVersion();
        if (isTablet && !isShow) {
            TabUtilManage.callShowRedRemindTab(tabMethod -> service.updateRedRemind(tabMethod, true));
        }
    }

    /**
     * Hides the pendent's red dot and asks the presenter, if it still exists, to reload the push
     * message.
     */
    @Override
    public void tryHideHotDotWidget() {
        if (pendentView != null && pendentView.isRedDotShowing()) {
            pendentView.hideRedDot();
        }
        if (presenter != null) {
            presenter.reloadPushMsgAndShow();
        }
    }

    /**
     * Removes the message by task id and clears the stored push message when the push service
     * exists.
     */
    private void deletePushMessage(String taskId) {
        IPushService pushService = ComponentManager.getService(IPushService.class);
        if (pushService != null) {
            pushService.delete(taskId);
            pushService.deletePushMsgInSp();
        }
    }

    /**
     * Applies the search view visibility saved by setIsLightReadPage when the page is selected.
     */
    public void onFragmentSelect() {
        ViewUtils.setVisibility(searchView, !isLightReadPage);
    }

    @Override
    public void onScreenSizeChanged(int width, int height) {
        if (containerAdapter != null) {
            // Screen size and screen type changes both send the same refresh, which reaches
            // children through dispatchScreenResize.
            containerAdapter.notifyScreenParamsChanged();
        }
    }

    @Override
    public void onScreenTypeChanged(int screenType) {
        if (containerAdapter != null) {
            containerAdapter.notifyScreenParamsChanged();
        }
    }

    @Override
    public int getLayoutWidth() {
        // Returns 0 before inflate and after onDestroy.
        return dataStatusLayout == null ? 0 : dataStatusLayout.getWidth();
    }

    @Override
    public int getLayoutHeight() {
        return dataStatusLayout == null ? 0 : dataStatusLayout.getHeight();
    }

    @Override
    public void onNightModeChange(int nightMode) {
        super.onNightModeChange(nightMode);
        // Rebinds every child so views pick up the new theme.
        if (containerAdapter != null) {
            containerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the layout manager is a LinearLayoutManager and its first item is not
     * fully visible, including when no item is fully visible (NO_POSITION, -1). A missing recycler
     * view or another layout manager gives false.
     */
    @NonNull
    @Override
    public Boolean apply() {
        if (recyclerView == null) {
            return false;
        }

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            return linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
        }

        return false;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    /**
     * Replaces catalogInfo with a new TabInfo built from only these four values. Fields such as
     * tab method, position and catalog are not copied, unlike in updateCatalogName.
     */
    public void updateCatalogInfo(@NonNull TabItem3 tabItem, @NonNull CatalogItem catalogItem) {
        this.catalogInfo = new TabInfo(tabItem.getTabId(), tabItem.getTabName(), catalogItem.getCatalogId(),
                catalogItem.getCatalogName());
    }

    public void updateCatalogName(String catalogName) {
        // The name is only filled in when missing and never overwrites an existing one. The rest
        // of the catalog info is kept.
        if (StringUtils4.isNotEmpty(catalogName) && StringUtils4.isEmpty(catalogInfo.getCatalogName())) {
            TabInfo named = new TabInfo(catalogInfo.getTabId(), catalogInfo.getTabName(), catalogInfo.getCatalogId(),
                    catalogName);
            named.setTabPosition(catalogInfo.tabPosition);
            named.setTabMethod(catalogInfo.getTabMethod());
            named.setPicture(catalogInfo.getPicture());
            named.setPicturePressed(catalogInfo.getPicturePressed());
            named.setPosition(catalogInfo.getPosition());
            named.setFirstShow(catalogInfo.isFirstShow());
            named.setCatalog(catalogInfo.getCatalog());
            this.catalogInfo = named;
        }
    }

    /**
     * Ignores the message arguments. It removes the current pendent and lets the presenter reload
     * and show the push message again; nothing happens before a presenter exists.
     */
    @Override
    public void onPushMsgRefresh(int msgType, @NonNull String title, @NonNull String content, @NonNull String taskId) {
        if (presenter != null) {
            if (pendentView != null && dataStatusLayout != null) {
                Logger.i(TAG, "onPushMsgRefresh remove old widget");
                dataStatusLayout.removeView(pendentView);
            }
            presenter.reloadPushMsgAndShow();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 埋点
    ///////////////////////////////////////////////////////////////////////////
    public static void onColumnClick(@NonNull final CatalogInfoFragment fragment, @NonNull final ColumnCard columnCard,
            @NonNull final V023Event v023) {
        TabInfo tabInfo = fragment.catalogInfo;
        v023.setFromType("1");
        v023.setFromID(tabInfo.getCatalogId());
        v023.setFromTabID(tabInfo.getTabId());
        if (tabInfo.getTabPosition() != null) {
            v023.setFromTabPos(String.valueOf(tabInfo.getTabPosition() + 1));
        }
        v023.setFromColumeID(columnCard.getId());
        v023.setFromColumeName(columnCard.getTitle());
        v023.setFromColumePos(String.valueOf(columnCard.getPosition() + 1));
        v023.setFromPageID(tabInfo.getCatalogId());
        v023.setFromPageName(tabInfo.getCatalogName());
        if (tabInfo.getPosition() != null) {
            v023.setFromPagePos(String.valueOf(tabInfo.getPosition() + 1));
        }
        AnalysisReporter.onReportV023PageClick(v023);
    }

    /**
     * After a push jump, chooses which main tab to return to and switches to it 1000 ms later. A
     * jump-back action type of "8" means Bookshelf and any other type means Bookstore. Without
     * that, the intent's "back" query parameter decides: "main_bookShelf" means Bookshelf and
     * anything else non-blank means Bookstore.
     */
    public void jumpBackAction(PushMsgData pushMsgData) {
        if (null == pushMsgData) {
            Logger.w(TAG, "pushMsgData is null");
            return;
        }
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        String tabMethod = null;

        JumpAction jumpAction = pushMsgData.getJumpBackAction();
        if (jumpAction != null && StringUtils4.isNotBlank(pushMsgData.getJumpBackAction().getJumpActionType())) {
            String jumpType = String.valueOf(8);
            if (!jumpType.equals(pushMsgData.getJumpBackAction().getJumpActionType())) {
                tabMethod = "Bookstore";
            } else {
                tabMethod = "Bookshelf";
            }
        } else if (pushMsgData.getPushMsg() != null && pushMsgData.getPushMsg().getActionParam() != null
                && StringUtils4.isNotBlank(pushMsgData.getPushMsg().getActionParam().getIntent())) {
            String intentRaw = pushMsgData.getPushMsg().getActionParam().getIntent();
            Intent intent = null;
            // A parse failure leaves intent null, so tabMethod stays null and no tab switch is
            // posted.
            try {
                intent = IntentUtils.safeParseUri(intentRaw, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Logger.e(TAG, "jumpBackAction,  safeParseUri error");
            }
            if (intent != null) {
                String back = ReaderIntentUtils.getQueryParameter(intent.getData(), "back");
                if (StringUtils4.isNotBlank(back)) {
                    tabMethod = "main_bookShelf".equals(back) ? "Bookshelf"
                            : "Bookstore";
                }
            }
        }
        if (StringUtils4.isNotBlank(tabMethod)) {
            final String toJumpTabMethod = tabMethod;
            ThreadPoolUtil.postToMainDelayed(() ->
                    jumpTabFragment2(toJumpTabMethod)
            , 1000L);
        }
    }

    /**
     * Checks the activity again when the delayed task runs, because the page may have detached
     * during the delay.
     */
    private void jumpTabFragment2(String tabMethod) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).jumpTabFragment(tabMethod);
        }
    }

    /**
     * Rebinds only the lantern sub-adapters, both variants, and leaves the others untouched.
     */
    public void notifyLanternAdapterDataSetChanged() {
        if (containerAdapter == null) {
            Logger.w(TAG, "notifyLanternAdapterDataSetChanged adapter is null");
            return;
        }
        for (int i = 0; i < containerAdapter.getAdaptersCount(); i++) {
            RecyclerView.Adapter adapter = containerAdapter.findAdapterByIndex(i);
            if (adapter instanceof LanternAdapter || adapter instanceof LanternHAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 自定义的RecyclerView
     */
    public static class MyRecyclerView extends RecyclerView {
        /**
         * When false, the list never intercepts touches, so child views receive the whole gesture;
         * setAdapters sets this from the first adapter.
         */
        public boolean interceptTouch = true;
        public MyRecyclerView(@NonNull Context context) {
            super(context);
            // With no item animator, change notifications redraw items without animations.
            setItemAnimator(null);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            // Because of short-circuit evaluation, the super implementation is not called while
            // interception is off.
            return interceptTouch && super.onInterceptTouchEvent(e);
        }

        public void setDoInterceptTouch(boolean interceptTouch) {
            this.interceptTouch = interceptTouch;
        }
    }
}
