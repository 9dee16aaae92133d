/*
 * Builds a tab strip whose title views and indicator come from a BaseTabAdapter and keeps both in
 * step with page paging events. Title views go into a horizontally scrolling container, and the
 * indicator goes into a separate container. Once the layout is inflated, each adapter data change
 * clears both containers and rebuilds them. After titles are laid out, their bounds are gathered
 * into a list of PositionData that the indicator draws from and that drives the scroll offset.
 * Paging callbacks go through NavigatorHelper, which calls this class back so it can forward
 * selection, enter and leave events to the title view at that index. When some titles load images,
 * the first selection sync waits until reSetPosition has been called enough times.
 */
package com.huawei.reader.hrwidget.viewpagerindicator.navigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.viewpagerindicator.navigator.model.PositionData;
import com.huawei.reader.hrwidget.viewpagerindicator.navigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import unnamed.BaseTabAdapter;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentBounds;
import unnamed.DeviceUtils;
import unnamed.IndicatorListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NavigatorHelper;
import unnamed.PagerIndicatorListener;
import unnamed.ResourceUtils;
import unnamed.SelectionListener;
import unnamed.ThreadUtils;

/**
 * Acts as both the indicator-side listener that receives paging events and the selection listener
 * that NavigatorHelper reports back to.
 */
public class CommonNavigator extends FrameLayout implements IndicatorListener, SelectionListener {

    private static final String TAG = "HRWidget_CommonNavigator";
    /**
     * Computed once when the class loads, and used as the bottom margin of the indicator view so
     * it sits 4 dp above the container's bottom edge.
     */
    private static final int indicatorBottomMargin = ResourceUtils.dp2Px(4.0F);
    private int leftPadding;
    private int rightPadding;
    private int itemLeftMargin;
    private int itemRightMargin;
    private PagerIndicatorListener pagerIndicator;
    private LinearLayout indicatorContainer;
    private ImageView functionMenu;
    private LinearLayout titleContainer;
    private BaseTabAdapter adapter;
    private HorizontalScrollView scrollView;
    /**
     * Cleared on every rebuild and exposed through getOperationMap; as a Hashtable it rejects null
     * keys and values.
     */
    private final Map<TextView, Boolean> operationMap = new Hashtable<>();

    /**
     * Fraction of the scroll view's width where the current title's centre is placed while
     * following touch; 0.5 centres it.
     */
    private float scrollPivotX = 0.5f;
    private boolean skimOver;
    private boolean smoothScroll = true;
    private boolean followTouch = true;
    private boolean reselectWhenLayout = true;
    /**
     * True from the start of a rebuild until the next dispatchPageSelected; it forces the delayed
     * reselect and gates reSetPosition's countdown.
     */
    private boolean pendingInit;
    /**
     * Number of title views whose tag has non-empty text, which are treated as titles that load an
     * image.
     */
    private int imgCount;
    /**
     * Counts reSetPosition calls since the last rebuild and is compared against imgCount.
     */
    private int resetCount;

    /**
     * Holds one entry per title index, even for a missing child, so index i here always refers to
     * title i.
     */
    private List<PositionData> positionDataList = new ArrayList<>();

    private NavigatorHelper navigatorHelper;

    public CommonNavigator(Context context) {
        super(context);
        // Registers this instance with the helper, so the helper's selection, enter and leave
        // callbacks come back here.
        navigatorHelper = new NavigatorHelper();
        navigatorHelper.setNavigatorScrollListener(this);
    }

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Refreshes the helper's count before rebuilding, because initTitlesAndIndicator loops
            // over the helper's count, not the adapter's.
            navigatorHelper.setTotalCount(adapter.getCount());
            removeAllSonViews();
            initTitlesAndIndicator();
        }

        @Override
        public void onInvalidated() {
        }
    };

    /**
     * 获取PagerIndicator
     *
     * @return PagerIndicator
     */
    public PagerIndicatorListener getPagerIndicator() {
        return pagerIndicator;
    }

    /**
     * 获取IPagerTitleView
     *
     * @param index 索引
     * @return index处的IPagerTitleView
     */
    public SelectionListener getPagerTitleView(int index) {
        if (titleContainer == null) {
            Logger.e(TAG, "getPagerTitleView:mTitleContainer is null");
            return null;
        }
        // Returns null when index is outside the container's children, since getChildAt returns
        // null there.
        return (SelectionListener) titleContainer.getChildAt(index);
    }

    /**
     * 获取repo指示器的容器
     *
     * @return repo指示器的容器
     */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * 获取BasePagerTitleView
     *
     * @param index 索引
     * @return index处的BasePagerTitleView
     */
    public SimplePagerTitleView getTitleView(int index) {
        if (titleContainer == null) {
            Logger.e(TAG, "mTitleContainer is null ");
            return null;
        }
        return CastUtils.cast(titleContainer.getChildAt(index), SimplePagerTitleView.class);
    }

    /**
     * 获取adapter
     *
     * @return adapter
     */
    public BaseTabAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取左间距
     *
     * @return 左间距
     */
    public int getLeftPadding() {
        return leftPadding;
    }

    /**
     * 获取右间距
     *
     * @return 右间距
     */
    public int getRightPadding() {
        return rightPadding;
    }

    /**
     * 设置左边界
     *
     * @param leftPadding 左边界
     */
    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    /**
     * 设置右边界
     *
     * @param rightPadding 右边界
     */
    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    /**
     * 获取滚动的Pivot X
     * 滚动变换功能内部会调用它来实现各种滚动效果， 默认为0.5f
     *
     * @return 滚动的Pivot X
     */
    public float getScrollPivotX() {
        return scrollPivotX;
    }


    /**
     * 设置滚动的Pivot X
     * 滚动变换功能内部会调用它来实现各种滚动效果， 默认为0.5f
     * 即屏幕正中间
     *
     * @param scrollPivotX 滚动的Pivot X
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * 是否跳过中间位置
     *
     * @return true 跳过
     *         false 不跳过
     */
    public boolean isSkimOver() {
        return skimOver;
    }

    /**
     * 设置是否跳过中间位置
     *
     * @param skimOver 是否能跳过中间位置
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
        // Forwarded because the helper decides which intermediate titles receive enter and leave
        // events.
        navigatorHelper.setSkimOver(skimOver);
    }

    /**
     * 是否使用平滑滚动
     *
     * @return true 平滑滚动
     *         false 非平滑滚动
     */
    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    /**
     * 设置是否使用平滑滚动
     *
     * @param smoothScroll 是否使用平滑滚动
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }


    /**
     * 设置adapter用于定制PagerTitleView的内容和行为
     *
     * @param adapter 设置adapter用于定制PagerTitleView的内容和行为
     */
    public void setAdapter(BaseTabAdapter adapter) {
        // Re-setting the same adapter is ignored, so the observer is never registered twice.
        if (this.adapter == adapter) {
            Logger.i(TAG, "setAdapter:adapter is equals mAdapter");
            return;
        }
        if (this.adapter != null) {
            // Unregisters from the old adapter so its later changes no longer rebuild this
            // navigator.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            // The count is set here, before any rebuild, because the helper's count sets how many
            // titles are built.
            navigatorHelper.setTotalCount(this.adapter.getCount());
            if (this.titleContainer != null) {
                // Views exist already, so the adapter is asked to notify its observers, which
                // rebuilds the titles through dataSetObserver; without views, the rebuild waits
                // for onAttachToIndicator.
                this.adapter.notifyDataSetChanged();
            }
        } else {
            Logger.w(TAG, "setAdapter:mAdapter is null");
            navigatorHelper.setTotalCount(0);
            if (titleContainer != null) {
                removeAllSonViews();
            } else {
                // With no adapter and no views yet, this only inflates the layout;
                // initTitlesAndIndicator then logs and returns because the adapter is null.
                initViews();
            }
        }
    }

    /**
     * 通知数据发生了变化
     */
    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachToIndicator() {
        // Inflation and the first title build happen here, so titles appear only after the
        // navigator is attached to its indicator.
        initViews();
    }

    private void initViews() {
        // Falls back to the application context when the view has none, so inflation still gets a
        // context.
        Context context = getContext() == null ? AppContext.getContext() : getContext();
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // lookups below search it.
        View root = LayoutInflater.from(context).inflate(R.layout.hrwidget_subtab_pager_navigator_layout, this);
        scrollView = root.findViewById(R.id.scroll_view);
        titleContainer = root.findViewById(R.id.title_container);
        // Padding set through setLeftPadding or setRightPadding is applied only here, so later
        // calls to those setters don't move titles until the next inflate; setViewMarginStart
        // updates it at once.
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        indicatorContainer = root.findViewById(R.id.indicator_container);
        functionMenu = root.findViewById(R.id.imgMenu);
        if (DeviceUtils.isEinkVersion()) {
            LinearLayout.LayoutParams layoutParams = CastUtils.cast(functionMenu.getLayoutParams(),
                    LinearLayout.LayoutParams.class);
            if (layoutParams != null) {
                layoutParams.setMarginEnd(ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_ms));
                functionMenu.setLayoutParams(layoutParams);
            }
        }
        initTitlesAndIndicator();
    }

    /**
     * Requires the containers from initViews; callers reach it either after initViews or through
     * the observer once views exist.
     */
    private void initTitlesAndIndicator() {
        if (adapter == null) {
            Logger.e(TAG, "initTitlesAndIndicator:mAdapter is null");
            return;
        }
        imgCount = 0;
        resetCount = 0;
        // Marks a fresh build, so the next dispatchPageSelected posts a reselect whatever the
        // scroll state.
        pendingInit = true;
        operationMap.clear();
        int count = navigatorHelper.getTotalCount();
        // Builds one title per index up to the helper's count; an adapter result that is not a
        // View is skipped, so later indexes shift down among the container's children.
        for (int i = 0; i < count; i++) {
            SelectionListener view = adapter.getTitleView(getContext(), i);
            if (view instanceof View) {
                View v = (View) view;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(itemLeftMargin, 0, itemRightMargin, 0);
                titleContainer.addView(v, lp);
                // A non-empty tag marks a title that loads an image, which delays the first
                // position sync until reSetPosition catches up.
                if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
                    imgCount++;
                }
            }
        }

        pagerIndicator = adapter.getIndicator(getContext());
        if (pagerIndicator instanceof View) {
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, indicatorBottomMargin);
            // The indicator fills its container, less the fixed bottom margin.
            indicatorContainer.addView((View) pagerIndicator, lp);
        }
        Logger.i(TAG, "initTitlesAndIndicator:imgCount=" + imgCount);
        // With no images, positions can be measured now; otherwise the adapter loads images and
        // the sync waits for reSetPosition.
        if (imgCount == 0) {
            dispatchPageSelected();
        } else {
            adapter.loadImg();
        }
    }

    /**
     * Measures title positions, hands them to the indicator, and may post a delayed reselect of
     * the helper's current index.
     */
    private void dispatchPageSelected() {
        Logger.i(TAG, "pageSelected");
        if (adapter != null) {
            preparePositionData();
            if (pagerIndicator != null) {
                pagerIndicator.onPositionDataProvide(positionDataList);
            }
            //这个当滚动时就不需要执行这个了
            if (reselectWhenLayout && navigatorHelper.getScrollState() == 0 || pendingInit) {
                ThreadUtils.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the current index when the runnable runs, 100 ms later, not when
                        // it is posted; the zero-offset scroll call then snaps the indicator and
                        // scroll position to that title.
                        onPageSelected(navigatorHelper.getCurrentIndex());
                        onPageScrolled(navigatorHelper.getCurrentIndex(), 0.0f, 0);
                    }
                }, 100);
            }
        } else {
            Logger.e(TAG, "pageSelected:mAdapter is null");
        }
        // Cleared even when the adapter is null, which ends reSetPosition's countdown until the
        // next rebuild.
        pendingInit = false;
    }

    private void preparePositionData() {
        // Cleared first, so an early return below leaves an empty list, and onPageScrolled and
        // onSelected then skip scrolling.
        positionDataList.clear();
        if (navigatorHelper == null || titleContainer == null) {
            Logger.e(TAG, "preparePositionData:mNavigatorHelper or  mTitleContainer is null");
            return;
        }
        int count = navigatorHelper.getTotalCount();
        for (int i = 0; i < count; i++) {
            PositionData data = new PositionData();
            View child = titleContainer.getChildAt(i);
            // A missing child still adds a default PositionData, keeping the list size equal to
            // the total count.
            if (child != null) {
                data.mLeft = child.getLeft();
                data.mTop = child.getTop();
                data.mRight = child.getRight();
                data.mBottom = child.getBottom();

                // Titles that report their own content bounds give the indicator a tighter
                // rectangle; other titles use their full view bounds as content.
                if (child instanceof ContentBounds) {
                    ContentBounds contentPositionDataProvider = (ContentBounds) child;
                    data.mContentLeft = contentPositionDataProvider.getContentLeft();
                    data.mContentTop = contentPositionDataProvider.getContentTop();
                    data.mContentRight = contentPositionDataProvider.getContentRight();
                    data.mContentBottom = contentPositionDataProvider.getContentBottom();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentTop = data.mTop;
                    data.mContentRight = data.mRight;
                    data.mContentBottom = data.mBottom;
                }
            }
            positionDataList.add(data);
        }
    }

    @Override
    public void onDetachFromIndicator() {
    }

    @Override
    public void onPageSelected(int index) {
        if (adapter != null) {
            // The helper gets the event first and reports back through onSelected and
            // onDeselected; then the indicator is told.
            navigatorHelper.onPageSelected(index);
            if (pagerIndicator != null) {
                pagerIndicator.onPageSelected(index);
            }
        } else {
            Logger.e(TAG, "onPageSelected:mAdapter is null");
        }
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        if (adapter != null) {
            navigatorHelper.onPageScrolled(index, positionOffset, positionOffsetPixels);
            PagerIndicatorListener indicator = pagerIndicator;
            if (indicator != null) {
                indicator.onPageScrolled(index, positionOffset, positionOffsetPixels);
            }

            // Scrolling needs measured positions; before the first layout the list is empty and
            // nothing scrolls.
            if (scrollView != null && CollectionUtils.isNotEmpty(positionDataList)) {
                if (index >= 0 && index < positionDataList.size() && followTouch) {
                    // Both indexes are clamped to the last entry, so on the final title current
                    // and next are the same and the offset has no effect.
                    int currentPosition = Math.min(positionDataList.size() - 1, index);
                    int nextPosition = Math.min(positionDataList.size() - 1, index + 1);
                    PositionData current = positionDataList.get(currentPosition);
                    PositionData next = positionDataList.get(nextPosition);
                    // Places the title's centre at the pivot: with width 400 and pivot 0.5, a
                    // centre at 300 gives scrollX 100.
                    float currentScrollX = current.horizontalCenter() - scrollView.getWidth() * this.scrollPivotX;
                    float nextScrollX = next.horizontalCenter() - scrollView.getWidth() * this.scrollPivotX;
                    // Interpolates linearly: currentScrollX 100, nextScrollX 300 and offset 0.25
                    // scroll to 150.
                    scrollView.scrollTo((int) (currentScrollX + (nextScrollX - currentScrollX) * positionOffset),
                            0);
                }
            }
        } else {
            Logger.e(TAG, "onPageScrolled:mAdapter is null");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter != null) {
            // Scroll state is stored in the helper; dispatchPageSelected reads it back and
            // reselects only at state 0 unless a build is pending.
            navigatorHelper.onPageScrollStateChanged(state);
            PagerIndicatorListener indicator = pagerIndicator;
            if (indicator != null) {
                indicator.onPageScrollStateChanged(state);
            }
        } else {
            Logger.e(TAG, "onPageScrollStateChanged:mAdapter is null");
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (titleContainer == null) {
            Logger.e(TAG, "onSelected:mTitleContainer is null");
            return;
        }
        // getChildAt returns null for an out-of-range index, which fails the instanceof check, so
        // nothing is forwarded.
        View child = titleContainer.getChildAt(index);
        if (child instanceof SelectionListener) {
            ((SelectionListener) child).onSelected(index, totalCount);
        }
        // Used only when not following touch: it scrolls just far enough to show the whole
        // selected title, clamping the index to the last entry.
        if (!followTouch && scrollView != null && positionDataList.size() > 0) {
            index = Math.min(positionDataList.size() - 1, index);
            PositionData current = positionDataList.get(index);
            // Title starts left of the visible area, so its left edge is aligned with the scroll
            // start: scrollX 200 and mLeft 120 scroll to 120.
            if (scrollView.getScrollX() > current.mLeft) {
                if (smoothScroll) {
                    scrollView.smoothScrollTo(current.mLeft, 0);
                } else {
                    scrollView.scrollTo(current.mLeft, 0);
                }
            } else if (scrollView.getScrollX() + getWidth() < current.mRight) {
                if (smoothScroll) {
                    scrollView.smoothScrollTo(current.mRight - getWidth(), 0);
                } else {
                    scrollView.scrollTo(current.mRight - getWidth(), 0);
                }
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (titleContainer == null) {
            Logger.e(TAG, "onDeselected:mTitleContainer is null");
            return;
        }
        View child = titleContainer.getChildAt(index);
        if (child instanceof SelectionListener) {
            ((SelectionListener) child).onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (titleContainer == null) {
            Logger.e(TAG, "onLeave:mTitleContainer is null");
            return;
        }
        View child = titleContainer.getChildAt(index);
        if (child instanceof SelectionListener) {
            ((SelectionListener) child).onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (titleContainer == null) {
            Logger.e(TAG, "onEnter:mTitleContainer is null");
            return;
        }
        View child = titleContainer.getChildAt(index);
        if (child instanceof SelectionListener) {
            ((SelectionListener) child).onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * 重置指示器位置：图片全部加载完成或强制设置时，延迟重新同步选中位置
     *
     * @param force 是否强制设置
     */
    public void reSetPosition(boolean force) {
        // ++resetCount always runs first; the test reads as ((count >= imgCount) and pendingInit)
        // or force, so only the call that reaches imgCount during a pending build, or a forced
        // call, posts a sync.
        if (++resetCount >= imgCount && pendingInit || force) {
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchPageSelected();
                }
            }, 100);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Positions are measured on every layout, because title bounds are only valid after layout
        // and change when the views are resized.
        preparePositionData();
        if (pagerIndicator != null) {
            pagerIndicator.onPositionDataProvide(positionDataList);
            RectF rectF = pagerIndicator.getRectF();
            // A negative top on the indicator's rectangle is taken to mean it was placed from
            // stale positions, so a full sync is run again.
            if (rectF != null && rectF.top < 0) {
                Logger.w(TAG, "onLayout:rectF top less than 0");
                dispatchPageSelected();
            }
        }
    }

    /**
     * 设置是否允许左右滑动时总是跟随手指滚动居中位置，true(默认)左右滑动出来后自适应居中，
     * 为false的时候，滑动出来后使所选tiltle全出来，适合多title选择
     * @param followTouch 是否允许左右滑动时总是跟随手指滚动居中位置
     */
    public void setFollowTouch(boolean followTouch) {
        // The value is read on each scroll and selection event, so a change takes effect at the
        // next paging event.
        this.followTouch = followTouch;
    }

    /**
     * true(默认)布局时重新同步位置，为false的时候同步由PageSelected接管
     * @return 是否在布局时重新同步位置
     */
    public boolean isReselectWhenLayout() {
        return reselectWhenLayout;
    }

    /**
     * true(默认)布局时重新同步位置，为false的时候同步由PageSelected接管
     * @param reselectWhenLayout 设置是否需要重新同步,默认true
     */
    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        // With false, layout-driven syncs post no reselect unless a build is pending; selection
        // then comes only from paging events.
        this.reselectWhenLayout = reselectWhenLayout;
    }

    /**
     * 是否跟随手指滑动
     * @return isFollowTouch
     */
    public boolean isFollowTouch() {
        return followTouch;
    }

    /**
     * 获取block的左间距
     *
     * @return 左间距
     */
    public int getItemLeftMargin() {
        return itemLeftMargin;
    }

    /**
     * 设置block的左间距
     *
     * @param itemLeftMargin 左间距
     */
    public void setItemLeftMargin(int itemLeftMargin) {
        this.itemLeftMargin = itemLeftMargin;
    }

    /**
     * 获取block的右间距
     *
     * @return 右间距
     */
    public int getItemRightMargin() {
        return itemRightMargin;
    }

    /**
     * 设置block的右间距
     *
     * @param itemRightMargin 右间距
     */
    public void setItemRightMargin(int itemRightMargin) {
        this.itemRightMargin = itemRightMargin;
    }

    /**
     * 移除所有子view
     */
    public void removeAllSonViews() {
        // Removes only titles and indicator; the scroll view and menu stay, so the build can be
        // repeated into the same containers.
        if (titleContainer != null) {
            titleContainer.removeAllViews();
        }

        if (indicatorContainer != null) {
            indicatorContainer.removeAllViews();
        }
    }

    /**
     * 添加右侧功能按钮
     *
     * @param res int 类型的图片资源
     * @param onClickListener 点击事件
     */
    public void addFunctionMenu(int res, View.OnClickListener onClickListener) {
        // Does nothing before the layout is inflated, because functionMenu is only found in
        // initViews.
        if (functionMenu != null) {
            functionMenu.setImageResource(res);
            functionMenu.setVisibility(View.VISIBLE);
            functionMenu.setOnClickListener(onClickListener);
        }
    }

    /**
     * 移除右侧功能按钮
     */
    public void removeFunctionMenu() {
        if (functionMenu != null) {
            functionMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 给图片View设置内容描述
     *
     * @param contentDescription 内容描述
     */
    public void setFunctionViewContentDescription(CharSequence contentDescription) {
        if (functionMenu == null) {
            return;
        }
        functionMenu.setContentDescription(contentDescription);
    }

    /**
     * 动态设置marginEnd
     *
     * @param marginEnd marginEnd
     */
    public void setFunctionViewMarginEnd(int marginEnd) {
        if (functionMenu == null) {
            Logger.e(TAG, "setFunctionViewMarginEnd:mImgMenu is null");
            return;
        }
        // The margin is not changed while the menu is hidden.
        if (functionMenu.getVisibility() == View.GONE) {
            Logger.w(TAG, "setFunctionViewMarginEnd:mImgMenu is GONE");
            return;
        }
        LinearLayout.LayoutParams layoutParams = CastUtils.cast(functionMenu.getLayoutParams(),
                LinearLayout.LayoutParams.class);
        if (layoutParams == null) {
            Logger.e(TAG, "setFunctionViewMarginEnd:layoutParams is null");
            return;
        }
        layoutParams.setMarginEnd(marginEnd);
        functionMenu.setLayoutParams(layoutParams);
    }

    public Map<TextView, Boolean> getOperationMap() {
        return operationMap;
    }

    /**
     * 动态设置marginStart
     *
     * @param marginStart marginStart
     */
    public void setViewMarginStart(int marginStart) {
        // Applies at once and stores the new left padding only when the container exists and the
        // value differs; before inflation nothing is stored.
        if (titleContainer != null && marginStart != this.leftPadding) {
            this.leftPadding = marginStart;
            titleContainer.setPadding(marginStart, 0, rightPadding, 0);
        }
    }
}
