/*
 * Draws a horizontally scrollable row of text tabs for a ViewPager and keeps the selected tab
 * centred as pages are swiped. Tabs are plain Tab objects whose widths are measured from the text
 * paint. layoutTabs chains their left edges, and each scroll source (finger drag, fling frames,
 * page-scroll callbacks) writes a pixel delta into mScrollPosition. refreshTabs then clamps that
 * delta, adds it to every tab, updates the indicator and redraws. setViewPager must run after the
 * pager has its adapter, since it reads titles and the current item from it. Mode TYPE_FIXED
 * centres the tabs, highlights presses and puts a short indicator under the text, while mode 0
 * draws a bottom border and bolds the selected title.
 */
package com.torbedor.iReader.ui.view.booklibrary;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.AccessibleExploreByTouchHelper;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.PageEdgeCurve;
import com.huawei.ui.compat.HWUiStyleCompat;

/**
 * onThemeChanged reloads the indicator, selection and title colours from ThemeManager and redraws.
 */
public class SlidingCenterTabStrip extends View implements OnThemeChangedListener {

	public static final int DEFAULT_SCROLL_OFFSET = 24;

	/**
	 * Dp defaults that the constructor multiplies by density; DEFAULT_TEXT_SIZE instead is in sp
	 * and is scaled by scaledDensity.
	 */
	public static final int DEFAULT_TAB_PADDING = 16;
	public static final int DEFAULT_BORDER_HEIGHT = 2;
	public static final int DEFAULT_INDICATOR_HEIGHT = 8;
	public static final int DEFAULT_TEXT_SIZE = 16;

	public static final byte DEFAULT_DIVIDER_ALPHA = 38; // 15%
	public static final float DEFAULT_DIVIDER_FACTOR = 0.5f;

	/**
	 * Passed to PageEdgeCurve.of when the interpolation attribute is absent; the curve shapes how
	 * each indicator edge moves between tabs.
	 */
	public static final int DEFAULT_INTERPOLATION = 1;
	public static final int DEFAULT_TAB_WIDTH = Util.dipToPixel2(48);
	/**
	 * Radius of the red dot beside a tab title; onDraw puts the dot's centre two radii past the
	 * end of the text.
	 */
	public static final int DOT_RADIUS = Util.dipToPixel2(3);
	/**
	 * Mode that centres the tabs, enables the press highlight and places the indicator under the
	 * text; the only other mode bindType accepts is 0.
	 */
	public static final int TYPE_FIXED = 1;
	public static final String TAG = SlidingCenterTabStrip.class.getSimpleName();
	/**
	 * When true, clampScroll turns every scroll delta into zero, so the tabs never move.
	 */
	public boolean mExpandEnabled;
	/**
	 * When true, computeCenterOffset folds the layout margins into the centring maths and sets
	 * mTabsFit.
	 */
	public boolean mApplyMargins;
	public final Paint mIndicatorPaint;
	public final Paint mDividerPaint;
	public final Paint mBottomBorderPaint;

	public int mDividerColor;
	public int mTabBackground;
	// 滚动的像素值
	public int mScrollPosition;
	public int mScrollOffset;
	public int mInterpolationType;
	public int mTabPaddingLeftRight;

	public float mDividerFactor;

	public int mBottomBorderHeight;
	public int mBottomBorderColor;

	public PageEdgeCurve mIndicationInterpolator;

	/**
	 * Fraction of the swipe from mSelectedPosition toward the next page, as reported by
	 * onPageScrolled; updateIndicatorRect uses it to slide the indicator.
	 */
	public float mSelectionOffset;
	public int mSelectedPosition = 0;

	public int mTabCount;
	public int mTabDefaultColor;
	public int mTabTextSize;
	/**
	 * Cached text height shared by all tabs, filled on the first Tab.getHeight call; 0 means not
	 * yet measured.
	 */
	public int mTextHeight = 0;
	/**
	 * All tabs in adapter order, so a tab's index in this list equals its page index.
	 */
	public ArrayList<Tab> mTabs;
	public Tab mSelectedTab;
	public int mSelectedColor;
	public Paint mSelectedTextPaint;

	public int mIndicatorHeight;
	public int mIndicatorColor;
	public int mIndicatorCornerRadius;
	public RectF mIndicatorRect = new RectF();
	public float mIndicatorRadius;
	// indicator与文字底部的间距
	public int mIndicatorMargin;
	public ViewPager mViewPager;

	public final Paint mTextPaint;

	public Paint.FontMetricsInt mFontMetrics;
	/**
	 * Baseline y that centres the text vertically, recomputed in onLayout; while it is still 0,
	 * getIndicatorTop computes the same value itself.
	 */
	public int mTextBaseline;
	public ViewPager.OnPageChangeListener mDelegatePageListener;
	// tab是否处于按下状态
	public boolean mTabPressed;

	/**
	 * Either 0 or TYPE_FIXED, set only through bindType; starts at 0.
	 */
	public int mMode;
	public boolean mNeedsRecalculate;
	/**
	 * True when the margin-adjusted width holds every tab; only computed when mApplyMargins is
	 * set, and it makes clampScroll pin the row in place.
	 */
	public boolean mTabsFit;
	/**
	 * Highlight rectangle of the pressed tab, rebuilt on each press in fixed mode.
	 */
	public RectF mPressRect;
	public Paint mTabBackgroundPaint;
	public OverScroller mScroller;
	// 这里的滑动只需要x轴就可以
	public boolean mIsDragging;
	public VelocityTracker mVelocityTracker;
	// 某一段距离的触发点击还是滑动
	public int mTouchSlop;

	public int mMinFlingVelocity;
	public int mMaxFlingVelocity;
	/**
	 * Fling direction: the scroller always runs from 0 toward a positive x, and computeScroll uses
	 * this flag to make the delta rightward (true) or leftward (false).
	 */
	public boolean mFlingForward;

	public Point mDownPoint = new Point();
	public int mLastTouchX;

	/**
	 * Tabs overlapping the view horizontally; onDraw draws only these.
	 */
	public ArrayList<Tab> mVisibleTabs;
	public final Paint mRedPointPaint;
	/**
	 * Scroller x at the previous computeScroll frame, so each frame yields only the pixels moved
	 * since then.
	 */
	public int mLastFlingX;
	public OnTabClickListener mOnTabClickListener;
	public boolean mScrolling;
	/**
	 * Holds the virtual views that each Tab registers; the view's installed accessibility delegate
	 * is mTouchHelper, not this helper.
	 */
	public final AccessibleExploreByTouchHelper mAccessHelper;
	public TabAccessibilityHelper mTouchHelper;

	public SlidingCenterTabStrip(Context context) {

		this(context, null);
	}

	/**
	 * Reads styled attributes by raw index within the SlidingTabStrip styleable, falling back to
	 * density-scaled defaults. It then builds the paints, the scroller, a velocity tracker reused
	 * for every gesture, and the accessibility delegate.
	 */
	public SlidingCenterTabStrip(Context context, AttributeSet attrs) {

		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		final float density = getResources().getDisplayMetrics().density;

		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.SlidingTabStrip);

		mExpandEnabled = typedArray.getBoolean(12, false);
		mApplyMargins = typedArray.getBoolean(20, false);
		mTabBackground = typedArray.getResourceId(13,
				R.drawable.background_tab);
		mScrollOffset = typedArray.getDimensionPixelOffset(10,
				(int) (density * DEFAULT_SCROLL_OFFSET));
		mTabPaddingLeftRight = typedArray.getDimensionPixelOffset(21,
				(int) (density * DEFAULT_TAB_PADDING));

		mDividerFactor = typedArray.getFloat(4, DEFAULT_DIVIDER_FACTOR);
		mBottomBorderHeight = typedArray.getDimensionPixelOffset(1,
				(int) (DEFAULT_BORDER_HEIGHT * density));
		mIndicatorHeight = typedArray.getDimensionPixelOffset(6,
				(int) (DEFAULT_INDICATOR_HEIGHT * density));

		final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// Converts the size to whole sp: a 48 px dimension at scaledDensity 3 gives 16, which the
		// text paints turn back into pixels with sp2px.
		mTabTextSize = Math.round(typedArray.getDimension(18, DEFAULT_TEXT_SIZE * scaledDensity) / scaledDensity);

		TypedValue outColor = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outColor, true);
		final int baseColor = outColor.data;
		// Default divider and border colour is the theme's foreground colour at alpha 38.
		final int dividerColor = withAlpha(baseColor, DEFAULT_DIVIDER_ALPHA);

		mDividerColor = typedArray.getColor(3, dividerColor);
		mBottomBorderColor = typedArray.getColor(0, dividerColor);
		mIndicatorColor = typedArray.getColor(5,
				getResources().getColor(R.color.sliding_tab_rip_indicator_color));
		mSelectedColor = typedArray.getColor(11, mIndicatorColor);
		mTabDefaultColor = typedArray.getColor(2,
				getResources().getColor(R.color.color_common_text_secondary));
		mInterpolationType = typedArray.getInt(7, DEFAULT_INTERPOLATION);
		mIndicatorMargin = typedArray.getDimensionPixelOffset(8, 0);

		// Recycling must follow the last attribute read, since the array can't be used afterwards.
		typedArray.recycle();

		mIndicationInterpolator = PageEdgeCurve.of(mInterpolationType);
		// The corner radius is one resource dimension on displays wider than 480 px and the px_1
		// dimension otherwise.
		mIndicatorRadius = getResources()
				.getDimension(DeviceInfor.DisplayWidth() > 480 ?
						R.dimen.sliding_tab_strip_rect_radius :
						R.dimen.px_1);

		mBottomBorderPaint = new Paint();
		mBottomBorderPaint.setColor(mBottomBorderColor);

		mDividerPaint = new Paint();
		mDividerPaint.setAntiAlias(true);
		mDividerPaint.setColor(mDividerColor);
		mDividerPaint.setStrokeWidth(1 * density);

		mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mIndicatorPaint.setColor(mIndicatorColor);
		mIndicatorPaint.setTextAlign(Paint.Align.CENTER);

		mSelectedTextPaint = new TextPaint();
		mSelectedTextPaint.setTextSize(Util.sp2px(PluginRely.getAppContext(), mTabTextSize));
		mSelectedTextPaint.setColor(mSelectedColor);
		mSelectedTextPaint.setAntiAlias(true);
		mSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
		UiUtil.setHwChineseMediumFonts(mSelectedTextPaint);
		mTextPaint = new TextPaint();
		mTextPaint.setTextSize(Util.sp2px(APP.getAppContext(), mTabTextSize));
		mTextPaint.setColor(mTabDefaultColor);
		mTextPaint.setAntiAlias(true);
		// These metrics come from the unselected paint but drive baseline and indicator placement
		// for both paints.
		mFontMetrics = mTextPaint.getFontMetricsInt();
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mTabBackgroundPaint = new Paint();
		mTabBackgroundPaint.setStyle(Paint.Style.FILL);
		mTabBackgroundPaint.setColor(HWUiStyleCompat.changeColorByAlpha(Color.BLACK, 0.05f));

		mRedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRedPointPaint.setColor(getResources().getColor(R.color.color_FF_FA2A2D));

		mScroller = new OverScroller(context);
		// onTouchEvent feeds every event into this tracker and clears it when a gesture ends.
		mVelocityTracker = VelocityTracker.obtain();

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMaxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		mAccessHelper = new AccessibleExploreByTouchHelper(this);
		// The ExploreByTouchHelper becomes the accessibility delegate, and dispatchHoverEvent
		// sends hover events to it first.
		mTouchHelper = new TabAccessibilityHelper(this);
		ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
	}

	/**
	 * 计算tab居中显示时第一个tab的起始偏移
	 */
	private int computeCenterOffset() {

		// Before the first layout the width is 0, so there is nothing to centre against; the flag
		// records that the offset is still pending.
		if (getWidth() == 0) {
			mNeedsRecalculate = true;
			return 0;
		} else 
			mNeedsRecalculate = false;

		// Only fixed mode centres; in mode 0 the first tab starts at x = 0.
		if (mTabs == null || !isFixedMode())
			return 0;
		int tabTotalWidth = 0;
		int tabCount = mTabs.size();
		for (int i = 0; i < tabCount; i++) {
			tabTotalWidth += mTabs.get(i).getWidth();
		}
		int availableWidth = getWidth();
		int centerWidth;

		// add available margins
		if (mApplyMargins) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
			if (lp != null) {
				// The smaller margin is added and the larger subtracted: a width of 1000 with
				// margins 20 and 60 gives centerWidth 1080 and availableWidth 960.
				int leftMargin = Math.min(lp.leftMargin, lp.rightMargin);
				int rightMargin = Math.max(lp.leftMargin, lp.rightMargin);
				centerWidth = availableWidth + leftMargin + rightMargin;

				availableWidth = availableWidth + leftMargin - rightMargin;
				mTabsFit = tabTotalWidth > availableWidth ? false : true;
			} else
				centerWidth = 0;
		} else
			centerWidth = availableWidth;

		// Tabs that fit are centred, so centerWidth 1080 with tabs totalling 500 puts the first
		// tab at 540 - 250 = 290. A row that is too wide, or has zero total width, starts at 0 and
		// relies on scrolling.
		if (tabTotalWidth > 0 && tabTotalWidth <= availableWidth) {
			return centerWidth / 2 - tabTotalWidth / 2;
		} else {
			return 0;
		}
	}

	/**
	 * Limits a pending delta so the row's ends never pass the view edges; expects at least one
	 * tab. A rightward move stops with the first tab at 0, so first left -30 and delta 50 become
	 * 30. A leftward move stops with the last tab's right edge on the width: width 1000, last
	 * right 1040, first left -200 and delta -80 give min(-40, 200) = -40.
	 */
	private int clampScroll(int scrollOffset) {
		if (scrollOffset > 0) {
			boolean canScrollToLeft = mTabs.get(0).getLeft() + scrollOffset >= 0;
			if (canScrollToLeft) {
				scrollOffset = 0 - mTabs.get(0).getLeft();
			}
		}
		if (scrollOffset < 0) {
			boolean canScrollToRight = mTabs.get(mTabCount - 1).getRight() + scrollOffset <= getMeasuredWidth();
			if (canScrollToRight) {
				scrollOffset = Math.min(getMeasuredWidth() - mTabs.get(mTabCount - 1).getRight(), 0 - mTabs.get(0).getLeft());
			}
		}
		if (mExpandEnabled || mTabsFit) {
			scrollOffset = 0;
		}

		return scrollOffset;
	}

	/**
	 * Reports false when the whole row already lies inside the view. Otherwise a positive delta
	 * passes only while the first tab starts left of 0, a negative one only while the last tab
	 * ends past the width, and zero always passes.
	 */
	private boolean canScrollBy(float offset) {
		if (mTabs == null || mTabs.isEmpty())
			return false;
		boolean nNeedScroll = mTabs.get(0).getLeft() >= 0 && mTabs.get(mTabCount - 1).getRight() <= getMeasuredWidth();
		if (nNeedScroll)
			return false;
		return (!(offset > 0) || mTabs.get(0).getLeft() < 0) && (!(offset < 0) || mTabs.get(mTabCount - 1).getRight() > getMeasuredWidth());
	}

	/**
	 * Starts a fling from 0 at a positive speed capped at the maximum fling velocity and keeps the
	 * direction in mFlingForward. The scroll limit comes from the last tab's right edge for a
	 * leftward fling, or from how far the first tab sits left of 0 for a rightward one.
	 */
	private void startFling(int velocityX) {
		// Zeroing the delta makes the refreshTabs call below redraw without moving anything; the
		// movement itself comes from computeScroll frames.
		mScrollPosition = 0;
		mLastFlingX = 0;

		if (velocityX < 0) {
			mFlingForward = false;
			int overRight = mTabs.get(mTabCount - 1).getRight() - mScroller.getCurrX();

			int velocity = velocityX < -mMaxFlingVelocity ? mMaxFlingVelocity : -velocityX;
			mScroller.fling(0, 0, velocity, 0, 0, overRight, 0, 0);
		} else {
			mFlingForward = true;
			int velocity = velocityX > mMaxFlingVelocity ? mMaxFlingVelocity : velocityX;
			int overLeft = -mTabs.get(0).getLeft();
			mScroller.fling(0, 0, velocity, 0, 0, overLeft, 0, 0);
		}

		refreshTabs();
	}

	/**
	 * Inset taken off each side of a tab when sizing the indicator: the text padding in fixed
	 * mode, the full tab width otherwise.
	 */
	private int getTabSpan(Tab tab) {

		return isFixedMode() ? mTabPaddingLeftRight : tab.getWidth();
	}

	/**
	 * In fixed mode the indicator sits mIndicatorMargin below the text's descent, using the layout
	 * baseline or, before layout, the same centring formula. In mode 0 it sits on the bottom
	 * border.
	 */
	private int getIndicatorTop() {

		return isFixedMode() ? (
				(mTextBaseline == 0 ? (getMeasuredHeight() - (mFontMetrics.bottom + mFontMetrics.top)) / 2 :
						mTextBaseline) + mFontMetrics.bottom) + mIndicatorMargin : getMeasuredHeight() - mBottomBorderHeight;
	}

	private boolean isFixedMode() {

		return mMode == TYPE_FIXED;
	}

	/**
	 * Rebuilds the tabs from the adapter's page titles, giving null or empty titles an empty
	 * string, then lays them out and selects the tab at mSelectedPosition, which must lie within
	 * the new count. With no pages it clears both lists and redraws. Without an adapter it returns
	 * and leaves the earlier tabs in place.
	 */
	private void populateTabs() {
		PagerAdapter pagerAdapter = mViewPager.getAdapter();
		if (pagerAdapter == null) return;

		mTabCount = pagerAdapter.getCount();
		mTabs = new ArrayList<>();
		mVisibleTabs = new ArrayList<>();

		if (mTabCount > 0) {
			for (int i = 0; i < mTabCount; i++) {
				CharSequence pageTitle = pagerAdapter.getPageTitle(i);
				String tabName = !TextUtils.isEmpty(pageTitle) ?
						pageTitle.toString() :
						"";
				mTabs.add(new Tab(tabName, mTabPaddingLeftRight, 0, mTabPaddingLeftRight, 0, i));
			}
			layoutTabs();
			mSelectedTab = mTabs.get(mSelectedPosition);
		} else {

			mTabs.clear();
			mVisibleTabs.clear();
			invalidate();
		}
	}

	/**
	 * Shared refresh step for every scroll source. The delta is applied first because the
	 * indicator reads the tabs' new positions.
	 */
	private void refreshTabs() {

		applyScrollToTabs();
		updateIndicatorRect();
		invalidate();
	}

	/**
	 * The press highlight exists only in fixed mode, and an index outside the tabs, such as -1
	 * from a touch between tabs, clears the press. The highlight covers the tab's text area over
	 * the full view height.
	 */
	private void setTabPress(int index) {
		if (!isFixedMode())
			return;
		if (mTabs == null || index < 0 || index >= mTabs.size()) {
			mTabPressed = false;
			return;
		}
		mTabPressed = true;
		Tab tab = mTabs.get(index);

		mPressRect = new RectF(tab.mLeft + mTabPaddingLeftRight, 0, tab.getRight() - mTabPaddingLeftRight, getHeight());

		invalidate();
	}

	// 根据ViewPager的滑动偏移让当前tab居中
	private void scrollToTab(int position, int offset) {

		// Finds a delta that brings the selected tab's centre, pushed toward the next tab by the
		// swipe progress, to half the display width rather than the view width. position is only
		// range-checked; the tabs used come from mSelectedPosition.
		if (mTabCount == 0 || position < 0 || position >= mTabCount || mSelectedPosition < 0)
			return;

		int centerX = DeviceInfor.DisplayWidth() / 2;
		Tab currentTab = mTabs.get(mSelectedPosition);
		mScrollPosition = currentTab.getLeft() + offset;
		//以当前页为中心tab，向左偏移，向右偏移
		if (currentTab != null) {
			// Example on a 1080-wide display: current centre 700 (width 160), next centre 900
			// (width 240) and offset 100. That gives nelOffset = 200 * 100 / 200 = 100 and a delta
			// of -(100 + 700 - 540) = -260, before clamping.
			int currentTabCenter = currentTab.getLeft() + currentTab.getWidth() / 2;
			if (mSelectedPosition + 1 < mTabCount) {
				Tab rTab = mTabs.get(mSelectedPosition + 1);
				int rTabCenter = rTab.getLeft() + rTab.getWidth() / 2;
				int shadowDis = rTabCenter - currentTabCenter;
				float nelOffset = shadowDis * offset * 1.0f / (currentTab.getWidth() / 2 + rTab.getWidth() / 2);
				int rRated = -(int) (nelOffset + currentTabCenter - centerX);
				mScrollPosition = rRated;
			} else if (mTabCount == 1) {
				mScrollPosition = 0;
			} else {
				mScrollPosition = -currentTab.getRight();
			}
			refreshTabs();
		}
	}

	/**
	 * Keeps the colour's red, green and blue and replaces only its alpha.
	 */
	public static int withAlpha(int color, byte alpha) {

		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Linear search that returns -1 when no tab contains x. Both edges are inclusive and adjacent
	 * tabs share an edge, so a point on a boundary maps to the earlier tab.
	 */
	private int tabIndexAt(float x) {
		int index = -1;

		for (int i = 0; i < mTabCount; i++) {
			if (x >= mTabs.get(i).getLeft() && x <= mTabs.get(i).getRight()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Places the indicator under the selected tab, inset by getTabSpan on each side. During a
	 * swipe each edge moves toward the next tab's matching edge by its own curve fraction: left
	 * 100, next inset left 300 and getLeftEdge 0.25 give l = 150.
	 */
	private void updateIndicatorRect() {

		if (mSelectedTab == null || mTabs == null || mIndicatorRect == null) {
			return;
		}
		mScrollPosition = clampScroll(mScrollPosition);
		final float top = getIndicatorTop();
		final float bottom = top + mIndicatorHeight;

		int l;
		int r;
		l = mSelectedTab.getLeft() + getTabSpan(mSelectedTab);
		r = mSelectedTab.getRight() - getTabSpan(mSelectedTab);

		if (mSelectionOffset > 0f && mSelectedPosition < (mTabCount - 1)) {
			Tab nextTab = mTabs.get(mSelectedPosition + 1);

			float left = mIndicationInterpolator.getLeftEdge(mSelectionOffset);
			float right = mIndicationInterpolator.getRightEdge(mSelectionOffset);
			l += left * (nextTab.getLeft() + getTabSpan(nextTab) -l);
			r += right *(nextTab.getRight() - getTabSpan(nextTab) - r);
		}
		mIndicatorRect.set(l, top, r, bottom);
	}

	/**
	 * Places the tabs end to end from the centre offset, dropping any earlier scroll. Widths are
	 * measured from the current paint, so this must run again after a text-size change.
	 */
	private void layoutTabs() {

		if (mTabs == null || mTabs.isEmpty()) {
			return;
		}
		int centerOffset = computeCenterOffset();

		for (int i = 0; i < mTabs.size(); i++) {
			if (i == 0) {
				mTabs.get(i).setLeft(centerOffset);
			} else {
				mTabs.get(i).setLeft(mTabs.get(i - 1).getRight());
			}
		}
	}

	/**
	 * Adds the clamped delta to every tab's left edge, visible or not, and rebuilds the visible
	 * list from tabs overlapping 0 to the measured width.
	 */
	private void applyScrollToTabs() {
		mScrollPosition = clampScroll(mScrollPosition);

		if (mVisibleTabs != null) {
			mVisibleTabs.clear();
		}

		for (int i = 0; i < mTabCount; i++) {
			final Tab tab = mTabs.get(i);

			tab.setLeft(tab.getLeft() + mScrollPosition);

			if (tab.getRight() > 0 && tab.getLeft() <= getMeasuredWidth()) {
				mVisibleTabs.add(tab);
			}
		}
	}

	/**
	 * Refreshes the selection flags and the visible list without moving any tab; onDraw reads
	 * mSelected to choose colours and paints.
	 */
	private void updateVisibleTabs() {
		mScrollPosition = clampScroll(mScrollPosition);

		if (mVisibleTabs == null) return;;

		mVisibleTabs.clear();

		for (int i = 0; i < mTabCount; i++) {
			final Tab tab = mTabs.get(i);
			//标记选中
			tab.mSelected = i == mSelectedPosition;

			if (tab.getRight() > 0 && tab.getLeft() <= getMeasuredWidth()) {
				mVisibleTabs.add(tab);
			}
		}
	}

	/**
	 * Appends a tab right after the current last one, using the list size as its page index. At
	 * least one tab must already exist, since the new tab's position is read from the one before
	 * it.
	 */
	public void addTab(String title) {
		int startIndex = mTabs.size();
		mTabs.add(new Tab(title, mTabPaddingLeftRight, 0, mTabPaddingLeftRight, 0, startIndex));
		mTabCount ++;
		Tab lastTab = mTabs.get(mTabCount - 1);
		Tab formerTab = mTabs.get(mTabCount - 2);
		lastTab.setLeft(formerTab.getRight());
		updateVisibleTabs();
	}

	/**
	 * Sets the mode and reloads padding, indicator size, margin and colours from resources,
	 * replacing values read from XML; the corner radius and the margin share one dimension. Tabs
	 * copy the padding when they are built, so call this before setViewPager.
	 */
	public void bindType(int type) {
		if (type != TYPE_FIXED && type != 0) {
			throw new IllegalArgumentException("only support type = 1 or 0");
		}
		mMode = type;
		mTabPaddingLeftRight = getResources().getDimensionPixelSize(R.dimen.sliding_tab_strip_text_padding);
		mIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.sliding_tab_strip_indicator_height);
		mIndicatorCornerRadius = mIndicatorMargin = getResources().getDimensionPixelSize(R.dimen.sliding_tab_strip_indicator_margin);
		mSelectedColor = getResources().getColor(R.color.sliding_tab_rip_indicator_color);
		mSelectedTextPaint.setColor(mSelectedColor);
		setIndicatorColor(mSelectedColor);
		mTabDefaultColor = getResources().getColor(R.color.color_common_text_secondary);
		mTextPaint.setColor(mTabDefaultColor);

	}

	/**
	 * Runs each frame while a fling is active. The scroller's x grows from 0, and the change since
	 * the last frame becomes the delta: frames at 120 then 150 give 30 forward or -30 backward.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int currX = mScroller.getCurrX();
			if (mFlingForward) {
				mScrollPosition = currX - mLastFlingX;
			} else {
				mScrollPosition = mLastFlingX - currX;
			}
			mLastFlingX = currX;
			refreshTabs();
		}
	}

	@Override
	public boolean dispatchHoverEvent(MotionEvent event) {
		// Hover events go to the accessibility helper first so touch exploration can focus single
		// tabs.
		return mTouchHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
	}

	public void enableExpand(boolean enable) {
		mExpandEnabled = enable;
	}

	public int getBottomBorderColor() {
		return mBottomBorderColor;
	}

	public int getBottomBorderHeight() {
		return mBottomBorderHeight;
	}

	public int getDividerColor() {
		return mDividerColor;
	}

	public float getDividerFactor() {
		return mDividerFactor;
	}

	public int getIndicatorColor() {
		return mIndicatorColor;
	}

	public int getIndicatorHeight() {
		return mIndicatorHeight;
	}

	public int getIndicatorMargin() {
		return mIndicatorMargin;
	}

	public int getScrollOffset() {
		return mScrollOffset;
	}

	public int getSelectedColor() {
		return mSelectedColor;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public Tab getSelectedTab() {
		return mSelectedTab;
	}

	public float getSelectionOffset() {
		return mSelectionOffset;
	}

	public int getTabBackground() {
		return mTabBackground;
	}

	public int getTabCount() {
		return mTabCount;
	}

	public PageEdgeCurve getTabIndicationInterpolator() {
		return mIndicationInterpolator;
	}

	public int getTabPaddingLeftRight() {
		return mTabPaddingLeftRight;
	}

	public int getTabTextSize() {
		return mTabTextSize;
	}

	/**
	 * Returns the centre x of the tab with this title and turns on its red dot. An empty title
	 * returns the parent's width less 9 dp, or this view's width when there is no parent. With no
	 * match it returns 0, and with duplicate titles the last match wins. A match starting within
	 * 63 dp of the right edge calls scrollToTab first, so the result is read after that move.
	 */
	public int getTabXOffset(String title) {
		if (TextUtils.isEmpty(title)) {
			if (getParent() != null) return ((View) getParent()).getMeasuredWidth() - Util.dipToPixel2(getContext(), 9);
			else return getMeasuredWidth();
		}

		int index = 0;

		for (int i = 0; i < mTabs.size(); i++) {
			Tab tab = mTabs.get(i);

			if (title.equals(tab.mTitle)) {
				if (tab.mLeft > getMeasuredWidth() - Util.dipToPixel(getContext(), 63)) {
					scrollToTab(i, tab.mLeft);
				}

				tab.mRedPointVisible = true;
				index = tab.mLeft + tab.getWidth() / 2;
			}
		}
		LOG.I("Guide", " offset" + index);
		invalidate();
		return index;
	}

	public ArrayList<Tab> getTabs() {
		return mTabs;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// onLayout computes the centre offset again on every layout pass, so the flag needs no
		// immediate work here.
		mNeedsRecalculate = true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing order sets the stacking: press highlight first, then visible titles, the bottom
		// border in mode 0, and finally the indicator on top.
		if (mTabCount == 0) {
			return;
		}
		if (isFixedMode() && mTabPressed && mPressRect != null) {
			canvas.drawRoundRect(mPressRect, mIndicatorCornerRadius, mIndicatorCornerRadius,mTabBackgroundPaint);
		}
		for (int i = 0; i < mVisibleTabs.size(); i++) {
			final Tab tab = mVisibleTabs.get(i);
			String title = tab.mTitle;

			//标识为被选中的
			if (tab.mSelected) {
				mTextPaint.setColor(mSelectedColor);
			} else
				mTextPaint.setColor(mTabDefaultColor);
			// In fixed mode a selected tab hides its dot unless setShowTabRedPoint enabled it;
			// once hidden this way, the dot stays off after the tab is deselected.
			if (isFixedMode() && tab.mSelected && !tab.mRedPointEnabled)
				tab.mRedPointVisible = false;
			if (!isFixedMode())
				mTextPaint.setFakeBoldText(tab.mSelected);
			if (tab.mRedPointVisible) {

				// The dot sits two radii to the right of where the text ends and 1.5 radii above
				// the baseline.
				int cx = tab.getRight() - tab.mPaddingRight + DOT_RADIUS * 2;
				long cy = Math.round(mTextBaseline - DOT_RADIUS * 1.5);
				canvas.drawCircle(cx, cy, DOT_RADIUS, mRedPointPaint);
			}
			// Both paints are centre-aligned, so the title centres on the tab's midpoint; fixed
			// mode draws the selected title with the medium-weight paint.
			canvas.drawText(title, tab.getLeft() + tab.getWidth() / 2, mTextBaseline,
					isFixedMode() && tab.mSelected ? mSelectedTextPaint : mTextPaint);
		}
		if (!isFixedMode())
			canvas.drawRect(0, getMeasuredHeight() - mBottomBorderHeight, canvas.getWidth(), getMeasuredHeight(), mBottomBorderPaint);
		canvas.drawRoundRect(mIndicatorRect, mIndicatorRadius, mIndicatorRadius, mIndicatorPaint);
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		return super.onHoverEvent(event);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		// Centres the text vertically; top is negative, so height 100 with top -20 and bottom 5
		// gives (100 + 15) / 2 = 57.
		mTextBaseline = (getHeight() - (mFontMetrics.bottom + mFontMetrics.top)) / 2;
		// Relays the tabs, reapplies the current delta and then places the indicator, since each
		// step reads the positions the one before it set.
		layoutTabs();
		applyScrollToTabs();
		//计算indicator的startX和endX
		updateIndicatorRect();
		if (mTabs == null || mTabs.isEmpty())
			return;
		// Keeps each registered virtual view's bounds equal to its tab's box on screen, at full
		// view height.
		for (int i = 0; i < mTabs.size(); i++) {
			Tab tab = mTabs.get(i);
			Rect virtualRect = tab.mVirtualInfo.bounds;
			virtualRect.left = tab.getLeft();
			virtualRect.top = tab.getTop();
			virtualRect.right = tab.getRight();
			virtualRect.bottom = tab.getTop() + getHeight();
		}
	}

	@Override
	public void onThemeChanged(boolean isChange) {

		// The default title colour is only stored, because onDraw sets the title paint's colour on
		// every frame; the bottom border takes the theme's transparent colour.
		mIndicatorColor = ThemeManager.getInstance().getColor(R.color.sliding_tab_rip_indicator_color);
		mSelectedColor = ThemeManager.getInstance().getColor(R.color.sliding_tab_rip_indicator_color);
		mSelectedTextPaint.setColor(mSelectedColor);
		mIndicatorPaint.setColor(ThemeManager.getInstance().getColor(R.color.sliding_tab_rip_indicator_color));
		mBottomBorderPaint.setColor(ThemeManager.getInstance().getColor(R.color.transparent));
		mTabDefaultColor = ThemeManager.getInstance().getColor(R.color.sliding_tab_title_text_color);
		mIndicatorPaint.setColor(mIndicatorColor);
		invalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes into the tracker so that ACTION_UP can measure the fling speed.
		mVelocityTracker.addMovement(event);

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On down: highlight the touched tab, turn off the app-wide left and right scroll
				// flags, record the start point and stop any fling.
				setTabPress(tabIndexAt(x));
				APP.setEnableScrollToLeft(false);
				APP.setEnableScrollToRight(false);
				mDownPoint.set(x, y);
				mIsDragging = false;
				mLastTouchX = x;

				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = x - mLastTouchX;
				// A drag begins once the distance from the down point reaches the touch slop;
				// until then mLastTouchX stays at the down x.
				int calculateA2b = Util.calculateA2B(mDownPoint, new Point(x, y));
				APP.setEnableScrollToLeft(false);
				// Right scrolling is allowed again for the app only when the finger moves right
				// and the row can't move any further right.
				APP.setEnableScrollToRight(!canScrollBy(1.0f) && dx > 0);
				if (calculateA2b >= mTouchSlop) {
					mTabPressed = false;
					mIsDragging = true;
				}

				if (mIsDragging) {
					if (!mScrolling) {
						mScrolling = true;
					}
					// While dragging, the parent may not intercept, and the delta is the x moved
					// since the last event; it is applied only if the row can move that way.
					getParent().requestDisallowInterceptTouchEvent(true);
					mScrollPosition = dx;
					mLastTouchX = x;
					if (canScrollBy(dx)) {
						refreshTabs();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mTabPressed = false;
				mVelocityTracker.computeCurrentVelocity(1000);
				int initVelocity = (int) mVelocityTracker.getXVelocity();
				// A fast drag flings, with the direction checked by the sign of the last move
				// delta. A touch that never became a drag counts as a click at the down x,
				// reported only for a valid tab other than the selected one.
				if (mIsDragging && Math.abs(initVelocity) > mMinFlingVelocity && canScrollBy(mScrollPosition)) {
					startFling(initVelocity);
				} else if (!mIsDragging && mOnTabClickListener != null && mSelectedPosition != tabIndexAt(mLastTouchX) && tabIndexAt(mLastTouchX) != -1) {

					mOnTabClickListener.onTabClick(tabIndexAt(mLastTouchX));
				}
				// 抬起后继续重置触摸状态
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				mTabPressed = false;
				mVelocityTracker.clear();
				mIsDragging = false;
				mScrolling = false;
				if (isFixedMode())
					invalidate();
				break;
		}

		// Always consumes the event so the view keeps getting the rest of the gesture.
		return true;
	}

	public void setBottomBorderColor(int bottomBorderColor) {
		this.mBottomBorderColor = bottomBorderColor;
	}

	public void setBottomBorderHeight(int bottomBorderHeight) {
		this.mBottomBorderHeight = bottomBorderHeight;
	}

	public void setDelegatePageListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	public void setDelegateTabClickListener(OnTabClickListener listener) {
		this.mOnTabClickListener = listener;
	}

	public void setDividerColor(int dividerColor) {
		this.mDividerColor = dividerColor;
	}

	public void setDividerFactor(float dividerFactor) {
		this.mDividerFactor = dividerFactor;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.mIndicatorColor = indicatorColor;
		mIndicatorPaint.setColor(indicatorColor);
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightDp) {
		// Stored as given and used as a pixel height the next time the indicator rectangle is
		// computed.
		this.mIndicatorHeight = indicatorHeightDp;
	}

	public void setScrollOffset(int scrollOffsetDp) {
		this.mScrollOffset = scrollOffsetDp;
	}

	public void setSelectedColor(int selectedTabTextColor) {
		this.mSelectedColor = selectedTabTextColor;
		mSelectedTextPaint.setColor(selectedTabTextColor);
		invalidate();
	}

	/**
	 * @param position 从0开始
	 */
	public void setShowTabRedPoint(int position, boolean visible) {
		// Setting both flags keeps the dot visible while the tab is selected in fixed mode;
		// out-of-range positions are ignored.
		if (mTabs != null && (position >= 0 && position < mTabs.size())) {
			mTabs.get(position).mRedPointVisible = visible;
			mTabs.get(position).mRedPointEnabled = visible;
			refreshTabs();
		}
	}

	public void setTabBackground(int tabBackground) {
		this.mTabBackground = tabBackground;
	}

	public void setTabDefaultColor(int defaultColor) {
		this.mTabDefaultColor = defaultColor;
		mTextPaint.setColor(mTabDefaultColor);
		invalidate();
	}

	public void setTabIndicationInterpolator(PageEdgeCurve interpolator) {
		mIndicationInterpolator = interpolator;
	}

	public void setTabPaddingLeftRight(int tabPaddingLeftRight) {
		this.mTabPaddingLeftRight = tabPaddingLeftRight;
	}

	public void setTabTextSize(int textSizeSp) {
		// Stored in sp; refreshing the font metrics and requesting layout moves the baseline and
		// re-measures every tab.
		this.mTabTextSize = textSizeSp;
		mTextPaint.setTextSize(Util.sp2px(APP.getAppContext(), mTabTextSize));
		mFontMetrics = mTextPaint.getFontMetricsInt();
		requestLayout();
	}

	/**
	 * viewpager setup must before this *
	 */
	public void setViewPager(ViewPager pager) {
		// Replaces the pager's page listener with this strip's own, which forwards each callback
		// to mDelegatePageListener, so extra listeners belong in setDelegatePageListener. Starting
		// from the pager's current item lets populateTabs select a valid tab.
		if (pager == null)
			return;
		mViewPager = pager;
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mSelectedPosition = mViewPager.getCurrentItem();
		populateTabs();
		updateVisibleTabs();
	}

	public interface OnTabClickListener {
		void onTabClick(int position);
	}

	public static class VirtualViewInfo {
		public String mDescription = "";
		public ClickAction mAction;
		public final Rect mRect;
		public final Paint mPaint;
		public final int mIndex;

		public VirtualViewInfo(Rect rect, Paint paint, int index, String description, ClickAction action) {
			mRect = rect;
			mPaint = paint;
			mIndex = index;
			mDescription = description;
			mAction = action;
		}


	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

			if (mDelegatePageListener != null)
				mDelegatePageListener.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// Each callback makes position the selected tab and follows the swipe. The pixel
			// offset is positionOffset times half the current tab's width plus half the next's,
			// the distance between their centres: widths 160 and 240 at 0.5 give 100. On the last
			// page the offset stays 0.
			int count = mTabs.size();
			if (count == 0 || position < 0 || position >= count) {

				return;
			}

			//从0开始
			mSelectedPosition = position;
			//直接滑动设置为选中的tab
			mSelectedTab = mTabs.get(mSelectedPosition);

			mSelectionOffset = positionOffset;
			Tab currentTab = mTabs.get(position);
			Tab rightTab = mSelectedPosition + 1 < mTabCount ? mTabs.get(mSelectedPosition + 1) : null;

			int offset = 0;
			if (currentTab != null && rightTab != null)
				offset = (int) (positionOffset * (currentTab.getWidth() / 2 + rightTab.getWidth() / 2));
			// 将对应view居中联动
			scrollToTab(position, offset);

			if (mDelegatePageListener != null)
				mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {

			// 选中之后
			mSelectedPosition = position;
			// The position is kept even when there are no tabs; when there are, the selection
			// flags are refreshed without scrolling.
			if (mTabs == null || mTabs.size() == 0)
				return;
			mSelectedTab = mTabs.get(mSelectedPosition);
			updateVisibleTabs();
			invalidate();
			if (mDelegatePageListener != null)
				mDelegatePageListener.onPageSelected(position);
		}
	}

	/**
	 * Only a tab's left edge is stored; width, right and height come from the strip's current text
	 * paint on each call, so they follow text-size changes.
	 */
	public class Tab {
		public String mTitle;

		public int mLeft;
		public int mRight;
		public int mTop;
		public int mBottom;

		public int mPaddingLeft;
		public int mPaddingRight;
		public int mPaddingTop;
		public int mPaddingBottom;

		public boolean mSelected;
		// 显示红点
		public boolean mRedPointVisible = false;
		// 是否允许在被选中的时候显示
		public boolean mRedPointEnabled = false;
		public String mLabel;
		public AccessibleExploreByTouchHelper.VirtualView mVirtualInfo;

		public Tab(String title, int padding, int index) {

			this(title, padding, padding, padding, padding, index);
		}

		public Tab(String title, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int index) {
			mTitle = title;
			mPaddingLeft = paddingLeft;
			mPaddingRight = paddingRight;
			mPaddingTop = paddingTop;
			mPaddingBottom = paddingBottom;
			// Registers a virtual view with id index + 1 in mAccessHelper; its click action
			// reports the zero-based page index to the tab click listener.
			mVirtualInfo = new AccessibleExploreByTouchHelper.VirtualView(new Rect(), mTextPaint, index + 1, title,
					new AccessibleExploreByTouchHelper.ClickAction() {
				@Override
				public void doClick() {
					if (mOnTabClickListener != null)
						mOnTabClickListener.onTabClick(index);
				}
			});
			accessHelperOf(SlidingCenterTabStrip.this).putIntoVirtualMap(mVirtualInfo.id, mVirtualInfo);
		}


		public int getBottom() {

			return mBottom;
		}

		/**
		 * v.paddingTop + v.textHeight + v.paddingBottom
		 */
		public int getHeight() {
			// 以一个汉字的宽度作为文字高度
			if (textHeightOf(SlidingCenterTabStrip.this) == 0) {
				// Measured once from a single CJK glyph and then shared by all tabs through the
				// strip.
				setTextHeightOf(SlidingCenterTabStrip.this, (int) textPaintOf(SlidingCenterTabStrip.this).measureText("汉"));
			}

			return mPaddingTop + textHeightOf(SlidingCenterTabStrip.this) + mPaddingBottom;
		}

		/**
		 * v.left
		 */
		public int getLeft() {

			return mLeft;
		}

		/**
		 * v.left + v.width
		 */
		public int getRight() {

			return mLeft + getWidth();
		}

		/**
		 * v.top
		 */
		public int getTop() {

			return mTop;
		}

		/**
		 * v.paddingLeft + v.textWidth + v.paddingRight
		 */
		public int getWidth() {

			// Measured on every call, so width, right edge and each position derived from them
			// cost one text measurement each time.
			int textWidth = (int) textPaintOf(SlidingCenterTabStrip.this).measureText(mTitle);
			return mPaddingLeft + textWidth + mPaddingRight;
		}

		/**
		 * v.left
		 */
		public void setLeft(int left) {

			this.mLeft = left;
		}
	}

	public interface ClickAction {
		void doClick();
	}


	/**
	 * Exposes each tab as a virtual view whose id is its index in mTabs. Off-screen tabs are still
	 * listed, and bounds come from the tab positions at query time.
	 */
	public class TabAccessibilityHelper extends ExploreByTouchHelper {

		public TabAccessibilityHelper(@NonNull @NotNull View view) {

			super(view);
		}

		@Override
		public int getVirtualViewAt(float x, float y) {
			// Integer.MIN_VALUE is ExploreByTouchHelper's invalid id, returned when there are no
			// tabs or no tab holds the point. Unlike tabIndexAt the left edge is exclusive, but a
			// shared edge still maps to the earlier tab.
			if (tabsOf(SlidingCenterTabStrip.this) == null || tabsOf(SlidingCenterTabStrip.this).size() == 0) return Integer.MIN_VALUE;

			for (int i = 0; i < tabsOf(SlidingCenterTabStrip.this).size(); i++) {
				Tab tab = (Tab) tabsOf(SlidingCenterTabStrip.this).get(i);
				if (tab.getLeft() < x && x <= tab.getLeft() + tab.getWidth()) {
					return i;
				}
			}
			return Integer.MIN_VALUE;
		}

		@Override
		public void getVisibleVirtualViews(List<Integer> list) {

			if (tabsOf(SlidingCenterTabStrip.this).size() == 0) return;

			for (int i = 0; i < tabsOf(SlidingCenterTabStrip.this).size(); i++) {
				list.add(i);
			}
		}

		@Override
		public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull @NotNull AccessibilityNodeInfoCompat node) {

			if (tabsOf(SlidingCenterTabStrip.this).size() == 0) return;
			if (virtualViewId < 0 || virtualViewId > tabsOf(SlidingCenterTabStrip.this).size() - 1) return;

			Tab tab = (Tab) tabsOf(SlidingCenterTabStrip.this).get(virtualViewId);
			Rect bounds = new Rect(tab.getLeft(), 0, tab.getLeft() + tab.getWidth(), getMeasuredHeight());
			node.setClassName(SlidingCenterTabStrip.class.getSimpleName());
			// Reads out the title, with a selected suffix appended for the current tab.
			node.setContentDescription(tab.mTitle + (tab.mSelected ? "，已选中" : ""));
			node.setBoundsInParent(bounds);
		}

		@Override
		public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable @org.jetbrains.annotations.Nullable Bundle arguments) {

			// No action is handled here, so every request returns false.
			return false;
		}

	}

	/**
	 * Static accessors reach the strip's fields and two of its private methods through an
	 * instance; Tab and TabAccessibilityHelper use them for the tab list, text paint, cached text
	 * height and mAccessHelper.
	 */
	public static ArrayList tabsOf(SlidingCenterTabStrip slidingCenterTabStrip) {return slidingCenterTabStrip.mTabs;}
	public static int textHeightOf(SlidingCenterTabStrip slidingCenterTabStrip) {return slidingCenterTabStrip.mTextHeight;}
	public static Paint textPaintOf(SlidingCenterTabStrip slidingCenterTabStrip) {return slidingCenterTabStrip.mTextPaint;}
	public static int setTextHeightOf(SlidingCenterTabStrip slidingCenterTabStrip, int textHeight) { slidingCenterTabStrip.mTextHeight = textHeight; return textHeight;}
	public static AccessibleExploreByTouchHelper accessHelperOf (SlidingCenterTabStrip slidingCenterTabStrip) {return slidingCenterTabStrip.mAccessHelper;}
	public static int selectedPositionOf(SlidingCenterTabStrip slidingCenterTabStrip) {return slidingCenterTabStrip.mSelectedPosition;}
	public static int setSelectedPositionOf(SlidingCenterTabStrip slidingCenterTabStrip, int position) {slidingCenterTabStrip.mSelectedPosition = position ;return position;}
	public static Tab setSelectedTabOf(SlidingCenterTabStrip slidingCenterTabStrip, Tab tab) { slidingCenterTabStrip.mSelectedTab = tab; return tab;}
	public static OnTabClickListener listenerOf(SlidingCenterTabStrip slidingCenterTabStrip) {return slidingCenterTabStrip.mOnTabClickListener;}
	public static void scrollToTabOf(SlidingCenterTabStrip slidingCenterTabStrip, int position, int offset) {slidingCenterTabStrip.scrollToTab(position, offset);}
	public static float setSelectionOffsetOf(SlidingCenterTabStrip slidingCenterTabStrip, float selectionOffset) {slidingCenterTabStrip.mSelectionOffset = selectionOffset; return selectionOffset;}
	public static void updateVisibleTabsOf(SlidingCenterTabStrip slidingCenterTabStrip) {slidingCenterTabStrip.updateVisibleTabs();}
}
