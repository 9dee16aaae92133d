/*
 * Shows one catalog page inside a tabbed content list: a pull-to-refresh RecyclerView whose
 * DelegateAdapter receives sub-adapters from the presenter, plus optional advert dialogs, a
 * floating pendent widget and an audio float bar. Two flags decide whether the page counts as
 * visible: userVisible follows the ViewPager hint and resumed follows onResume/onPause.
 * tryCallPageObserver combines them to tell PageLifecycleAdapter children the page resumed or
 * paused, to flip visibilitySource, and to show or hold back advert dialogs. The root
 * FragmentStatusLayout finds the hosting ViewPager only when attached to a window, so header
 * margin and float bar set-up happen there rather than in onCreateViewImpl. Static nested
 * listeners and runnables hold the fragment through WeakReference and return early once it is
 * gone.
 */
package com.huawei.reader.content.impl.cataloglist.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.view.AdvertDialogFragment;
import com.huawei.reader.common.advert.view.PendentView;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.LazyFragment;
import com.huawei.reader.content.view.AudioFloatBarView;
import com.huawei.reader.hrwidget.view.DataStatusLayout;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.hrwidget.view.refreshview.movie.AbsSwipeRefreshLayout;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.CatalogBrief;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.TabBrief;
import com.huawei.reader.launch.api.IOpenAbilityService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import unnamed.AdvertDialogListener;
import unnamed.AdvertJumpHelper;
import unnamed.AppBadgeManager;
import unnamed.AppContextHolder;
import unnamed.AudioFloatBarHelper;
import unnamed.BookItemData;
import unnamed.CastUtils;
import unnamed.CatalogFragmentContract;
import com.huawei.reader.content.impl.cataloglist.impl.bean.CatalogInfo;
import unnamed.CatalogPresenter2;
import unnamed.CatalogVisibilityListener;
import unnamed.ColumnInfo;
import unnamed.ColumnSettings;
import unnamed.ConfigChangeHelper;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.ExitStateManager;
import unnamed.FilterLoadContract;
import unnamed.FragmentPageObserver;
import unnamed.HostHandler;
import unnamed.HostManager;
import unnamed.PopType;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MiniBarState;
import unnamed.NetworkUtils2;
import unnamed.OpWidgetType;
import unnamed.OverlayAttacher;
import unnamed.PageLifecycleAdapter;
import unnamed.PendentDisplayType;
import unnamed.PendentListener;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.RedRemindStore;
import unnamed.ResourceUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.ServiceLoader;
import unnamed.StringUtils;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.utils.tools.Function;
import com.huawei.reader.utils.tools.Callback;

/**
 * Fragment for a single catalog page; the presenter supplies its content and the fragment owns
 * layout, visibility dispatch and operation widgets.
 */
public class CatalogInfoFragment extends LazyFragment implements CatalogFragmentContract, FragmentPageObserver,
        CatalogVisibilityListener, FilterLoadContract.FilterLoadCallback {
    /**
     * Shared log tag, also used by every static nested helper class below.
     */
    private static final String TAG = "Content_CatalogInfoFragment";

    /**
     * Delay in milliseconds before the first automatic refresh posted in attachLayout.
     */
    private static final long REFRESH_DELAY = 200L;

    /**
     * Layout manager for the RecyclerView; created in onCreateViewImpl and handed to the
     * DelegateAdapter.
     */
    public VirtualLayoutManager layoutManager;

    /**
     * Pull-to-refresh container holding the RecyclerView; null until onCreateViewImpl runs, which
     * several methods check before touching the adapter.
     */
    public PullLoadMoreRecycleLayout recycleLayout;

    /**
     * Parent adapter whose child adapters make up the page; created together with recycleLayout,
     * so code that tests recycleLayout for null assumes this is also set.
     */
    public DelegateAdapter delegateAdapter;

    /**
     * Presenter built at field initialisation with this fragment as its view, so it exists before
     * any view is created.
     */
    public CatalogPresenter2 presenter = new CatalogPresenter2(this);

    /**
     * Starts as CatalogInfo.empty() and is replaced by the "catalog_info" argument in
     * onCreateViewImpl or by updateCatalogInfo/updateCatalogName.
     */
    public CatalogInfo catalogInfo = CatalogInfo.empty();

    /**
     * Set by RefreshRunnable when the root view had no parent at run time; loadData consumes it
     * once and then clears it.
     */
    public boolean needRefresh;

    /**
     * Last value passed to setUserVisibleHint; compared with each new hint so repeats are ignored.
     */
    public boolean userVisible;

    /**
     * Set by setDeleted; when true, becoming visible shows the "catalog not exist" toast instead
     * of the normal visible work.
     */
    public boolean deleted;

    /**
     * True between onResume and onPause; tryCallPageObserver needs it together with userVisible to
     * take the visible path.
     */
    public boolean resumed;

    /**
     * Advert dialog currently owned by this page; dismissed on the invisible path and shown again
     * on the visible path while the field stays set.
     */
    public AdvertDialogFragment dialogFragment;

    /**
     * Pendent widget currently added to statusLayout; addPendentWidget removes the previous one
     * before storing a new one.
     */
    public PendentView pendentView;

    /**
     * Created only when the page is not hosted in a CatalogListViewPager, or again after a
     * night-mode change; null otherwise.
     */
    public AudioFloatBarHelper audioFloatBarHelper;

    /**
     * Weak link to the float bar view set in the initAudioFloatBar callback; read for bottom
     * overlay and pendent margin heights.
     */
    public WeakReference<AudioFloatBarView> audioFloatBarRef;

    /**
     * Event subscriber bound to this fragment; actions are added and it is registered in
     * onViewCreated and unregistered in onDestroyView.
     */
    public EventSubscriber eventSubscriber = EventBus.getInstance().getSubscriber(this);

    /**
     * Tracks whether the page counts as visible on screen; the outcome of setVisible gates dialog
     * showing and dismissing in tryCallPageObserver.
     */
    public OverlayAttacher.OverlayTarget visibilitySource =
            new OverlayAttacher.OverlayTarget(new ColumnSettings());

    /**
     * Set in FragmentStatusLayout.onAttachedToWindow only when the parent is a
     * CatalogListViewPager; stays null for other hosts, which switches height lookups to the host
     * handler or the page's own float bar.
     */
    public BaseCatalogListFragment.CatalogListViewPager viewPager;

    /**
     * Root view returned from onCreateViewImpl; pendent widgets are added on top of the
     * RecyclerView inside it.
     */
    public DataStatusLayout statusLayout;

    /**
     * onConfigurationChanged forwards every configuration to this helper, which calls back into
     * NightModeListener.
     */
    public ConfigChangeHelper configHelper =
            new ConfigChangeHelper(AppContextHolder.getContext(), new NightModeListener(this));

    /**
     * Advert and request bean held when showOpDialog arrives while the page is not visible;
     * tryCallPageObserverVisible shows them once and clears both.
     */
    public Advert pendingAdvert;

    public DialogPendentRequestBean pendingBean;

    /**
     * ViewPager 停止滑动时，刷新可见区域
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Only the idle state matters, and only the page the user is on refreshes its visible
        // rect, so sibling pages sharing the ViewPager do nothing.
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                return;
            }
            if (userVisible) {
                getVisibilitySource().refreshVisibleInWindowRect("viewPager idle");
            }
        }
    };

    /**
     * Returns null both for a null advert and for an empty jump book id, which lets onItemClick
     * fall through to the column id.
     */
    public static String getJumpDetailBookId(Advert advert) {
        if (advert == null) {
            return null;
        }
        String bookId = AdvertJumpHelper.getJumpDetailBookId(advert);
        if (StringUtils.isEmpty(bookId)) {
            Logger.w(TAG, "onItemClickAdvert book id is null return");
            return null;
        }
        return bookId;
    }

    /**
     * Null-safe step of the id fallback chain used by onItemClick.
     */
    public static String getBookId(BookBriefInfo bookBriefInfo) {
        if (bookBriefInfo == null) {
            return null;
        }
        return bookBriefInfo.getBookId();
    }

    /**
     * Last, null-safe step of the onItemClick id fallback chain.
     */
    public static String getColumnId(Column column) {
        if (column == null) {
            return null;
        }
        return column.getColumnId();
    }

    /**
     * Keeps at most one advert dialog from this page open by dismissing the previous one before
     * creating the next.
     */
    private void showAdvertDialog(FragmentManager fragmentManager, Advert advert,
            DialogPendentRequestBean dialogPendentRequestBean) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = AdvertDialogFragment.newInstance(advert, dialogPendentRequestBean);
        // If close fires while the page is not visible, dialogFragment is kept, which lets
        // tryCallPageObserverVisible show the same dialog again later.
        dialogFragment.setListener(new AdvertDialogListener() {
            @Override
            public void close() {
                if (getVisibilitySource().isVisible()) {
                    dialogFragment = null;
                }
            }

            @Override
            public void onClickDialogImageView() {
                // A click on the dialog image jumps with display type DIALOG.
                startJumpToTarget(dialogPendentRequestBean, true);
            }
        });

        // A null tag is passed, so the dialog is not looked up by tag elsewhere in this fragment.
        dialogFragment.show(fragmentManager, null);
    }

    /**
     * Picks display type from isDialog and source type from the tab method: for example isDialog
     * true with tab method "Bookstore" gives DIALOG and BOOK_CITY_DIALOG, while isDialog false on
     * any other tab gives FLOATING and LISTENING_CHANNEL.
     */
    private void startJumpToTarget(DialogPendentRequestBean requestBean, boolean isDialog) {
        PendentDisplayType pendentDisplayType = isDialog ? PendentDisplayType.DIALOG : PendentDisplayType.FLOATING;
        PopType sourceType = PopType.LISTENING_CHANNEL;
        if ("Bookstore".equals(catalogInfo.getTabMethod())) {
            sourceType = PopType.BOOK_CITY_DIALOG;
        }

        AdvertJumpHelper.startJumpToTarget(getActivity(), requestBean.getColumn(), getCatalogId(),
                pendentDisplayType, sourceType);
    }

    /**
     * Replaces any previous pendent so only one sits in statusLayout, then anchors the new one at
     * the bottom end.
     */
    private void addPendentWidget(PendentView pendentView) {
        if (this.pendentView != null) {
            statusLayout.removeView(this.pendentView);
        }
        this.pendentView = pendentView;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // Bottom margin is the xl padding plus the current bottom float bar height, so the widget
        // sits above the bar; for example 24 px padding and a 56 px bar give 80 px.
        params.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.reader_padding_xl) + getBottomFloatBarHeight2();

        statusLayout.addView(pendentView, params);
    }

    private void attachLayout(PullLoadMoreRecycleLayout pullLoadMoreRecycleLayout) {
        // Gives visibility tracking live suppliers for the top keep-out height and the bottom
        // overlay height, so each measurement uses current values.
        visibilitySource.attachTargetView(pullLoadMoreRecycleLayout, new KeepOutHeightSupplier(this),
                new BottomOverlayHeightSupplier(this));
        pullLoadMoreRecycleLayout.setOnPullLoadMoreListener(new LoadMoreListener(this));
        // The first refresh is posted rather than run now; RefreshRunnable turns it into a
        // deferred refresh via needRefresh if the view is not yet in a parent.
        pullLoadMoreRecycleLayout.postDelayed(new RefreshRunnable(this, pullLoadMoreRecycleLayout), REFRESH_DELAY);

        setupScrolling(pullLoadMoreRecycleLayout);
    }

    private void setupScrolling(PullLoadMoreRecycleLayout pullLoadMoreRecycleLayout) {
        // Tab method "Sound" gets extra scroll handling from ExitStateManager on top of the common
        // listeners below.
        if (StringUtils.isEqual(catalogInfo.getTabMethod(), "Sound")) {
            ExitStateManager.handleContentScroll(pullLoadMoreRecycleLayout);
        }

        // The scroll listener shows or hides the pendent and reports scrolls to visibilitySource;
        // the interceptor adjusts header margin on pull-down.
        pullLoadMoreRecycleLayout.getRecyclerView().addOnScrollListener(new ContentScrollListener(this));
        pullLoadMoreRecycleLayout.setPullDownInterceptor(new PullDownInterceptor(this));
    }

    /**
     * Recomputes the pendent bottom margin with the same formula as addPendentWidget after the
     * float bar height may have changed; does nothing when no pendent exists or its layout params
     * are not FrameLayout params.
     */
    private void relayoutPendent() {
        if (pendentView == null) {
            return;
        }

        FrameLayout.LayoutParams params =
                CastUtils.cast(pendentView.getLayoutParams(), FrameLayout.LayoutParams.class);
        if (params != null) {
            params.bottomMargin =
                    (int) ResourceUtils.getDimension(R.dimen.reader_padding_xl) + getBottomFloatBarHeight2();
            pendentView.requestLayout();
        }
    }

    /**
     * Shows a toast and broadcasts "action_delete_catalog" with this page's tab and catalog ids so
     * subscribers can remove the page.
     */
    private void notifyCatalogDeleted() {
        ToastUtils.toastShortMsg(R.string.content_toast_catalog_not_exist);

        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction("action_delete_catalog");
        eventMessage.putExtra("extra_delete_tab_id", catalogInfo.getTabId());
        eventMessage.putExtra("extra_delete_catalog_id", catalogInfo.getCatalogId());
        EventBus.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * Reports the red reminder state for this tab method through IMainService; silently skipped
     * when the service cannot be loaded.
     */
    private void updateRedRemind(boolean visible) {
        IMainService mainService = ServiceLoader.getService(IMainService.class);
        if (mainService != null) {
            mainService.updateRedRemind(catalogInfo.getTabMethod(), visible);
        }
    }

    /**
     * Appends child adapters, then re-runs tryCallPageObserver so newly added PageLifecycleAdapter
     * children get the current resumed or paused call.
     */
    public void addAdapters(List<DelegateAdapter.Adapter> adapters) {
        delegateAdapter.addAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        tryCallPageObserver();
    }

    /**
     * Counts child adapters, not items, so one adapter holding zero items still counts as content.
     */
    public boolean isContentEmpty() {
        return delegateAdapter.getAdaptersCount() == 0;
    }

    /**
     * Forwards the minibar state to ExitStateManager and returns nothing.
     */
    public void isMinibarVisible(MiniBarState state) {
        ExitStateManager.setMinibarVisible(state);
    }

    public void clearContent() {
        delegateAdapter.clear();
    }

    /**
     * Smooth-scrolls to position 0; does nothing before the view exists.
     */
    @Override
    public void onTabReSelected() {
        if (recycleLayout != null) {
            recycleLayout.getRecyclerView().smoothScrollToPosition(0);
        }
    }

    public void removeAdapter(DelegateAdapter.Adapter adapter) {
        delegateAdapter.removeAdapter(adapter);
    }

    /**
     * When the page is hidden the toast is postponed until setUserVisibleHint(true) sees the flag.
     */
    public void setDeleted() {
        Logger.d(TAG, "setDeleted: isVisible=" + userVisible);
        deleted = true;
        if (userVisible) {
            notifyCatalogDeleted();
        }
    }

    /**
     * Hides the red dot if showing and asks the presenter to reload the push message widget.
     */
    @Override
    public void tryHideHotDotWidget() {
        if (pendentView != null && pendentView.isRedDotShowing()) {
            pendentView.hideRedDot();
        }
        if (this.presenter != null) {
            presenter.reloadPushMsgAndShow();
        }
    }

    @NonNull
    public OverlayAttacher.OverlayTarget getVisibilitySource() {
        return visibilitySource;
    }

    /**
     * Deferred refresh hook: runs the automatic refresh once if RefreshRunnable found the view
     * detached, and clears the flag so it is not repeated.
     */
    @Override
    public void loadData() {
        if (recycleLayout == null) {
            return;
        }

        if (needRefresh) {
            needRefresh = false;
            recycleLayout.setAutoRefresh();
        }
    }

    /**
     * Replaces all child adapters; skipped when recycleLayout is null because delegateAdapter is
     * only created together with it.
     */
    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        if (recycleLayout == null) {
            Logger
                    .w(TAG, "pullLoadMoreRecycleLayout is null");
            return;
        }

        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        tryCallPageObserver();
    }

    /**
     * Visibility hint from the ViewPager host; super is always called, but the rest runs only when
     * the value actually changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i(TAG, "setUserVisibleHint:" + isVisibleToUser);

        if (userVisible == isVisibleToUser) {
            Logger.w(TAG, "setUserVisibleHint visible not change");
            return;
        }

        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // A deleted page shows its toast after 200 ms and returns here, skipping refresh,
            // layout work and tryCallPageObserver.
            if (deleted) {
                ThreadUtils.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyCatalogDeleted();
                    }
                }, 200L);
                return;
            }
            // Child adapters may have missed a resize while the page was hidden, so they are told
            // on every change to visible.
            notifyScreenOrientationChanged();
            // Only pages that already show items get a silent first-page refresh; an empty page
            // relies on the posted or deferred refresh instead.
            if (delegateAdapter != null && delegateAdapter.getItemCount() > 0) {
                presenter.silentRefreshFirstPage();
            }

            // Header margin and pendent position are re-applied because keep-out and float bar
            // heights may have changed while hidden.
            adjustKeepOutHeight();
            relayoutPendent();
        }

        // Runs for both directions, so hiding the page takes the paused path and showing it takes
        // the resumed path when also resumed.
        tryCallPageObserver();
    }

    /**
     * Shows the dialog now if the page counts as visible; otherwise holds it, and a later call
     * while hidden overwrites the held pair.
     */
    public void showOpDialog(@NonNull Advert advert, @NonNull DialogPendentRequestBean dialogPendentRequestBean) {
        if (getActivity() == null) {
            Logger.i(TAG, "showOpDialog getActivity() is null");
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        if (getVisibilitySource().isVisible()) {
            Logger.i(TAG, "showOpDialog start show dialog");
            showAdvertDialog(fragmentManager, advert, dialogPendentRequestBean);
        } else {
            Logger.i(TAG, "showOpDialog  visibilitySource.isVisible() " + getVisibilitySource().isVisible());
            this.pendingAdvert = advert;
            this.pendingBean = dialogPendentRequestBean;
        }
    }

    /**
     * Builds an advert pendent; its close removes the view currently held in pendentView from the
     * layout and leaves the field as it is.
     */
    public void showOpWidgets(@NonNull Advert advert, @NonNull DialogPendentRequestBean dialogPendentRequestBean) {
        if (statusLayout == null) {
            return;
        }

        PendentView widget = new PendentView(this.statusLayout.getContext());
        widget.setAdvert(advert);
        widget.setPendentBean(dialogPendentRequestBean);
        widget.setPendentViewListener(new PendentListener() {
            @Override
            public void close() {
                if (pendentView == null) {
                    return;
                }
                statusLayout.removeView(pendentView);
            }

            @Override
            public void onClickPendentImageView() {
                // A click on the widget image jumps with display type FLOATING.
                startJumpToTarget(dialogPendentRequestBean, false);
            }
        });
        addPendentWidget(widget);
    }

    /**
     * Builds a push-message pendent with a red dot; adding it marks the tab's red reminder on, and
     * clearing the dot removes the stored reminder, clears the app badge and turns the tab
     * reminder off.
     */
    public void showOpWidgets(@NonNull String messageId, @NonNull String iconUrl, @NonNull String title,
            @NonNull String jump) {
        if (statusLayout == null) {
            return;
        }

        PendentView widget = new PendentView(this.statusLayout.getContext());
        widget.setTransBean(title, messageId, iconUrl);
        // The request bean is built by the presenter for the catalog-widgets operation type rather
        // than passed in.
        widget.setPendentBean(presenter.buildWidgetRequestBean(OpWidgetType.OpType.OP_TYPE_CATALOG_WIDGETS));
        widget.setPendentViewListener(new PendentListener() {
            @Override
            public void close() {
                // The reminder is cleared only if the dot was still showing, so closing an
                // already-seen widget leaves the store and badge untouched.
                if (widget.isRedDotShowing()) {
                    RedRemindStore.delete(messageId);
                    AppBadgeManager.getInstance().clearAppBadge();
                    updateRedRemind(false);
                }
                if (pendentView == null) {
                    return;
                }
                statusLayout.removeView(pendentView);
            }

            @Override
            public void onClickPendentImageView() {
                // First click on an unread widget clears the dot and its stored reminder, then
                // reloads push messages; the jump below runs on every click.
                if (widget.isRedDotShowing()) {
                    RedRemindStore.delete(messageId);
                    AppBadgeManager.getInstance().clearAppBadge();
                    widget.hideRedDot();
                    updateRedRemind(false);
                    if (presenter != null) {
                        presenter.reloadPushMsgAndShow();
                    }
                }

                // Jump is skipped without notice when IOpenAbilityService cannot be loaded.
                IOpenAbilityService opAbilityService = ServiceLoader.getService(IOpenAbilityService.class);
                if (opAbilityService != null) {
                    opAbilityService.jumpFromInner(CatalogInfoFragment.this.getActivity(), jump);
                }
            }
        });
        addPendentWidget(widget);
        updateRedRemind(true);
    }

    /**
     * Builds a new CatalogInfo from the four tab and catalog values only; unlike updateCatalogName
     * it does not copy tab method or positions across.
     */
    public void updateCatalogInfo(@NonNull TabBrief tabInfo, @NonNull CatalogBrief catalogInfo) {
        this.catalogInfo = new CatalogInfo(tabInfo.getTabId(), tabInfo.getTabName(), catalogInfo.getCatalogId(),
                catalogInfo.getCatalogName());
    }

    public void updateCatalogName(String catalogName) {
        // The name only fills in an empty one and never overwrites an existing name. CatalogInfo
        // is replaced, not changed in place; its tab method and positions are kept.
        if (StringUtils.isNotEmpty(catalogName) && StringUtils.isEmpty(catalogInfo.getCatalogName())) {
            CatalogInfo named = new CatalogInfo(this.catalogInfo.getTabId(), this.catalogInfo.getTabName(),
                    this.catalogInfo.getCatalogId(), catalogName);
            named.setTabMethod(this.catalogInfo.getTabMethod());
            named.setPosition(this.catalogInfo.getPosition());
            named.setTabPosition(this.catalogInfo.getTabPosition());
            this.catalogInfo = named;
        }
    }

    /**
     * Reports visibilitySource state, not the userVisible hint, so a page with hint true but
     * paused can report false.
     */
    @Override
    public boolean isVisibleToUser() {
        return visibilitySource.isVisible();
    }

    /**
     * Always true, so every scroll-to-top request is accepted here.
     */
    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public ViewGroup getParentView() {
        return statusLayout;
    }

    /**
     * Uses the framework hint rather than userVisible; when allowed it reuses the tab reselect
     * scroll.
     */
    @Override
    public void scrollToTop() {
        if (!getUserVisibleHint()) {
            Logger.w(TAG, "current fragment is not visible, stop scroll to top");
            return;
        }
        onTabReSelected();
    }

    public PullLoadMoreRecycleLayout getPullLoadMoreRecycleLayout() {
        return recycleLayout;
    }

    public String getCatalogId() {
        return catalogInfo.getCatalogId();
    }

    @NonNull
    public CatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public DataStatusLayout getDataStatusLayout() {
        return this.statusLayout;
    }

    /**
     * Host handler value wins when isHwIReaderApp holds and a handler exists; otherwise the
     * CatalogListViewPager value; 0 when neither is available.
     */
    public int getKeepOutHeight() {
        if (ListenSdkUtils.isHwIReaderApp()) {
            HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
            if (hostHandler != null) {
                Logger.i(TAG, "getKeepOutHeight : " + hostHandler.getKeepOutHeight());
                return hostHandler.getKeepOutHeight();
            }
        }

        if (viewPager == null) {
            return 0;
        }

        return viewPager.getKeepOutHeight();
    }

    /**
     * Forwards every configuration to configHelper, which calls NightModeListener for night mode
     * and orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configHelper.notifyConfigChange(newConfig);
    }

    /**
     * Reads the "catalog_info" argument, ignoring it unless it is a CatalogInfo, then builds
     * statusLayout holding recycleLayout, the layout manager and the DelegateAdapter.
     */
    @Override
    public View onCreateViewImpl(@NonNull LayoutInflater inflater, @Nullable ViewGroup group,
            @Nullable Bundle bundle) {
        Bundle data = getArguments();
        if (data != null) {
            Serializable s = data.getSerializable("catalog_info");
            if (s instanceof CatalogInfo) {
                catalogInfo = (CatalogInfo) s;
            }
        } else {
            Logger.w(TAG, "Arguments is null");
        }

        recycleLayout = new PullLoadMoreRecycleLayout(inflater.getContext());
        // Load-more starts disabled; nothing in this fragment turns it on.
        recycleLayout.setHasMore(false);

        // The root layout gets this fragment so it can finish set-up once it knows its parent on
        // attach.
        statusLayout = new FragmentStatusLayout(inflater.getContext(), this);
        statusLayout.addView(recycleLayout, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        layoutManager = new VirtualLayoutManager(inflater.getContext());

        // 设置recyclerView
        recycleLayout.getRecyclerView().setLayoutManager(layoutManager);

        // The DelegateAdapter is built on the same layout manager just set on the RecyclerView.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recycleLayout.setAdapter(delegateAdapter);

        // Runs after the adapter is set, because the posted refresh and scroll listeners expect a
        // complete RecyclerView.
        attachLayout(recycleLayout);

        return statusLayout;
    }

    /**
     * No header view is provided.
     */
    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onPullLayoutBound(View view) {
    }

    @Override
    public void onContentViewBound(View view) {
    }

    @Override
    public void onStatusViewBound(View view) {
    }

    /**
     * Tells the float bar helper whether data was found; no effect when the page has no helper of
     * its own.
     */
    public void onDataGetResult(boolean found) {
        if (null != audioFloatBarHelper) {
            audioFloatBarHelper.setDependViewVisible(found);
        }
    }

    /**
     * Unregisters events paired with onViewCreated and detaches the page listener from the
     * CatalogListViewPager if one was found.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventSubscriber.unregister();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Handles the two subscribed actions; events for another tab, or arriving before a
     * CatalogListViewPager is known, are ignored.
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        if ("action_keep_out_changed".equals(action)) {
            if (!StringUtils.isEqual(eventMessage.getStringExtra("tabId"),
                    catalogInfo.getTabId()) || viewPager == null) {
                return;
            }
            // Same tab but a different catalog triggers a full keep-out adjustment; for example an
            // event for tab t1 and catalog c2 reaching page t1/c1 calls adjustKeepOutHeight, while
            // one for t1/c1 only refreshes the visible rect.
            if (!StringUtils.isEqual(eventMessage.getStringExtra("catalogId"),
                    catalogInfo.getCatalogId())) {
                adjustKeepOutHeight();
                return;
            }

            getVisibilitySource().refreshVisibleInWindowRect("event keep out changed");
        } else if ("action_bottom_float_bar_changed".equals(action)) {
            // Float bar changes affect every page of the tab, so the visible rect and pendent
            // margin are refreshed for each.
            if (StringUtils.isEqual(eventMessage.getStringExtra("tabId"),
                    catalogInfo.getTabId()) && viewPager != null) {
                getVisibilitySource().refreshVisibleInWindowRect("event bottom float bar changed");
                relayoutPendent();
            }
        }
    }

    /**
     * Clears resumed before tryCallPageObserver so a visible page takes the paused path.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");

        resumed = false;

        if (userVisible) {
            tryCallPageObserver();
        }

        if (null != audioFloatBarHelper) {
            audioFloatBarHelper.onPause();
        }
        // Top activity is cleared on every pause, whether or not the page is visible.
        PlayerManager.getInstance().setTopActivity(null);
    }

    /**
     * The parameters are not used; the current widget is removed and the presenter reloads the
     * push message, which may add a new one.
     */
    @Override
    public void onPushMsgRefresh(int tabMethod, @NonNull String tabId, @NonNull String catalogId,
            @NonNull String jumpTarget) {
        if (this.presenter != null) {
            if (pendentView != null && statusLayout != null) {
                Logger.i(TAG, "onPushMsgRefresh remove old widget");
                statusLayout.removeView(pendentView);
            }
            presenter.reloadPushMsgAndShow();
        }
    }

    /**
     * Sets resumed before tryCallPageObserver so a visible page takes the resumed path.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");

        resumed = true;

        if (userVisible) {
            tryCallPageObserver();
        }

        if (null != audioFloatBarHelper) {
            audioFloatBarHelper.onResume();
        }
        // Top activity is set on every resume, independent of the ListenSDK check in
        // tryCallPageObserverVisible.
        PlayerManager.getInstance().setTopActivity(getActivity());
    }

    /**
     * Subscribes only to keep-out and bottom float bar changes; onEventMessageReceive handles
     * exactly these two actions.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eventSubscriber.addAction("action_keep_out_changed");
        eventSubscriber.addAction("action_bottom_float_bar_changed");
        eventSubscriber.register();
    }

    /**
     * Notifies only children that implement ScreenResizeAdapter; others are left alone.
     */
    private void notifyScreenOrientationChanged() {
        if (delegateAdapter == null) {
            Logger.w(TAG, "notifyScreenOrientationChanged adapter is null");
            return;
        }

        int count = delegateAdapter.getAdaptersCount();
        Logger.d(TAG, "notifyScreenOrientationChanged:" + catalogInfo.getCatalogName() + ":" + count);

        for (int i = 0; i < count; i++) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
            if (adapter instanceof ScreenResizeAdapter) {
                ((ScreenResizeAdapter) adapter).onScreenResize();
            }
        }
    }

    /**
     * Calls notifyDataSetChanged on every child so views rebind with current resources; used on
     * night mode change when there is no network to reload from.
     */
    private void notifyRefreshAll() {
        if (delegateAdapter == null) {
            Logger.w(TAG, "notifyRefreshAll adapter is null");
            return;
        }

        int count = delegateAdapter.getAdaptersCount();
        Logger.d(TAG, "notifyRefreshAll:" + catalogInfo.getCatalogName() + ":" + count);

        for (int i = 0; i < count; i++) {
            delegateAdapter.findAdapterByIndex(i).notifyDataSetChanged();
        }
    }

    /**
     * Null before the float bar callback has fired or after the view is no longer referenced.
     */
    private AudioFloatBarView getFloatBarView() {
        if (audioFloatBarRef == null) {
            return null;
        }
        return audioFloatBarRef.get();
    }

    /**
     * Requires audioFloatBarHelper to be set first; callers create the helper right before calling
     * this.
     */
    private void initAudioFloatBar() {
        audioFloatBarHelper.onViewFirstCreated(getContext(), new Callback<AudioFloatBarView>() {
            @Override
            public void callback(@NonNull AudioFloatBarView view) {
                // Once the bar view exists, visible rect and pendent margin are recomputed because
                // both depend on its height.
                audioFloatBarRef = new WeakReference<>(view);
                getVisibilitySource().refreshVisibleInWindowRect("audio float bar changed");
                relayoutPendent();
            }
        });

        audioFloatBarHelper.setBackgroundColor(R.color.reader_a1_background_color);
        audioFloatBarHelper.registerMessageReceiver();
        // The minibar is hidden when isHwIReaderApp holds and shown otherwise.
        if (ListenSdkUtils.isHwIReaderApp()) {
            audioFloatBarHelper.setMinibarVisible(false);
        } else {
            audioFloatBarHelper.setMinibarVisible(true);
        }

        ExitStateManager.handleContentScroll(recycleLayout, statusLayout);
    }

    /**
     * Visible path only when both userVisible and resumed hold; for example hint true while paused
     * takes the invisible path. Does nothing before the adapter exists.
     */
    private void tryCallPageObserver() {
        if (delegateAdapter != null) {
            Logger.i(TAG, "tryCallPageObserver isVisible " + userVisible + " isResumed " + resumed);
            if (userVisible && resumed) {
                tryCallPageObserverVisible();
            } else {
                tryCallPageObserverInvisible();
            }
        } else {
            Logger.i(TAG, "tryCallPageObserver adapter is null ");
        }
    }

    /**
     * Resumes PageLifecycleAdapter children and, when setVisible(true) reports true, re-shows a
     * kept dialog or the held pending advert.
     */
    private void tryCallPageObserverVisible() {
        Logger.i(TAG, "tryCallPageObserverVisible ");

        // Top activity is set here only outside the ListenSDK.
        if (!ListenSdkUtils.isListenSDK()) {
            PlayerManager.getInstance().setTopActivity(getActivity());
        }

        // 通知各 adapter 页面已恢复
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter a = delegateAdapter.findAdapterByIndex(i);
            if (a instanceof PageLifecycleAdapter) {
                ((PageLifecycleAdapter) a).onPageResumed();
            }
        }

        if (visibilitySource.setVisible(true)) {
            if (dialogFragment != null && getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), null);
            }
            // A held advert is shown only when tryGetOpColumn returns false, and only when the
            // fragment manager and both held values are non-null.
            if (!presenter.tryGetOpColumn()) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null && pendingAdvert != null && pendingBean != null) {
                    Advert advert = pendingAdvert;
                    DialogPendentRequestBean requestBean = pendingBean;
                    // The held pair is cleared before showing, so it is shown at most once.
                    pendingAdvert = null;
                    pendingBean = null;
                    this.showAdvertDialog(fragmentManager, advert, requestBean);
                }
            }
        }
    }

    /**
     * Pauses PageLifecycleAdapter children and dismisses the dialog when setVisible(false) reports
     * true; dialogFragment stays set so it can be shown again.
     */
    private void tryCallPageObserverInvisible() {
        Logger.i(TAG, "tryCallPageObserverInvisible ");

        // 通知各 adapter 页面已暂停
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter a = delegateAdapter.findAdapterByIndex(i);
            if (a instanceof PageLifecycleAdapter) {
                ((PageLifecycleAdapter) a).onPagePaused();
            }
        }

        if (visibilitySource.setVisible(false)) {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    }

    /**
     * Applies the current keep-out height as header top margin, tells the presenter, rebinds
     * position 0 and refreshes the visible rect; skipped before the view exists.
     */
    private void adjustKeepOutHeight() {
        if (recycleLayout != null) {
            recycleLayout.setHeaderMarginTop(getKeepOutHeight());
            presenter.onKeepOutHeightChanged();

            delegateAdapter.notifyItemChanged(0);

            getVisibilitySource().refreshVisibleInWindowRect("adjustKeepOutHeight");
        }
    }

    /**
     * Bottom float bar height from the first source that applies: a fixed dimension when
     * isHwIReaderApp holds, else the CatalogListViewPager's bar, else this page's own bar if
     * visible, else 0.
     */
    private int getBottomFloatBarHeight2() {
        if (ListenSdkUtils.isHwIReaderApp()) {
            return ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.content_float_bar_height);
        }

        if (viewPager != null) {
            return viewPager.getBottomFloatBarHeightIfExist();
        }

        LinearLayout floatBarView = getFloatBarView();
        if (floatBarView == null || floatBarView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return floatBarView.getHeight();
    }

    /**
     * Root view of the page that finishes set-up once attached, because only then is the parent
     * ViewPager known.
     */
    public static class FragmentStatusLayout extends DataStatusLayout {
        public WeakReference<CatalogInfoFragment> fragmentRef;

        public FragmentStatusLayout(@NonNull Context context, CatalogInfoFragment fragment) {
            super(context);
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Hooks the page change listener into the parent pager, applies header margin and pendent
         * position, and creates the page's own float bar when no CatalogListViewPager hosts it.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onAttachedToWindow catalogInfoFragment is null");
                return;
            }
            ViewParent parent = getParent();
            if (parent instanceof BaseCatalogListFragment.CatalogListViewPager) {
                fragment.viewPager = (BaseCatalogListFragment.CatalogListViewPager) parent;

                // Remove before add keeps repeated attaches from registering the listener twice.
                fragment.viewPager.removeOnPageChangeListener(fragment.pageChangeListener);
                fragment.viewPager.addOnPageChangeListener(fragment.pageChangeListener);

                // 在此初始化HeaderMarginTop
                fragment.recycleLayout.setHeaderMarginTop(fragment.getKeepOutHeight());
            } else if (parent instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) parent;
                viewPager.removeOnPageChangeListener(fragment.pageChangeListener);
                viewPager.addOnPageChangeListener(fragment.pageChangeListener);
            }

            // 在此添加HeaderMarginTop的更新调用
            fragment.adjustKeepOutHeight();
            fragment.relayoutPendent();
            // The own float bar is created only when there is no CatalogListViewPager and no
            // helper yet, so re-attaching does not build a second one.
            if (fragment.viewPager == null && fragment.audioFloatBarHelper == null) {
                fragment.audioFloatBarHelper = new AudioFloatBarHelper(fragment);
                Logger.i(TAG, "init mAudioFloatBarHelper：" + fragment.catalogInfo.getCatalogName());
                fragment.initAudioFloatBar();
                fragment.audioFloatBarHelper.setDependViewVisible(!fragment.isContentEmpty());
            }

        }

        /**
         * Removes the page listener from a ViewPager parent and destroys the own float bar helper,
         * nulling it so the next attach builds a new one.
         */
        @Override
        public void onDetachedFromWindow() {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onDetachedFromWindow catalogInfoFragment is null");
                return;
            }

            super.onDetachedFromWindow();
            if (getParent() instanceof ViewPager) {
                ((ViewPager) getParent()).removeOnPageChangeListener(fragment.pageChangeListener);
            }
            if (fragment.audioFloatBarHelper != null) {
                fragment.audioFloatBarHelper.onDestroy();
                Logger.i(TAG, "mAudioFloatBarHelper onDetachedFromWindow "
                        + fragment.catalogInfo.getCatalogName());
                fragment.audioFloatBarHelper = null;
            }
        }
    }

    /**
     * First automatic refresh, posted from attachLayout; holds fragment and layout weakly and
     * returns if either is gone.
     */
    public static class RefreshRunnable implements Runnable {
        public WeakReference<CatalogInfoFragment> fragmentRef;

        public WeakReference<PullLoadMoreRecycleLayout> layoutRef;

        public RefreshRunnable(CatalogInfoFragment fragment, PullLoadMoreRecycleLayout layout) {
            fragmentRef = new WeakReference<>(fragment);
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            CatalogInfoFragment catalogInfoFragment = fragmentRef.get();
            PullLoadMoreRecycleLayout pullLoadMoreRecycleLayout = layoutRef.get();
            if (catalogInfoFragment == null || pullLoadMoreRecycleLayout == null) {
                Logger.i(TAG, "run catalogInfoFragment or layout is null return");
                return;
            }

            // A root view without a parent means the page is not on screen yet, so the refresh is
            // left for loadData through needRefresh.
            if (catalogInfoFragment.statusLayout.getParent() == null) {
                catalogInfoFragment.needRefresh = true;
                return;
            }

            pullLoadMoreRecycleLayout.setAutoRefresh();
        }
    }

    /**
     * Shows the pendent when scrolling stops and hides it while scrolling, and reports every
     * scroll to visibilitySource.
     */
    public static class ContentScrollListener extends RecyclerView.OnScrollListener {
        public WeakReference<CatalogInfoFragment> fragmentRef;

        public ContentScrollListener(CatalogInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onScrollStateChanged catalogInfoFragment is null");
                return;
            }
            // 滚动停止，显示op角标
            if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.pendentView != null) {
                fragment.pendentView.show();
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onScrollStateChanged catalogInfoFragment is null");
                return;
            }

            // 用户开始滚动，隐藏op角标
            // 当用户将ViewPager滑动到其它Fragment的时候，不响应滚动事件。
            if (dy != 0 && fragment.pendentView != null && fragment.visibilitySource.isVisible()) {
                fragment.pendentView.hide();
            }

            // Runs on every scroll callback, including horizontal ones and those while the page is
            // not visible.
            fragment.visibilitySource.onParentScroll();
        }
    }

    /**
     * Pull-down hook of the refresh layout; returns true only when a CatalogListViewPager reports
     * its header not reset, false in every other case.
     */
    public static class PullDownInterceptor implements AbsSwipeRefreshLayout.PullDownInterceptor {
        public WeakReference<CatalogInfoFragment> fragmentRef;


        public PullDownInterceptor(CatalogInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onPullDown(int top) {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onPullDown catalogInfoFragment is null");
                return false;
            }

            // When isHwIReaderApp holds the pull distance goes to the host handler doubled, for
            // example top 30 sends 60; non-positive distances are ignored.
            if (ListenSdkUtils.isHwIReaderApp()) {
                if (top <= 0) {
                    return false;
                }

                HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
                if (hostHandler == null) {
                    Logger.e(TAG, "MyPullDownInterceptor , hwHostHandler is null");
                    return false;
                }
                hostHandler.onPullDown((int) (top / 0.5f));
                return false;
            }

            // With a positive pull and a reset header, the keep-out margin is re-applied and
            // position 0 rebound only when the adapter has items.
            if (top > 0 && fragment.viewPager != null) {
                if (!fragment.viewPager.isHeaderReset()) {
                    return true;
                }

                fragment.recycleLayout.setHeaderMarginTop(fragment.getKeepOutHeight());
                fragment.presenter.onKeepOutHeightChanged();

                int count = fragment.delegateAdapter.getItemCount();
                if (count > 0) {
                    fragment.delegateAdapter.notifyItemChanged(0);
                }
            }
            return false;
        }
    }

    /**
     * Reacts to night mode and orientation changes; font scale and locale changes are ignored.
     */
    public static class NightModeListener implements ConfigChangeHelper.ChangeListener {
        public WeakReference<CatalogInfoFragment> fragmentRef;


        public NightModeListener(CatalogInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onNightModeChange(int newNightMode) {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onNightModeChange fragment is null");
                return;
            }

            // Offline, existing children only rebind; online, the first page is reloaded and the
            // float bar helper is rebuilt.
            if (!NetworkUtils2.isNetworkConn()) {
                Logger.i(TAG, "onNightModeChange no net work");
                fragment.notifyRefreshAll();
                return;
            }

            fragment.presenter.loadFirstPage();

            if (null != fragment.audioFloatBarHelper) {
                fragment.audioFloatBarHelper.onDestroy();
            }

            // A helper is created here even when a CatalogListViewPager hosts the page, unlike the
            // attach path.
            fragment.audioFloatBarHelper = new AudioFloatBarHelper(fragment);
            Logger.i(TAG, "init mAudioFloatBarHelper：" + fragment.catalogInfo.getCatalogName());
            fragment.initAudioFloatBar();
            fragment.audioFloatBarHelper.setDependViewVisible(!fragment.isContentEmpty());
            // onResume is called directly because the new helper is created outside the fragment's
            // resume.
            fragment.audioFloatBarHelper.onResume();
        }

        @Override
        public void onOrientationChange(int newOrientation) {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onOrientationChange fragment is null");
                return;
            }
            fragment.notifyScreenOrientationChanged();
        }

        @Override
        public void onFontScaleChange(float newFontScale) {
        }

        @Override
        public void onLocaleChange(Locale newLocale) {
        }
    }

    /**
     * Forwards load-more and pull-to-refresh to the presenter's next-page and first-page loads.
     */
    public static class LoadMoreListener implements PullLoadMoreRecycleLayout.PullLoadMoreListener {
        public WeakReference<CatalogInfoFragment> fragmentRef;

        public LoadMoreListener(CatalogInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadMore() {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onLoadMore catalogInfoFragment is null return");
                return;
            }
            Logger.d(TAG, "onLoadMore");
            fragment.presenter.loadMoreData();

        }

        @Override
        public void onRefresh() {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "onRefresh catalogInfoFragment is null return");
                return;
            }
            Logger.d(TAG, "onRefresh");
            fragment.presenter.loadFirstPage();
        }
    }

    /**
     * Live keep-out height for visibility tracking; 0 once the fragment is gone.
     */
    public static class KeepOutHeightSupplier implements Function<Integer> {
        public WeakReference<CatalogInfoFragment> fragmentRef;

        public KeepOutHeightSupplier(CatalogInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @NonNull
        @Override
        public Integer apply() {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "apply catalogInfoFragment is null");
                return 0;
            }
            return fragment.getKeepOutHeight();
        }
    }

    /**
     * Live bottom overlay height; checks the page's own float bar before the pager's bar, an order
     * unlike getBottomFloatBarHeight2.
     */
    public static class BottomOverlayHeightSupplier implements Function<Integer> {
        public WeakReference<CatalogInfoFragment> fragmentRef;

        public BottomOverlayHeightSupplier(CatalogInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @NonNull
        @Override
        public Integer apply() {
            CatalogInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.i(TAG, "apply MyBottomOverlayFunction catalogInfoFragment is null");
                return 0;
            }
            AudioFloatBarView floatBarView = fragment.getFloatBarView();
            if (floatBarView != null) {
                // An own bar that is not showing counts as 0 even though it exists.
                return floatBarView.isShowing() ? floatBarView.getHeight() : 0;
            } else {
                // Without an own bar the CatalogListViewPager's bar height is used, or 0 when
                // there is no such pager.
                return fragment.viewPager != null ? fragment.viewPager.getBottomFloatBarHeight() : 0;
            }
        }
    }

    /**
     * 运营位点击打点
     *
     * @param fragment 主体 fragment
     * @param column   运营位
     * @param event    V023 Event
     */
    public static void onColumnClick(@NonNull CatalogInfoFragment fragment, @NonNull ColumnInfo column,
            @NonNull V023Event event) {
        // Fills the caller's event with page and column source fields and reports it; positions
        // are sent 1-based.
        CatalogInfo catalogInfo = fragment.catalogInfo;

        event.setFromType("1");
        event.setFromID(catalogInfo.getCatalogId());
        event.setFromTabID(catalogInfo.getTabId());
        if (ListenSdkUtils.isChinaVersion()) {
            if (catalogInfo.getTabPosition() != null) {
                // Tab position is reported only when set; for example tab position 2 is sent as
                // "3".
                event.setFromTabPos(String.valueOf(catalogInfo.getTabPosition() + 1));
            }
            event.setFromTabID(catalogInfo.getTabId());
        } else {
            // Outside the China version both tab fields are explicitly cleared.
            event.setFromTabPos(null);
            event.setFromTabID(null);
        }

        // Page position is reported 1-based and only when set; column position is always reported
        // 1-based.
        if (catalogInfo.getPosition() != null) {
            event.setFromPagePos(String.valueOf(catalogInfo.getPosition() + 1));
        }

        // fromColume 相关
        event.setFromColumeID(column.getId());
        event.setFromColumeName(column.getTitle());
        event.setFromColumePos(String.valueOf(column.getPosition() + 1));
        event.setFromPageID(catalogInfo.getCatalogId());
        event.setFromPageName(catalogInfo.getCatalogName());
        MonitorBIAPI.onReportV023PageClick(event);
    }

    /**
     * 运营位上点击的 item 的打点
     *
     * @param fragment 主体 fragment
     * @param column   运营位
     * @param data     内容 item 对应数据
     */
    public static void onItemClick(@NonNull CatalogInfoFragment fragment, @NonNull ColumnInfo column,
            @NonNull BookItemData data) {
        // Target id falls back from book id to advert jump book id to column id; with none of them
        // nothing is reported.
        String id = getBookId(data.getBookBriefInfo());
        if (id == null) {
            id = getJumpDetailBookId(data.getAdvert());
            if (id == null) {
                id = getColumnId(data.getColumn());
            }
        }
        if (id == null) {
            Logger.d(TAG, "onItemClick no content");
            return;
        }

        CatalogInfo catalogInfo = fragment.catalogInfo;
        V023Event event = new V023Event();

        // Unlike onColumnClick this builds its own event and also sets the target type and id.
        event.setToType("3");
        event.setToID(id);

        event.setFromType("1");
        event.setFromID(catalogInfo.getCatalogId());
        // Same tab field rules as onColumnClick: 1-based tab position only in the China version,
        // both tab fields cleared otherwise.
        if (ListenSdkUtils.isChinaVersion()) {
            if (catalogInfo.getTabPosition() != null) {
                event.setFromTabPos(String.valueOf(catalogInfo.getTabPosition() + 1));
            }
            event.setFromTabID(catalogInfo.getTabId());
        } else {
            event.setFromTabPos(null);
            event.setFromTabID(null);
        }

        if (catalogInfo.getPosition() != null) {
            event.setFromPagePos(String.valueOf(catalogInfo.getPosition() + 1));
        }

        // fromColume 相关
        event.setFromColumeID(column.getId());
        event.setFromColumeName(column.getTitle());
        event.setFromColumePos(String.valueOf(column.getPosition() + 1));
        event.setFromPageID(catalogInfo.getCatalogId());
        event.setFromPageName(catalogInfo.getCatalogName());
        MonitorBIAPI.onReportV023PageClick(event);
    }
}
