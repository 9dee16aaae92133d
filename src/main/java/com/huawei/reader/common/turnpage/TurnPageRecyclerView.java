/*
 * Turns a vertical list into discrete pages: a FrameLayout hosts a NoScrollRecyclerView, takes
 * over touch handling, and on a vertical swipe scrolls the list by one computed page. Going
 * forward, findFlipTarget scans the laid-out children from the bottom to choose a base view,
 * preferring a TITLE paragraph, and calcNextPageOffset turns that view into a scroll distance.
 * Each finished forward turn stores a PageAnchor under the new page index, and previousPage
 * scrolls back by the difference between stored offsets. When the end marker is on the page and
 * loading more is enabled, a loading view is shown and the LoadMoreListener is called;
 * notifyLoadMoreFinished later retries the turn through AutoTurnTask. layoutManager stays null
 * until an adapter setter runs, and until then dispatchTouchEvent and onInterceptTouchEvent defer
 * to FrameLayout.
 */
package com.huawei.reader.common.turnpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.vlayout.BaseRecyclerViewAdapter;
import com.huawei.reader.common.vlayout.ContentContainerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.EndAdapterHelperFinder;
import unnamed.FlagView;
import unnamed.ExposureUtil;
import unnamed.OffsetProvider;
import unnamed.ParagraphType;
import unnamed.ViewFlagUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 翻页的RecyclerView容器
 */
public class TurnPageRecyclerView extends FrameLayout implements OffsetProvider {

    private static final String TAG = "Hr_Content_TurnPageRecyclerView";

    /**
     * 是否允许触发下一页条件里存有title
     */
    public boolean turnWhenTitle;

    /**
     * Default only until initViews replaces it with the platform's scaled touch slop; travel must
     * exceed it for a move to cancel the child's touch or count as a swipe, and stay below it on
     * both axes for a tap.
     */
    public int touchSlop = 8;

    /**
     * Coordinates of the last ACTION_DOWN, recorded in dispatchTouchEvent and used as the origin
     * for slop checks and swipe direction.
     */
    public float touchDownX;

    public float touchDownY;

    /**
     * Set once a MOVE passes the slop and the child has been sent a CANCEL; while true,
     * onInterceptTouchEvent takes MOVE events and the final UP is not forwarded to the list as a
     * tap. Reset on each DOWN.
     */
    public boolean touchCancelled;

    public PageChangeListener pageChangedListener;

    /**
     * Null until setVLayoutDelegateAdapter or setDelegateSubAdapter installs one.
     */
    public VirtualLayoutManager layoutManager;

    /**
     * Created in initViews with its own VirtualLayoutManager; it becomes the list's adapter only
     * when setDelegateSubAdapter runs.
     */
    public ContentContainerAdapter containerAdapter;

    /**
     * The only child created in initViews; onLayout gives it height maxScrollHeight rather than
     * this view's height.
     */
    public NoScrollRecyclerView recyclerView;

    /**
     * Created lazily by setCanLoadMore and added as a child only on the first showLoadingView, so
     * it can be non-null yet detached.
     */
    public BottomLoadingView loadingView;

    public boolean canLoadMore;

    /**
     * Set by showLoadingView and cleared by hideLoadingView; while true, onTouchEvent swallows
     * gestures without turning.
     */
    public boolean loadingVisible;

    /**
     * Appended after the content adapters by each adapter setter that has content, and resized to
     * maxScrollHeight on every measure.
     */
    public final EndEmptyAdapter endAdapter = new EndEmptyAdapter();

    /**
     * Two and a half times the list's measured height, e.g. 2500 for a 1000-pixel page; also the
     * bound used to reject oversized flip offsets.
     */
    public int maxScrollHeight;

    /**
     * Adapter position of the base view chosen by the last successful calcNextPageOffset;
     * turnToNextPage copies it into anchorPosition and the new PageAnchor.
     */
    public int pendingPosition = RecyclerView.NO_POSITION;

    /**
     * True when the end marker is within the page and no further turn is possible; written by
     * hasNextPage, findFlipTarget and turnToNextPage, and cleared on a backward turn or when
     * attachTitleIfNeeded picks a title.
     */
    public boolean reachedBottom;

    /**
     * Result of the last end check in calcNextPageOffset; copied into reachedBottom after the
     * forward scroll runs.
     */
    public boolean endReached;

    public LoadMoreListener loadMoreListener;

    public TurnInterceptor interceptListener;

    /**
     * Zero-based index of the current page, where 0 is the top; hasPreviousPage depends only on
     * this counter.
     */
    public int currentPage;
    /**
     * Adapter position of the base view the current page starts at; findFlipTarget and
     * findTitleView skip a title at this position so the next turn does not choose the same title
     * again.
     */
    public int anchorPosition = 0;
    /**
     * Keys are page indexes from 1 upward, because turnToNextPage increments before storing; page
     * 0 is never stored, so going back to it falls back to offset 0.
     */
    public final SparseArray<PageAnchor> pageAnchors = new SparseArray<>();
    /**
     * Created on first use and reused so a pending notification can be removed before the same
     * runnable is posted again.
     */
    public Runnable nextPageTask;

    public Runnable previousPageTask;

    /**
     * Created on first addOnScrollListener; the list's own scroll listener from initViews forwards
     * its callbacks to these.
     */
    public List<RecyclerView.OnScrollListener> scrollListeners;

    /**
     * Single reused task; reposting it cancels any run still pending.
     */
    public AutoTurnTask autoTurnTask;

    public boolean gestureControl = true;

    /**
     * Classifies a child when ViewFlagUtils gives no flag; consulted only in findFlipTarget, not
     * in findTitleView or hasNextPage.
     */
    public ViewFlagProvider viewFlagProvider;

    /**
     * Optional hook whose result can replace the computed scroll distance of a forward turn.
     */
    public FlipOffsetProvider flipOffsetProvider;

    public TurnPageRecyclerView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Delegates to the three-argument constructor, so initViews runs exactly once.
     */
    public TurnPageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnPageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 添加ItemDecoration
     */
    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null) {
            // Index -1 appends the decoration after any already added.
            recyclerView.addItemDecoration(decoration, -1);
        }
    }

    /**
     * 添加OnScrollListener
     */
    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        // Listeners are held here instead of on the list itself; the forwarder installed in
        // initViews relays the list's callbacks to them.
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        scrollListeners.add(listener);
    }

    /**
     * 是否可以加载更多
     */
    public boolean canLoadMore() {
        return canLoadMore;
    }

    /**
     * 改变LoadingView的可见性
     *
     * @param visible 是否可见
     */
    public void changeLoadingViewVisible(boolean visible) {
        if (visible) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
    }

    /**
     * 清空OnScrollListener
     */
    public void clearOnScrollListeners() {
        if (scrollListeners != null) {
            scrollListeners.clear();
        }
    }

    /**
     * 事件分发：
     * 1.接管TouchSlop判断，点击时才将UP/CANCEL事件交给子View（RecyclerView）；
     * 2.滑动距离超过TouchSlop时，取消子View的事件。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a layout manager no paging is possible, so events flow as in a plain
        // FrameLayout.
        if (layoutManager == null) {
            return super.dispatchTouchEvent(ev);
        }
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                touchCancelled = false;
                AppLog2.i(TAG, "dispatchTouchEvent    ACTION_DOWN : x=" + touchDownX + "  Y=" + touchDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger travels past touchSlop on either axis, the child receives a
                // single CANCEL; the MOVE still goes through normal dispatch, where
                // onInterceptTouchEvent then redirects the gesture to this view.
                cancelChildTouch(ev, Math.abs(ev.getX() - touchDownX), Math.abs(ev.getY() - touchDownY));
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an UP or CANCEL less than touchSlop from the DOWN point on both axes,
                // e.g. 3 pixels of travel with a slop of 8; such an event is handed to the list
                // directly before normal dispatch continues.
                if (!touchCancelled && Math.abs(ev.getX() - touchDownX) < touchSlop
                        && Math.abs(ev.getY() - touchDownY) < touchSlop) {
                    AppLog2.i(TAG, "dispatchTouchEvent    dispatch ACTION_UP : x=" + ev.getX() + "  Y=" + ev.getY());
                    recyclerView.dispatchTouchEvent(ev);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getOffsetFromStart() {
        // endAdapter reads this through the OffsetProvider link set in initViews; it is 0 before a
        // layout manager exists.
        return layoutManager != null ? layoutManager.getOffsetToStart() : 0;
    }

    /**
     * 获取RecyclerView, 请慎用此方法
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean hasNextPage() {
        int tpHeight = getHeight();
        // An unmeasured view reports that a next page exists, so callers do not stop early.
        if (tpHeight <= 0) {
            AppLog2.w(TAG, "hasNextPage . Content does not measured");
            return true;
        }
        int childCount = layoutManager.getChildCount();
        // Walks children from last to first; a FlagView whose top lies within the page height
        // means the bottom is reached, unless a title other than the anchor is still laid out.
        // Also updates reachedBottom as a side effect.
        for (int i = childCount - 1; i >= 0; i--) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int childTop = layoutManager.getDecoratedTop(child);
            if (child instanceof FlagView && (childTop <= tpHeight) && findTitleView() == null) {
                reachedBottom = true;
                return false;
            }
        }
        reachedBottom = false;
        return true;
    }

    /**
     * 判断是否有上一页
     *
     * @return true表示有上一页
     */
    public boolean hasPreviousPage() {
        // Depends only on the page counter, not on scroll offset, so it reads false after
        // scrollToTop or an adapter reset.
        return currentPage > 0;
    }

    /**
     * 下一页处理方法
     *
     * @return true表示请求成功，代表已处理，或后续需自行处理，不由外层代理。
     */
    public boolean nextPage() {
        AppLog2.i(TAG, "nextPage");
        // The interceptor receives hasNextPage(), which also refreshes reachedBottom; when it
        // returns true the turn stops and success is reported.
        if (interceptListener != null && interceptListener.onInterceptTurnNextPage(hasNextPage())) {
            AppLog2.i(TAG, "nextPage . intercept success");
            return true;
        }
        int dy = calcNextPageOffset();
        // MAX_VALUE is the sentinel from calcNextPageOffset for an end reached with loading more
        // enabled; the loader is told the current page and the method reports failure.
        if (dy == Integer.MAX_VALUE) {
            // 展示加载更多提示：无可翻页内容且可加载更多
            showLoadingView();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(currentPage);
            } else {
                AppLog2.e(TAG, "nextPage . do not set loadMoreListener");
            }
            return false;
        }
        // The scroll is posted, so this returns true before currentPage and the anchors change; a
        // zero or negative distance means no turn.
        if (dy > 0) {
            // 列表可再滚动，记录当前状态
            post(() -> TurnPageRecyclerView.this.scrollByDistance(dy));
            return true;
        } else {
            // 滚动至底部
            if (reachedBottom) {
                AppLog2.w(TAG, "nextPage . at bottom page");
            }
            return false;
        }
    }

    /**
     * 通知LoadMore完成
     *
     * @param hasMore 是否还要更多
     */
    public void notifyLoadMoreFinished(boolean hasMore) {
        // Handled on a later message-loop pass through AutoTurnTask; repeated calls before it runs
        // keep only the latest flag.
        scheduleLoadMoreFinished(hasMore);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (layoutManager != null) {
            // After cancelChildTouch has cancelled the child, MOVE events are intercepted so the
            // rest of the gesture reaches onTouchEvent here.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && touchCancelled) {
                return true;    // View intercept event and do not dispatch to child
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (ViewUtils.isVisibility(recyclerView)) {
            // The list is framed from the top with height maxScrollHeight instead of this view's
            // height, and its left edge follows the left padding.
            recyclerView.layout(getPaddingLeft(), 0, getPaddingLeft() + recyclerView.getMeasuredWidth(), maxScrollHeight);
        }
        if (ViewUtils.isVisibility(loadingView)) {
            // The loading view is pinned to this view's bottom edge using its own measured height.
            loadingView.layout(getPaddingLeft(), getMeasuredHeight() - loadingView.getMeasuredHeight(), getPaddingLeft()
                    + loadingView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only EXACTLY specs are accepted; wrap_content or unspecified sizes throw
        // InflateException, because the page height drives every flip calculation.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw new InflateException("TurnPageView must layout on EXACTLY mode!");
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        // Width excludes horizontal padding; height is the full measured height with no vertical
        // padding removed.
        int tpWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int tpHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        recyclerView.measure(tpWidth, tpHeight);
        // 预留足够高度的空白空间
        maxScrollHeight = (int) (recyclerView.getMeasuredHeight() * 2.5f);
        endAdapter.updateHeight(maxScrollHeight);

        if (loadingView != null) {
            // AT_MOST lets the loading view take only the height it needs, up to the full
            // container height.
            tpHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
            loadingView.measure(tpWidth, tpHeight);
        }
    }

    public void onRefresh() {
        // Resets the page counter and anchors along with the scroll position.
        scrollToTop();
    }

    /**
     * 只处理竖向滑动
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While loading is shown or gestures are disabled, every event is consumed and nothing
        // turns.
        if (loadingVisible || !gestureControl) {
            return true;
        }
        int action = ev.getAction();
        // Earlier events are consumed so the gesture keeps arriving here; the turn is decided only
        // at UP or CANCEL.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        float disX = ev.getX() - touchDownX;
        float disY = ev.getY() - touchDownY;

        // Downward finger travel, positive disY, goes back a page and upward travel goes forward.
        // E.g. DOWN at y=500 and UP at y=300 gives disY=-200, a forward turn when that exceeds the
        // horizontal travel and touchSlop.
        if (isVerticalSwipe(disX, disY)) {
            if (disY > 0) {
                previousPage();
            } else {
                nextPage();
            }
        }
        // Undoes the disallow request made in cancelChildTouch so ancestors may intercept the next
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(false);
        recyclerView.invalidate();
        return true;
    }

    /**
     * 上一页处理方法
     *
     * @return true表示请求成功，代表已处理，或后续需自行处理，不由外层代理。
     */
    public boolean previousPage() {
        AppLog2.i(TAG, "previousPage");
        // The interceptor is consulted before the top check, so it can act even on the first page.
        if (interceptListener != null && interceptListener.onInterceptTurnPreviousPage(hasPreviousPage())) {
            AppLog2.i(TAG, "previousPage . intercept success");
            return true;
        }
        if (!hasPreviousPage()) {
            AppLog2.w(TAG, "previousPage . at top page");
            return false;
        }
        int prePageIndex = currentPage - 1;
        PageAnchor anchor = pageAnchors.get(prePageIndex);
        // A missing anchor, including the one for page 0, which is never stored, counts as offset
        // 0.
        int targetOffset = anchor != null ? anchor.offset : 0;
        int currentOffset = layoutManager.getOffsetToStart();
        // The usual case: the stored offset lies above the current one, so scroll back by the
        // difference. E.g. page 1 stored at 800 with the current offset at 1600 gives dy=-800.
        if (targetOffset < currentOffset) {  //有pre缓存
            pageAnchors.delete(currentPage);
            int dy = targetOffset - currentOffset;
            if (prePageIndex == 0 && targetOffset == 0) {
                // 回到顶部，滚到第一个position
                layoutManager.scrollToPosition(0);
            } else {
                recyclerView.scrollBy(0, dy);
            }
            AppLog2.i(TAG, "previousPage . scroll distance=" + dy);
            // The counter and anchor position change synchronously here, unlike nextPage, where
            // they change only when the posted scroll runs.
            currentPage--;
            reachedBottom = false;
            anchorPosition = (anchor != null ? anchor.position : 0);
            if (pageChangedListener != null) {
                postPreviousPageCallback();
            }
            return true;
        } else if (targetOffset > 0) {
            // 删除当前页的缓存，继续向前查找
            pageAnchors.delete(currentPage);
            // The stored offset is positive but not above the current one, so it is dropped and
            // the method retries one page lower; each retry lowers currentPage by one, so it stops
            // at page 0 at the latest.
            currentPage--;
            return previousPage();
        }
        // Reached when the target offset is 0 and the list is already at or above it, so nothing
        // scrolls and no page change is reported.
        return false;
    }

    /**
     * 移除ItemDecoration
     */
    public void removeItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(decoration);
        }
    }

    /**
     * 移除OnScrollListener
     */
    public void removeOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        if (scrollListeners != null) {
            scrollListeners.remove(listener);
        }
    }

    /**
     * 跳转到指定位置
     */
    public void scrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
            // The counter becomes 1 without storing an anchor, so a later previousPage finds none
            // for page 0 and returns to the top.
            currentPage = 1;
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
        // The paging state is reset even when no layout manager exists.
        currentPage = 0;
        pageAnchors.clear();
        anchorPosition = 0;
    }

    /**
     * 设置所有内容加载完成文案
     */
    public void setAllLoadedEndingTipString(String tipString) {
        endAdapter.setEndingTip(tipString);
    }

    public void setAllLoadedTipTopPadding(int padding) {
        endAdapter.updateTopPadding(padding);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // The loading view is created hidden and detached, and showLoadingView attaches it later;
        // turning loading more off keeps any existing view.
        if (canLoadMore && loadingView == null) {
            loadingView = new BottomLoadingView(getContext());
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * 设置是否允许触发下一页条件里存有title
     */
    public void setCanTurnWhenHavingTitle(boolean turnWhenTitle) {
        this.turnWhenTitle = turnWhenTitle;
    }

    public void setFlipOffsetProvider(FlipOffsetProvider provider) {
        this.flipOffsetProvider = provider;
    }

    public void setGestureControl(boolean gestureControl) {
        this.gestureControl = gestureControl;
    }

    /**
     * 设置拦截翻页监听器
     */
    public void setInterceptTurnPageListener(TurnInterceptor turnInterceptor) {
        this.interceptListener = turnInterceptor;
    }

    /**
     * 设置加载更多监听器
     */
    public void setLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        // A null listener is ignored and does not turn loading more off.
        if (onLoadMoreListener != null) {
            setCanLoadMore(true);
            this.loadMoreListener = onLoadMoreListener;
        }
    }

    /**
     * 设置Native Adapter
     */
    public void setNativeAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> nativeAdapter) {
        // Wrapped so the native adapter can sit in the vlayout adapter list ahead of endAdapter.
        RecyclerWrappedAdapter adapter = new RecyclerWrappedAdapter(nativeAdapter);
        setVLayoutSubAdapter(adapter);
    }

    /**
     * 设置翻页时监听器
     */
    public void setPageChangedListener(PageChangeListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    /**
     * 设置某些viewType当作到底部指定viewType
     *
     * @param originViewType 原始视图类型
     * @param targetViewType 目标视图类型
     */
    public void setSpecificEndViewType(int originViewType, int targetViewType) {
        endAdapter.setSpecificEndViewType(originViewType, targetViewType);
    }

    /**
     * DelegateAdapter的集成方法
     *
     * @param delegateAdapter 需使用DelegateAdapter接管layoutManager。
     * @param virtualLayoutManager VirtualLayoutManager
     */
    public void setVLayoutDelegateAdapter(@NonNull DelegateAdapter delegateAdapter,
                                          @NonNull VirtualLayoutManager virtualLayoutManager) {
        // endAdapter goes after whatever adapters the caller registered; the finder callbacks add
        // it back when reported absent and remove it when reported not at the end, and both do
        // nothing unless the list's adapter is a DelegateAdapter.
        delegateAdapter.addAdapter(endAdapter);
        virtualLayoutManager.setHelperFinder(new EndAdapterHelperFinder(new EndAdapterHelperFinder.EndAdapterCallback() {
            @Override
            public void onEndAdapterAbsence() {
                DelegateAdapter delegateAdapter = getDelegateAdapter();
                if (delegateAdapter != null) {
                    delegateAdapter.addAdapter(endAdapter);
                }
            }

            @Override
            public void onEndAdapterNotAtEnd() {
                DelegateAdapter delegateAdapter = getDelegateAdapter();
                if (delegateAdapter != null) {
                    delegateAdapter.removeAdapter(endAdapter);
                }
            }
        }));
        // Unlike setDelegateSubAdapter, this path leaves currentPage, pageAnchors and
        // anchorPosition unchanged.
        layoutManager = virtualLayoutManager;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 设置包装后的VLayoutAdapterList
     *
     * @param list 数据源
     * @param source 曝光来源
     */
    public void setVLayoutSubAdapterList(@Nullable List<? extends DelegateAdapter.Adapter> list,
                                         ExposureUtil.VisibilitySource source) {
        // A null list stays null and is passed on as such; otherwise null entries are skipped and
        // endAdapter is appended last, even to an empty list.
        List<DelegateAdapter.Adapter<?>> wrappedAdapterList = null;
        if (list != null) {
            wrappedAdapterList = new ArrayList<>();
            for (DelegateAdapter.Adapter<?> adapter : list) {
                if (adapter != null) {
                    wrappedAdapterList.add(adapter);
                }
                // Each BaseRecyclerViewAdapter in the list gets the exposure source before the
                // list is installed.
                if (adapter instanceof BaseRecyclerViewAdapter) {
                    ((BaseRecyclerViewAdapter) adapter).setExposureSource(source);
                }
            }
            wrappedAdapterList.add(endAdapter);
        }
        hideLoadingView();
        setDelegateSubAdapter(wrappedAdapterList);
    }

    public void setViewFlagProvider(ViewFlagProvider viewFlagProvider) {
        this.viewFlagProvider = viewFlagProvider;
    }

    /**
     * Returns the distance to scroll for the next page, 0 for no turn, or Integer.MAX_VALUE when
     * the end is shown and loading more is enabled; on a normal turn it also leaves
     * pendingPosition set, and any call past the title check updates endReached.
     */
    private int calcNextPageOffset() {
        int tpHeight = getHeight();
        if (tpHeight <= 0) {
            AppLog2.w(TAG, "calcNextPageY . Content does not measured");
            return 0;
        }

        final FlipResult flipResult = findFlipTarget(tpHeight);

        // 不是以基准View翻页时，直接返回结果码
        if (flipResult.resultCode != FlipResult.CODE_TURN_AT_TITLE) {
            // CODE_TURN_AT_BOTTOM passes through as Integer.MAX_VALUE and CODE_NO_TURN as 0.
            return flipResult.resultCode;
        }

        View titleView = flipResult.titleView;
        if (titleView == null) {
            return 0;
        }
        // 当top<=0时取底部为基准点去移动
        int titleTop = layoutManager.getDecoratedTop(titleView);
        int nextBasePosition = titleTop;
        // A base view whose top is at or above the page top cannot become the new top, so the base
        // drops to 60 pixels above the page bottom; with a height of 1000, a top of -20 gives 940,
        // while a top of 800 is used as is.
        if (nextBasePosition <= 0) {
            nextBasePosition = tpHeight - 60;
        }
        int adjustY = nextBasePosition;
        if (flipOffsetProvider != null) {
            int offset = flipOffsetProvider.getFlipOffset(titleView, adjustY, titleTop > 0);
            // The provider's offset replaces the base unless loading more is on and the offset
            // exceeds the blank room below a page, maxScrollHeight minus the page height, e.g.
            // 2500 - 1000 = 1500.
            if (canLoadMore && offset > (maxScrollHeight - tpHeight)) {
                AppLog2.w(TAG, "calcNextPageY . adjustY is too big than next page available content height."
                        + "drop adjust.");
            } else {
                adjustY = offset;
            }
        }
        // The next page would show the end when the content below the new top, minus ENDING
        // paragraphs, is shorter than a page. E.g. contentBottom 1900, adjustY 800 and
        // endingHeight 200 leave 900 < 1000, so endReached is true; with contentBottom 2400 they
        // leave 1400 and the turn proceeds.
        endReached = flipResult.contentBottom - adjustY - flipResult.endingHeight < tpHeight;
        if (endReached && canLoadMore) {
            return Integer.MAX_VALUE;
        }
        // Recorded only for a real turn; it becomes anchorPosition once turnToNextPage runs.
        pendingPosition = layoutManager.getPosition(titleView);
        return adjustY;
    }

    /**
     * 查找作为临时基准点位置的View
     *
     * @param tpHeight measuredHeight
     * @return 找到作为临时基准点位置的View，返回换页方式：使用临时基准点翻页/换页结果
     */
    private FlipResult findFlipTarget(int tpHeight) {
        View temp;
        int childCount = layoutManager.getChildCount();
        FlipResult flipResult = new FlipResult();
        // contentBottom starts as the layout manager's height and drops to the top of any end
        // marker found below the page.
        flipResult.contentBottom = layoutManager.getHeight();
        // Scanning runs from the last child upward, so the lowest visible non-SPACE view is kept
        // unless a title other than the anchor is met, which is taken at once.
        for (int i = childCount - 1; i >= 0; i--) {
            temp = layoutManager.getChildAt(i);
            if (temp == null) {
                continue;
            }
            int top = layoutManager.getDecoratedTop(temp);
            int bottom = layoutManager.getDecoratedBottom(temp);
            if (temp instanceof FlagView) {
                // An end marker whose top is within the page stops the scan, and the result code
                // then says whether to load more or stop.
                if (top <= tpHeight) {
                    setResultCodeWhenEndViewShown(flipResult);
                    break;
                }
                flipResult.contentBottom = top;
            } else {
                ParagraphType flag = ViewFlagUtils.getViewFlag(temp);
                // ENDING views add their height wherever they sit, so the end check in
                // calcNextPageOffset can leave them out.
                if (flag == ParagraphType.ENDING) {
                    flipResult.endingHeight = flipResult.endingHeight + temp.getHeight();
                } else if (top <= tpHeight && bottom > 0) {
                    // ViewFlagProvider is asked only when ViewFlagUtils gives no flag.
                    if (null == flag && viewFlagProvider != null) {
                        flag = viewFlagProvider.getItemTypeForView(temp);
                    }
                    // 找到标题
                    if (flag == ParagraphType.TITLE && layoutManager.getPosition(temp) != anchorPosition) {
                        flipResult.titleView = temp;
                        break;
                    }

                    if (flipResult.titleView == null && flag != ParagraphType.SPACE) {
                        // 找到非空白view
                        flipResult.titleView = temp;
                    }
                }
            }
        }

        // 如果有TITLE类型的View存在，但是没被选中为基准，需要重新选取一次。
        attachTitleIfNeeded(flipResult);

        return flipResult;
    }

    private void attachTitleIfNeeded(@NonNull final FlipResult result) {
        // CODE_TURN_AT_RELATIVE equals CODE_NO_TURN, which findFlipTarget sets only when an end
        // marker was on the page without loading more; with turnWhenTitle, a remaining title then
        // restores a title-based turn.
        if (turnWhenTitle && result.resultCode == FlipResult.CODE_TURN_AT_RELATIVE) {
            View title = findTitleView();
            if (title != null) {
                result.resultCode = FlipResult.CODE_TURN_AT_TITLE;
                result.titleView = title;
                reachedBottom = false;
            }
        }
    }

    /**
     * 取消子View的事件处理，接管MOVE事件
     */
    private void cancelChildTouch(MotionEvent ev, float distanceX, float distanceY) {
        // Runs at most once per gesture, because touchCancelled is checked and then set.
        if ((distanceX > touchSlop || distanceY > touchSlop) && !touchCancelled) {
            AppLog2.i(TAG,
                    "interceptTouchEvent    dispatch cancel : x=" + ev.getX() + "  Y=" + ev.getY());
            touchCancelled = true;
            int action = ev.getAction();
            // The same event object is relabelled as CANCEL for the child and then restored, so
            // normal dispatch still sees the original action.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            recyclerView.dispatchTouchEvent(ev);
            ev.setAction(action);// 还原ACTION
            // Keeps ancestors from intercepting the rest of this gesture; onTouchEvent releases
            // the request at UP or CANCEL.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private View findTitleView() {
        if (layoutManager == null) {
            return null;
        }
        View child;
        int childCount = layoutManager.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            child = layoutManager.getChildAt(i);
            // Uses only ViewFlagUtils, not viewFlagProvider, and skips the title at
            // anchorPosition; because the scan starts at the last child, the lowest matching title
            // is returned.
            if (child != null && ViewFlagUtils.getViewFlag(child) == ParagraphType.TITLE
                    && layoutManager.getPosition(child) != anchorPosition) {
                return child;
            }
        }
        return null;
    }

    private DelegateAdapter getDelegateAdapter() {
        // Null when the list's adapter is not a DelegateAdapter, in which case the end-adapter
        // callbacks do nothing.
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof DelegateAdapter) {
            return (DelegateAdapter) adapter;
        }
        return null;
    }

    private void hideLoadingView() {
        loadingVisible = false;
        ViewUtils.setVisibility(loadingView, false);
    }

    private void initViews(Context context) {
        // Replaces the default touchSlop with the device's scaled value.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        recyclerView = new NoScrollRecyclerView(context);
        recyclerView.setItemAnimator(null);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        // containerAdapter keeps this layout manager; it is attached to the list only in
        // setDelegateSubAdapter.
        containerAdapter = new ContentContainerAdapter(context, virtualLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (scrollListeners != null) {
                    // Reverse order calls the most recently added listener first, and lets a
                    // listener remove itself during the callback without skipping the others.
                    for (int i = scrollListeners.size() - 1; i >= 0; i--) {
                        scrollListeners.get(i).onScrollStateChanged(recyclerView, newState);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollListeners != null) {
                    for (int i = scrollListeners.size() - 1; i >= 0; i--) {
                        scrollListeners.get(i).onScrolled(recyclerView, dx, dy);
                    }
                }
            }
        });
        addView(recyclerView);

        // endAdapter reads the scroll offset through getOffsetFromStart.
        endAdapter.setRecyclerScrollOffsetProvider(this);
    }

    /**
     * 判断是否为有效的竖向滑动
     */
    private boolean isVerticalSwipe(float disX, float disY) {
        float absX = Math.abs(disX);
        float absY = Math.abs(disY);
        // A swipe counts only when vertical travel exceeds both horizontal travel and touchSlop;
        // with a slop of 8, dx=30 and dy=-40 counts, but dx=50 and dy=40 does not.
        return absY > absX && absY > touchSlop;
    }

    private void notifyNextPage() {
        if (pageChangedListener != null) {
            // Reads currentPage when the posted task runs, not when it was posted.
            pageChangedListener.onTurnNextPage(currentPage);
        }
    }

    private void notifyPreviousPage() {
        if (pageChangedListener != null) {
            pageChangedListener.onTurnPreviousPage(currentPage);
        }
    }

    private void postNextPageCallback() {
        if (nextPageTask == null) {
            nextPageTask = this::notifyNextPage;
        }
        // Removing before posting merges several turns made before the task runs into one
        // notification carrying the latest page.
        removeCallbacks(nextPageTask);
        post(nextPageTask);
    }

    private void postPreviousPageCallback() {
        if (previousPageTask == null) {
            previousPageTask = this::notifyPreviousPage;
        }
        removeCallbacks(previousPageTask);
        post(previousPageTask);
    }

    private void scheduleLoadMoreFinished(boolean hasMore) {
        if (autoTurnTask == null) {
            autoTurnTask = new AutoTurnTask(this);
        }
        // Any earlier pending run is dropped, so the last flag wins.
        removeCallbacks(autoTurnTask);
        autoTurnTask.setFlag(hasMore);
        post(autoTurnTask);
    }

    private void scrollByDistance(int dy) {
        turnToNextPage(dy);
    }

    private void setDelegateSubAdapter(List<DelegateAdapter.Adapter<?>> wrappedAdapterList) {
        hideLoadingView();
        // Installing containerAdapter resets paging to page 0 with no anchors, since old offsets
        // no longer match the new content.
        containerAdapter.setAdapterList(wrappedAdapterList);
        layoutManager = containerAdapter.getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(containerAdapter);
        currentPage = 0;
        pageAnchors.clear();
        anchorPosition = 0;
    }

    private void setResultCodeWhenEndViewShown(@NonNull final FlipResult result) {
        // With loading more on, the end shown means fetch more; otherwise the bottom is reached
        // and no turn happens.
        if (canLoadMore) {
            result.resultCode = FlipResult.CODE_TURN_AT_BOTTOM;
        } else {
            reachedBottom = true;
            result.resultCode = FlipResult.CODE_NO_TURN;
        }
    }

    private void setVLayoutSubAdapter(DelegateAdapter.Adapter<?> adapter) {
        List<DelegateAdapter.Adapter<?>> wrappedAdapterList = new ArrayList<>();
        // A null adapter gives an empty list without endAdapter.
        if (adapter != null) {
            wrappedAdapterList.add(adapter);
            wrappedAdapterList.add(endAdapter);
        }
        setDelegateSubAdapter(wrappedAdapterList);
    }

    private void showLoadingView() {
        loadingVisible = true;
        if (loadingView != null) {
            // Attached to this FrameLayout on the first show, full width with bottom gravity;
            // bringToFront keeps it above the list.
            if (loadingView.getParent() == null) {
                LayoutParams loadingMargin = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                loadingMargin.gravity = Gravity.BOTTOM;
                addView(loadingView, loadingMargin);
            }
            loadingView.setVisibility(VISIBLE);
            loadingView.bringToFront();
        }
    }

    private void turnToNextPage(int dy) {
        recyclerView.scrollBy(0, dy);
        AppLog2.i(TAG, "nextPage . scroll distance=" + dy);
        // The page index is incremented first and the offset read after the scroll becomes that
        // page's anchor; e.g. a turn from page 2 stores the anchor under 3.
        pageAnchors.put(++currentPage, new PageAnchor(layoutManager.getOffsetToStart(), pendingPosition));
        reachedBottom = endReached;
        anchorPosition = pendingPosition;
        if (pageChangedListener != null) {
            postNextPageCallback();
        }
    }

    public static class AutoTurnTask implements Runnable {

        public final TurnPageRecyclerView owner;
        public boolean loadMoreFlag;

        public AutoTurnTask(TurnPageRecyclerView recyclerView) {
            this.owner = recyclerView;
        }

        private void setFlag(boolean hasMore) {
            loadMoreFlag = hasMore;
        }

        @Override
        public void run() {
            if (owner == null) {
                return;
            }

            // Visibility is read before hiding, so the retry happens only when a load was actually
            // showing and the caller reported more; nextPage then recomputes against the new
            // content.
            boolean loadingViewVisible = ViewUtils.isVisibility(owner.loadingView);
            // 不管怎样都隐藏加载
            owner.hideLoadingView();
            if (loadingViewVisible && loadMoreFlag) {
                owner.nextPage();
            }
        }
    }

    /**
     * 记录每页的起始偏移量和基准View的position
     */
    public static class PageAnchor {
        /**
         * offset is the layout manager's offset to start after the turn; position is the adapter
         * position of that page's base view.
         */
        public final int offset;
        public final int position;

        public PageAnchor(int offset, int position) {
            this.offset = offset;
            this.position = position;
        }
    }

    /**
     * Filled by findFlipTarget and read by calcNextPageOffset; a fresh result defaults to a
     * title-based turn with no title yet.
     */
    public static class FlipResult {

        /*
         * 翻页结果码：
         * 值 =-1，使用 titleView 作为基准点翻页
         * 值 =0 ，不翻页
         * 值 =Integer.MAX_VALUE，已到底部，需加载更多
         */
        static final int CODE_TURN_AT_TITLE = -1;
        /**
         * CODE_NO_TURN shares the value 0 with this code, so attachTitleIfNeeded treats the two
         * alike.
         */
        static final int CODE_TURN_AT_RELATIVE = 0;
        static final int CODE_TURN_AT_BOTTOM = Integer.MAX_VALUE;
        // 特指不能翻页
        static final int CODE_NO_TURN = CODE_TURN_AT_RELATIVE;

        // 内容底部位置
        public int contentBottom;
        // ENDING类型View的高度总和
        public int endingHeight;

        public int resultCode;
        public View titleView;

        public FlipResult() {
            resultCode = CODE_TURN_AT_TITLE;
        }
    }

    public interface FlipOffsetProvider {

        /**
         * Receives the base view, the proposed distance and whether the view's top was below the
         * page top; the return value becomes the scroll distance unless rejected as too large.
         */
        int getFlipOffset(@NonNull View flipView, int offset, boolean fromTop);
    }

    /**
     * 翻页时内容监听器
     */
    public interface PageChangeListener {

        /**
         * 翻到下一页
         */
        void onTurnNextPage(int page);

        /**
         * 翻到上一页
         */
        void onTurnPreviousPage(int page);
    }

    /**
     * 加载更多监听器
     */
    public interface LoadMoreListener {

        /**
         * 加载更多实现方法
         */
        void onLoadMore(int page);
    }

    /**
     * 拦截翻页事件
     */
    public interface TurnInterceptor {

        /**
         * 拦截翻到下一页事件
         *
         * @param hasNext 是否有下一页
         * @return true：拦截
         */
        boolean onInterceptTurnNextPage(boolean hasNext);

        /**
         * 拦截翻到上一页事件
         *
         * @param hasPrevious 是否有上一页
         * @return true：拦截
         */
        boolean onInterceptTurnPreviousPage(boolean hasPrevious);
    }

    public interface ViewFlagProvider {
        /**
         * Consulted only when ViewFlagUtils returns no flag for a child in findFlipTarget.
         */
        ParagraphType getItemTypeForView(View view);
    }
}
