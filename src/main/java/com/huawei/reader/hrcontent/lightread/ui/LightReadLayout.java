/*
 * Hosts a paged light-read feed. A CatalogLightPresenter holds the pages and the current index,
 * and this view turns them into views for the previous, current and next slots of the
 * TurnPageEffectLayout it extends. createPageView maps a page's template to a LightPageBase
 * subclass, reusing a cached instance of that class when one is free and otherwise building one by
 * reflection. Pages with the LOADING template are shown by the single shared DataStatusLayout. The
 * presenter reports back through onGetDataSuccess, onGetDataFail, onNoNet and refreshSuccess,
 * which decide which slot to fill and whether to fetch more feed.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.DataStatusLayout;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CatalogTabInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.VipRightsView;
import unnamed.ActivityLifecycleListener2;
import unnamed.ViewHost;
import unnamed.CastUtils;
import unnamed.ResultCallback11;
import unnamed.ContentBean;
import unnamed.AppLog2;
import unnamed.RecommendBookClickListener;
import unnamed.ResUtils;
import unnamed.PagerView;
import unnamed.PageChangeListener;
import unnamed.StringUtils4;
import unnamed.CatalogLightPresenter;
import unnamed.BookModuleType;
import unnamed.AppSignatureChecker;
import unnamed.AdSlotInfo;

/**
 * LightReadLayout
 */
public class LightReadLayout extends TurnPageEffectLayout
    implements VipRightsView, PagerView {
    /**
     * A single status view serves both the current and next slots. The identity checks against
     * getCurrentView and getNextView are how the code tells which slot is waiting for data.
     */
    public final DataStatusLayout statusLayout;

    /**
     * Handed to each newly built LightPageFullLayout, so closing an ad there removes that page
     * through onLightPageRemoved.
     */
    public final ResultCallback11<AdSlotInfo> adCloseCallback =
        this::onLightPageRemoved;

    /**
     * Replaced by a fresh presenter when fillData receives different top content while a catalog
     * is already loaded.
     */
    public CatalogLightPresenter pageManager = new CatalogLightPresenter(this);

    public CatalogTabInfo lightReadParams;

    /**
     * The key built from the last top content; fillData compares against it to skip reloading
     * identical data.
     */
    public String contentKey;

    public RefreshableLayout refreshLayout;

    public PageChangeListener pageChangeListener;

    public RecommendBookClickListener lightReadHandler;

    // 已创建好但当前未使用的 lightPageLayout 列表
    public final Map<Class<? extends LightPageBase>, List<LightPageBase>> cachedPages = new HashMap<>();

    public LightReadLayout(@NonNull Context context) {
        super(context);
        statusLayout = new DataStatusLayout(context);
        // The status view starts in its loading state, because no data exists yet.
        statusLayout.onLoading();
        // The e-ink build gets extra horizontal padding.
        if (AppSignatureChecker.isEinkVersion()) {
            setPadding(ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_xl),
                getTop(),
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_xl),
                getBottom());
        }
    }

    /**
     * Returns null for an empty list. Otherwise each id is prefixed with its length and a colon and
     * joined in order; for example, ids 12 and 34 give "2:122:34".
     */
    private String buildContentKey(List<ContentBean> topList) {
        if (CollectionUtils.isEmpty(topList)) {
            return null;
        }
        StringBuilder contentIdBuilder = new StringBuilder();
        for (ContentBean contentBean : topList) {
            String contentId = String.valueOf(contentBean.getContentId());
            // The length prefix keeps keys distinct where plain joining would not. For example,
            // ids 1 and 23 give "1:12:23" and ids 12 and 3 give "2:121:3", while bare
            // concatenation gives "123" for both.
            contentIdBuilder.append(contentId.length()).append(':').append(contentId);
        }
        return contentIdBuilder.toString();
    }

    private void onLightPageRemoved(AdSlotInfo lightPage) {
        // Only when the presenter confirms the removal are both visible slots rebuilt from offsets
        // 0 and 1.
        if (pageManager.removeLightPage(lightPage)) {
            showCurrentView(createPageView(0));
            showNextView(createPageView(1));
        }
    }

    private void cacheLightPage(LightPageBase lightPageBase) {
        // Lists are created lazily, one per concrete page class, because a cached view can only be
        // reused for the same template class.
        List<LightPageBase> lightPages = cachedPages.get(lightPageBase.getClass());
        if (lightPages == null) {
            lightPages = new ArrayList<>();
            cachedPages.put(lightPageBase.getClass(), lightPages);
        }
        lightPages.add(lightPageBase);
    }

    private void onRetryRequested(Void value) {
        // 从首页匹配开始加载，包括可以是当前页和下一页都是DataStatusLayout的情况
        if (pageManager.getCurrentPageIndex() == 0
            && getCurrentView() == statusLayout) {
            // Both slots may be loading here, so the whole top list is refetched from the first
            // page.
            statusLayout.onLoading();
            pageManager.getTopContentList();
            return;
        }

        // 若当前页或下一页为DataStatusLayout, 从当前页匹配开始重新加载
        if (getCurrentView() == statusLayout
            || getNextView() == statusLayout) {
            statusLayout.onLoading();
            pageManager.getFeedContentList();
            return;
        }
        // Neither slot shows the status view, so only a conditional feed fetch is requested.
        pageManager.tryGetFeedContentList();
    }

    private Class<? extends LightPageBase> resolveViewClass(AdSlotInfo bookModuleInfo) {
        Class<? extends LightPageBase> clazz;
        // HALF and HALF_AD share LightPageHalfLayout, and FULL and FULL_AD share
        // LightPageFullLayout. An unknown template returns null, which createPageView passes on as
        // a missing view.
        switch (bookModuleInfo.getTemplate()) {
            case TOP:
                clazz = LightPageTopLayout.class;
                break;
            case HALF:
                clazz = LightPageHalfLayout.class;
                break;
            case HALF2:
                clazz = LightPageHalf2Layout.class;
                break;
            case ZINE:
                clazz = LightPageZineLayout.class;
                break;
            case LIST:
                clazz = LightPageListLayout.class;
                break;
            case FULL:
            case FULL_AD:
                clazz = LightPageFullLayout.class;
                break;
            case HALF_AD:
                clazz = LightPageHalfLayout.class;
                break;
            default:
                AppLog2.w("Content_LightReadLayout", "parseTemplate unsupported template:" + bookModuleInfo.getTemplate());
                return null;
        }
        return clazz;
    }

    private void notifyPageChanged() {
        if (pageChangeListener != null) {
            // The listener learns whether a page exists before and after the current one.
            pageChangeListener.onPageChanged(getPreviousView() != null, getNextView() != null);
        }
    }

    /**
     * Returns true when the new current view is the status view, which tells callers that data
     * must be fetched. A null view leaves the slot unchanged and returns false. The displaced page
     * is turned off and goes back to the cache.
     */
    private boolean showCurrentView(View view) {
        if (view == null) {
            AppLog2.w("Content_LightReadLayout", "replaceCurrentViewImpl currentView is null");
            return false;
        }
        View previous = replaceCurrentView(view);
        if (previous instanceof LightPageBase) {
            final LightPageBase lightPageBase = (LightPageBase) previous;
            lightPageBase.onTurnOff();
            cacheLightPage(lightPageBase);
        }
        if (view instanceof LightPageBase) {
            ((LightPageBase) view).onTurnOn();
        }
        return view instanceof DataStatusLayout;
    }

    private boolean showNextView(View view) {
        // Unlike showCurrentView, a null view simply clears the slot, and the displaced view is
        // turned off but not cached. The listener is always notified.
        View oldView = replaceNextView(view);
        if (oldView instanceof LightPageBase) {
            ((LightPageBase) oldView).onTurnOff();
        }
        notifyPageChanged();
        return view instanceof DataStatusLayout;
    }

    /**
     * 填充数据并显示
     *
     * @param catalogName   catalogName
     * @param catalogId     catalogId
     * @param topContent    topContent
     * @param feedBack      feedBack
     */
    public void fillData(@NonNull String catalogName, @NonNull String catalogId,
        @Nullable List<ContentBean> topContent, @Nullable List<ContentBean> feedBack) {
        // Both identifiers are required; otherwise nothing changes.
        if (StringUtils4.isEmpty(catalogName) || StringUtils4.isEmpty(catalogId)) {
            AppLog2.w("Content_LightReadLayout", "fillData catalogId is empty or columnId is empty");
            return;
        }

        String topContentTag = buildContentKey(topContent);
        // When a catalog is already loaded, identical top content skips the call. Different
        // content gets a fresh presenter, clears all three slots and re-enables refresh.
        if (StringUtils4.isNotEmpty(pageManager.getCatalogId())) {
            if (StringUtils4.isEqual(contentKey, topContentTag)) {
                AppLog2.w("Content_LightReadLayout", "fillData already skipped!");
                return;
            }
            pageManager = new CatalogLightPresenter(this);
            removePreviousView();
            removeCurrentView();
            removeNextView();
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
        }

        contentKey = topContentTag;
        pageManager.initData(catalogName, catalogId, topContent, feedBack);
        // If page 0 is still loading, the top content is requested. Otherwise, if page 1 is
        // loading, the feed is requested. The next slot is filled only when the current slot shows
        // a real page.
        if (showCurrentView(createPageView(0))) {
            pageManager.getTopContentList();
        } else if (showNextView(createPageView(1))) {
            pageManager.getFeedContentList();
        }
        notifyPageChanged();
    }

    /**
     * A view has no lifecycle of its own: the presenter is registered with the page that hosts it.
     */
    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 presenter) {
        Context context = getContext();
        // Contexts that are not a ViewHost silently drop the presenter.
        if (context instanceof ViewHost) {
            ((ViewHost) context).addLifecyclePresenter(presenter);
        }
    }

    @Override
    public View createPageView(int offset) {
        // Callers pass offset 0 for the current slot and 1 for the next. A missing page returns
        // null.
        AdSlotInfo lightPage = pageManager.getLightPage(offset);
        if (lightPage == null) {
            return null;
        } else if (lightPage.getTemplate() == BookModuleType.LOADING) {
            return statusLayout;
        }

        Class<? extends LightPageBase> clazz = resolveViewClass(lightPage);
        if (clazz == null) {
            return null;
        }
        List<LightPageBase> cachedLightPages = cachedPages.get(clazz);
        // A cached view already received lightReadParams and, for full pages, the ad callback when
        // it was built, so only its page data is replaced.
        if (CollectionUtils.isNotEmpty(cachedLightPages)) {
            final LightPageBase lightPageBase = cachedLightPages.remove(0);
            lightPageBase.setLightPage(lightPage);
            return lightPageBase;
        }
        try {
            // getConstructor finds only public constructors, so every page class needs a public
            // constructor taking just a Context. If one is missing, this fails and returns null.
            LightPageBase lightPageBase = clazz.getConstructor(Context.class).newInstance(getContext());
            lightPageBase.setLightReadParams(lightReadParams);
            if (lightPageBase instanceof LightPageFullLayout) {
                ((LightPageFullLayout) lightPageBase).setAdCloseCallback(adCloseCallback);
            }
            lightPageBase.setLightPage(lightPage);
            return lightPageBase;
        } catch (ReflectiveOperationException e) {
            AppLog2.e("Content_LightReadLayout", "buildView reflect fail", e);
            return null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On e-ink, refreshLayout is never looked up, so it stays null and every refresh-layout
        // call is skipped.
        if (AppSignatureChecker.isEinkVersion()) {
            return;
        }
        ViewParent parent = getParent();
        // Walks up to the nearest RefreshableLayout ancestor.
        while (parent != null) {
            if (parent instanceof RefreshableLayout) {
                refreshLayout = (RefreshableLayout) parent;
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public void onDestroyView() {
        pageManager.cacheUnShownData();
    }

    @Override
    public void onGetDataFail() {
        // The refresh indicator is stopped before the error state is shown. The retry goes through
        // onRetryRequested.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.stopRefresh();
        }
        statusLayout.onDataError(createRetryCallback());
    }

    @Override
    public void onGetDataSuccess() {
        // 首页第一次加载
        if (pageManager.getCurrentPageIndex() == 0 && getCurrentView() == statusLayout) {
            AppLog2.i("Content_LightReadLayout", "onGetDataSuccess, top loading");
            // The status view leaves the current slot for page 0. If page 1 is still loading, more
            // feed is requested.
            showCurrentView(createPageView(0));
            if (showNextView(createPageView(1))) {
                pageManager.tryGetFeedContentList();
            }
        } else if (getCurrentView() == statusLayout) {
            AppLog2.i("Content_LightReadLayout", "onGetDataSuccess, current page loading");
            // The status view is replaced only when page 0 has become a real page; otherwise it
            // stays on screen.
            View nextPage = createPageView(0);
            if (nextPage instanceof LightPageBase) {
                showCurrentView(nextPage);
                if (showNextView(createPageView(1))) {
                    pageManager.tryGetFeedContentList();
                }
            }
        } else if (getNextView() == statusLayout) {
            AppLog2.i("Content_LightReadLayout", "onGetDataSuccess, next page loading");
            // Only the next slot was waiting, so only it is rebuilt.
            showNextView(createPageView(1));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent is a View, the height is forced to exactly the parent's measured height,
        // so a page always fills its parent vertically.
        View parent = CastUtils.cast(getParent(), View.class);
        if (parent != null) {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onNoNet() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.stopRefresh();
        }
        statusLayout.onNetError(createRetryCallback());
    }

    @Override
    public void onPagePaused() {
        View view = getCurrentView();
        if (view instanceof LightPageBase) {
            ((LightPageBase) view).onTurnOff();
        }
    }

    @Override
    public void onPageResumed() {
        View view = getCurrentView();
        if (view instanceof LightPageBase) {
            ((LightPageBase) view).onTurnOn();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshableLayout layout) {
        // The next slot is cleared first, and refreshSuccess rebuilds both slots once the
        // presenter answers.
        replaceNextView(null);
        pageManager.refresh();
    }

    private ResultCallback11<Void> createRetryCallback() {
        return this::onRetryRequested;
    }

    @Override
    public void onTabReSelected() {
        // Runs only when scrolled past the first page. It drops the previous page, resets the
        // index and rebuilds the current and next slots. If page 0 is not a real page, it returns
        // after the reset.
        if (pageManager.getCurrentPageIndex() > 0) {
            removePreviousView();
            pageManager.resetCurrentPageIndex();
            View currentView = createPageView(0);
            if (!(currentView instanceof LightPageBase)) {
                AppLog2.w("Content_LightReadLayout", "onTabReSelected currentView not LightPageBase");
                return;
            }
            showCurrentView(currentView);
            // The displaced next view is cached here, unlike in showNextView.
            View oldView = replaceNextView(createPageView(1));
            if (oldView instanceof LightPageBase) {
                cacheLightPage((LightPageBase) oldView);
            }
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
            notifyPageChanged();
        }
    }

    @Override
    public void applyPageChange(boolean toNext, @NonNull View currentView, @NonNull View oldView,
        @Nullable View freeView) {
        // The new page is turned on and the old one turned off before the presenter index moves.
        // freeView is the view pushed out of the three slots, and it returns to the cache.
        if (currentView instanceof LightPageBase) {
            ((LightPageBase) currentView).onTurnOn();
        }
        if (oldView instanceof LightPageBase) {
            ((LightPageBase) oldView).onTurnOff();
        }
        pageManager.onTurnPage(toNext);
        if (freeView instanceof LightPageBase) {
            cacheLightPage((LightPageBase) freeView);
        }
        if (refreshLayout != null) {
            // Refresh is enabled only on the first page, and only if the current view cannot block
            // turning back. For example, a TurnAvailability page at index 0 whose canTurnPrevious
            // is false disables refresh.
            refreshLayout.setEnabled(pageManager.getCurrentPageIndex() == 0 && (
                !(currentView instanceof TurnAvailability) || ((TurnAvailability) currentView)
                    .canTurnPrevious()));
        }
        // 当前页不为DataStatusLayout，下一页为null时，显示DataStatusLayout
        if (getCurrentView() != statusLayout && getNextView() == null) {
            // The status view is shown as loading in the next slot until the presenter supplies
            // the page.
            statusLayout.onLoading();
            replaceNextView(statusLayout);
        }
        // After every turn, the presenter is asked to fetch more feed if it needs to.
        pageManager.tryGetFeedContentList();
        notifyPageChanged();
    }

    /**
     * The view returns to the first page showing the loading state, with an empty next slot,
     * before the presenter refreshes.
     */
    public void refresh() {
        removePreviousView();
        pageManager.resetCurrentPageIndex();
        statusLayout.onLoading();
        showCurrentView(statusLayout);
        showNextView(null);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        notifyPageChanged();
        pageManager.refresh();
    }

    @Override
    public void refreshSuccess() {
        AppLog2.i("Content_LightReadLayout", "onGetDataSuccess, refreshing");
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.stopRefresh();
        }
        // The next view is cached before both slots are rebuilt. The old current page is cached
        // inside showCurrentView.
        View oldView = removeNextView();
        if (oldView instanceof LightPageBase) {
            cacheLightPage((LightPageBase) oldView);
        }
        showCurrentView(createPageView(0));
        if (showNextView(createPageView(1))) {
            pageManager.tryGetFeedContentList();
        }
    }

    public void setLightReadHandler(RecommendBookClickListener lightReadHandler) {
        this.lightReadHandler = lightReadHandler;
    }

    public void setLightReadParams(CatalogTabInfo lightReadParams) {
        this.lightReadParams = lightReadParams;
    }

    @Override
    public void setOnPageChangeListener(PageChangeListener listener) {
        // Notifying immediately gives a new listener the current previous and next state without
        // waiting for a turn.
        pageChangeListener = listener;
        notifyPageChanged();
    }

    @Override
    public void turnPage(boolean toNext) {
        // Delegates to the base class turn, the same call the top page's hint makes on its parent.
        super.triggerTurnPage(toNext);
    }
}
