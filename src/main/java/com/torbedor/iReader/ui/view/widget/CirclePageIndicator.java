/*
 * Draws a row or column of dots, one per ViewPager page, with a filled dot marking the current
 * page. The filled dot slides with the scroll offset, or sits on the selected page in snap mode.
 * setViewPager registers the indicator as the pager's page change listener. Each pager event
 * updates currentPage, positionOffset or selectedPage, requests a redraw and is forwarded to an
 * optional listener. setDisplaySubs can split pages into groups, after which only the current
 * group's dots are drawn, with pages mapped to positions within that group. Touches on the
 * indicator fake-drag the pager or, as taps, step one page.
 */
package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 圆点指示器
 * 设置分组（displaySubs）后只显示当前分组内的圆点
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * Marks that no pointer is being tracked.
     */
    public static final int INVALID_POINTER = -1;

    /**
     * Fill for the unselected dots; onDraw skips it when fully transparent.
     */
    public final Paint pageColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline drawn around every dot when its stroke width is above zero.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the single current-page dot.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot radius in pixels; onDraw spaces dot centers four radii apart.
     */
    public float radius;

    // 是否居中
    public boolean centered;
    // 方向：0 横向 or 1 竖向
    public int orientation;
    // 选中时，指示器直接跳到选中位置
    public boolean snap;

    /**
     * Bound only through setViewPager; onDraw and onTouchEvent return early while it is null.
     */
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    // 当前界面；补间界面 已停留的尺寸百分比[0-1] 浮点数
    public int currentPage;
    /**
     * Fraction from 0 to 1 scrolled past currentPage, as reported by onPageScrolled.
     */
    public float positionOffset;

    /**
     * Last ViewPager scroll state, read by onPageSelected to decide whether selectedPage moves at
     * once.
     */
    public int scrollState;
    /**
     * X of the tracked pointer at the down event or at the last drag step applied.
     */
    public float lastMotionX = -1;
    public int activePointerId = INVALID_POINTER;
    public boolean isDragging;

    /**
     * Cumulative and ascending: groups of 3 and 2 pages are stored as [2, 4].
     */
    public List<Integer> displaySubs; // 记录每个分组最后一页的 index
    /**
     * Index into displaySubs of the group whose dots are drawn.
     */
    public int displaySubIndex; // disSubs => subIndex ; 用subIndex 控制显示
    /**
     * When true, the filled dot stays drawn mid-scroll in grouped mode. It is set by a down event
     * in onInterceptTouchEvent and by setCurrentItem.
     */
    public boolean drawIndicatorAlways;
    /**
     * Moves of up to this many pixels from the down point do not start a drag.
     */
    public int touchSlop;
    // 有选中目标位置
    public int selectedPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the constructor stops here, before resources, attributes and
        // displaySubs are set up.
        if (isInEditMode()) {
            return;
        }

        // Load defaults from resources
        final Resources res = getResources();
        final int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
        final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
        final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

        //Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.CirclePageIndicator, defStyle, 0);

        // Each styled attribute is read by index and falls back to the resource default loaded
        // above when not set.
        centered = a.getBoolean(2, defaultCentered); // centered
        orientation = a.getInt(0, defaultOrientation); // orientation
        pageColorPaint.setStyle(Paint.Style.FILL);
        pageColorPaint.setColor(a.getColor(4, defaultPageColor)); // pageColor
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(5, defaultStrokeColor)); // strokeColor
        strokePaint.setStrokeWidth(a.getDimension(8, defaultStrokeWidth)); // strokeWidth
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(3, defaultFillColor)); // fillColor
        radius = a.getDimension(6, defaultRadius); // radius
        snap = a.getBoolean(7, defaultSnap); // snap

        Drawable background = a.getDrawable(1); // background
        if (background != null) {
            setBackgroundDrawable(background);
        }

        // The TypedArray is returned after the last read and must not be used again.
        a.recycle();

        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));

        displaySubs = new ArrayList<>();
    }

    /**
     * Brings the groups in line with the page count. With [2, 4] and 8 pages, 7 is appended as a
     * final group; with 5 pages nothing changes; with 4 pages the groups are cleared because 4 is
     * not a valid index. Does nothing while no pager is bound or no groups are set.
     */
    private void refreshDisplaySubs() {
        if (viewPager != null && displaySubs.size() > 0) {
            int max = viewPager.getAdapter().getCount();
            int last = displaySubs.get(displaySubs.size() - 1);
            if (last >= max) {
                // 分组超出页数，清空
                displaySubs.clear();
            } else {
                if (last < max - 1) {
                    // 剩余页面作为最后一组
                    displaySubs.add(max - 1);
                }
            }
        }
    }

    /**
     * 输入参数对应 vp.setCurrentItem(index);中的index 返回在vpindicator 当前补间内index
     *
     * @param position
     * @return
     *
     * 1、position 代表vp 的绝对index 位置
     * 2、vp tab 也有绝对位置，比如5个tab 其中位置（3,4）是补间的页面，tab 对应位置（0,1）
     * 3、position - dis 的是补间的相对位置 toDisplayPosition(position)
     */
    private int toDisplayPosition(int position) {
        // For groups after the first, the previous group's end plus one is subtracted: with [2, 4,
        // 7] and group 2 active, page 6 maps to 6 - 4 - 1 = 1. The first group keeps the page
        // unchanged, and without groups the result is 0.
        int ret = 0;
        if (hasDisplaySubs()) {
            ret = displaySubIndex > 0 ? position - displaySubs.get(displaySubIndex - 1) - 1 : position;
        }
        return ret;
    }

    // 是否设置了分组
    private boolean hasDisplaySubs() {
        return displaySubs.size() > 0;
    }

    // 未设置分组时恒为 true
    private boolean isInCurrentSub(int position) {
        // A page is in the current group when it is above the previous group's end and at most
        // this group's end; with [2, 4, 7], group 1 covers pages 3 and 4.
        boolean ret = true;
        if (hasDisplaySubs()) {
            ret = displaySubIndex == 0 ? position <= displaySubs.get(displaySubIndex) :
                    position <= displaySubs.get(displaySubIndex) && position > displaySubs.get(displaySubIndex - 1);
        }
        return ret;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-checks the groups against the adapter's new count before redrawing.
        refreshDisplaySubs();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // A page past the end moves the pager to the last page and skips this frame;
        // setCurrentItem invalidates, so the next draw uses the corrected page.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        final boolean hasSubs = hasDisplaySubs();
        if (hasSubs) {
            // In grouped mode only the current group's dots are laid out, so count becomes that
            // group's size.
            count = getDisplayCount();
        }

        int longSize;
        int longPaddingBefore;
        int longPaddingAfter;
        int shortPaddingBefore;
        // Orientation 0 lays the dots along the width, and any other value lays them along the
        // height, with the padding sides swapped to match.
        if (orientation == 0) {
            longSize = getWidth();
            longPaddingBefore = getPaddingLeft();
            longPaddingAfter = getPaddingRight();
            shortPaddingBefore = getPaddingTop();
        } else {
            longSize = getHeight();
            longPaddingBefore = getPaddingTop();
            longPaddingAfter = getPaddingBottom();
            shortPaddingBefore = getPaddingLeft();
        }

        // Spacing between dot centers is four radii, so radius 5 gives 20 px.
        final float threeRadius = radius * 4;
        final float shortOffset = shortPaddingBefore + radius;
        float longOffset = longPaddingBefore + radius;
        if (centered) {
            // Shifts the row toward the middle of the padded space: width 200, no padding, radius
            // 5 and 3 dots give longOffset 5 + 100 - 30 = 75 and centers at 75, 95 and 115.
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
        }

        float dX;
        float dY;

        float drawLong = longOffset;
        float drawShort = shortOffset;

        // The fill radius shrinks by half the stroke width so the outline drawn at full radius
        // sits around it: radius 5 and stroke 2 give fill radius 4. It equals radius only when
        // there is no stroke, which the outline check below relies on.
        float stroke = radius;
        if (strokePaint.getStrokeWidth() > 0) {
            stroke -= strokePaint.getStrokeWidth() / 2.0f;
        }

        // Draw stroked circles
        for (int i = 0; i < count; i++) {
            // Each dot steps one spacing along the long axis; vertical layout swaps the two
            // coordinates.
            dX = drawLong + (i * threeRadius);
            dY = drawShort;
            if (orientation == 0) {
                dY = drawShort;
            } else {
                dX = drawShort;
                dY = drawLong + (i * threeRadius);
            }
            // Only paint fill if not completely transparent
            if (pageColorPaint.getAlpha() > 0) {
                canvas.drawCircle(dX, dY, stroke, pageColorPaint);
            }

            // Only paint stroke if a stroke width was non-zero
            if (stroke != radius) {
                canvas.drawCircle(dX, dY, radius, strokePaint);
            }
        }

        // Draw the filled circle according to the current scroll
        float cx = drawLong;
        // Snap places the dot on selectedPage with no scroll offset. Otherwise it follows
        // currentPage plus the fraction scrolled, so page 1 at offset 0.5 with 20 px spacing sits
        // 30 px after the first center.
        if (snap) {
            // Snap mode maps selectedPage into the current group, like the non-snap case.
            cx += (hasSubs ? toDisplayPosition(selectedPage) : selectedPage) * threeRadius;
        } else {
            cx += (hasSubs ? toDisplayPosition(currentPage) : currentPage) * threeRadius + positionOffset * threeRadius;
        }
        float cy;
        if (orientation == 0) {
            cy = drawShort;
        } else {
            cy = cx;
            cx = drawShort;
        }

        // In grouped mode the filled dot is hidden while the pager sits between pages, unless
        // drawIndicatorAlways is set.
        boolean trans = false;
        if (hasSubs) {
            if (!drawIndicatorAlways && positionOffset > 0.00001f) {
                trans = true;
            }
        }
        if (!trans) {
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
    }

    /**
     * A plain View gets no intercept callback, so this runs only when a caller passes events in; a
     * down event keeps the filled dot visible during the scroll that follows.
     */
    public void onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 点击的时候 补间的点一直显示
                drawIndicatorAlways = true;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events the base View consumes, such as a click, are not used for dragging.
        if (super.onTouchEvent(ev)) {
            return true;
        }

        if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0)) {
            return false;
        }

        final int action = ev.getAction();

        // Masking drops the pointer index bits so secondary pointer down and up events match their
        // cases.
        switch (action & MotionEventCompat.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Tracks the first finger by id so later moves follow it even if pointer indexes
                // change.
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - lastMotionX;

                if (!isDragging) {
                    // lastMotionX is not advanced before the drag starts, so the slop is measured
                    // from the down point.
                    if (Math.abs(deltaX) > touchSlop) {
                        isDragging = true;
                    }
                }

                if (isDragging) {
                    lastMotionX = x;
                    // A fake drag is begun on the first drag step and reused afterward; each step
                    // moves the pager by the pixels the finger moved here. Errors from the drag
                    // are logged and the gesture goes on.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        try {
                            viewPager.fakeDragBy(deltaX);
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                    }
                }

                break;
            }

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                // A new finger takes over tracking from where it touched down.
                lastMotionX = MotionEventCompat.getX(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a drag steps the page: x below a third of the width goes back and
                // x above two thirds goes forward, when such a page exists. With width 300 the
                // bounds are 100 and 200, and a tap in the middle third does nothing.
                if (!isDragging) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    final int count = adapter.getCount();
                    final float width = getWidth();
                    final float halfWidth = width / 2f;
                    final float sixthWidth = width / 6f;
                    // 取消时不翻页
                    final boolean isCancel = (action & MotionEventCompat.ACTION_MASK) == MotionEvent.ACTION_CANCEL;

                    if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
                        if (!isCancel) {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                        return true;
                    } else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
                        if (!isCancel) {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                        return true;
                    }
                }

                // Clears drag state for the next gesture.
                isDragging = false;
                activePointerId = INVALID_POINTER;
                try {
                    // Only a fake drag that is already active is ended. Any error is swallowed.
                    if (viewPager.isFakeDragging()) {
                        viewPager.endFakeDrag();
                    }
                } catch (Throwable t) {
                    // Can't end a drag that was never started.
                }
                break;

            case MotionEventCompat.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                // When the tracked finger lifts, the other of the first two pointers takes over,
                // and lastMotionX is re-read from it so the next step does not jump.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }

                lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));

                break;
            }
        }

        // Once a pager with pages is bound, every event reaching this point is consumed, so the
        // rest of the gesture keeps arriving here.
        return true;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isCentered() {
        return centered;
    }

    public int getPageColor() {
        return pageColorPaint.getColor();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public int getOrientation() {
        return orientation;
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public boolean isSnap() {
        return snap;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    @Override
    public void setCurrentItem(int item) {
        // The pager jumps without animation. In grouped mode drawIndicatorAlways is true only when
        // the target lies in the current group; otherwise the filled dot stays hidden while the
        // pager is between pages.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        drawIndicatorAlways = isInCurrentSub(item);

        viewPager.setCurrentItem(item, false);
        currentPage = item;
        invalidate();
    }

    /**
     * Takes page counts per group and stores each group's last index, so [3, 2] becomes [2, 4].
     * Null or empty input leaves the existing groups unchanged; otherwise the first group becomes
     * current and the groups are checked against the page count if a pager is bound.
     */
    public void setDisplaySubs(List<Integer> pages) {
        if (pages != null && pages.size() > 0) {
            displaySubs.clear();
            displaySubIndex = 0;
            int last = 0;
            int size = pages.size();
            for (int i = 0; i < size; i++) {
                last += pages.get(i);
                displaySubs.add(last - 1);
            }
            refreshDisplaySubs();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must come from onSaveInstanceState. selectedPage is restored along with
        // currentPage so snap mode shows the same page; groups and the scroll offset are not
        // saved.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        currentPage = savedState.currentPage;
        selectedPage = currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    /**
     * Sets the indicator circle color.
     *
     * @param strokeColor the color of the indicator_selected circle
     */
    public void setFillColor(int strokeColor) {
        fillPaint.setColor(strokeColor);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // In grouped mode, scrolling away from a group's last page redraws only when the offset is
        // about zero, so the old group's dots are not redrawn mid-scroll. Any other page redraws
        // on every callback.
        currentPage = position;
        this.positionOffset = positionOffset;
        if (hasDisplaySubs() && displaySubs.indexOf(currentPage) > -1) {
            if (positionOffset < 0.00001f) {
                postInvalidate();
            }
        } else {
            postInvalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // selectedPage follows the selection at once only in snap mode or when the pager is idle.
        // currentPage and the active group are updated in every case before the event is
        // forwarded.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            currentPage = selectedPage = position;
            invalidate();
        }
        currentPage = position;
        updateDisplaySubIndex(currentPage);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * 更新当前 subindex
     * @param position
     */
    private void updateDisplaySubIndex(int position) {
        // Clamps the page into the grouped range, then picks the first group whose end is at or
        // after it: with [2, 4, 7], page 3 selects group 1, and page 9 is clamped to 7, selecting
        // group 2.
        if (hasDisplaySubs()) {
            int maxIndex = displaySubs.get(displaySubs.size() - 1);
            if (position > maxIndex) {
                position = maxIndex;
            } else if (position < 0) {
                position = 0;
            }
            int size = displaySubs.size();

            for (int i = 0; i < size; i++) {
                if (displaySubs.get(i) >= position) {
                    displaySubIndex = i;
                    break;
                }
            }

        }
    }

    /**
     * 获取补间的大小
     *
     * @return
     */
    private int getDisplayCount() {
        // The first group holds end + 1 pages and each later one the gap between ends, so [2, 4,
        // 7] gives 3, 2 and 3.
        int ret = 0;
        if (hasDisplaySubs()) {
            ret = displaySubIndex > 0 ? displaySubs.get(displaySubIndex) - displaySubs.get(displaySubIndex - 1) :
                    displaySubs.get(displaySubIndex) + 1;
        }
        return ret;
    }

    /**
     * <p>Sets the page color in an integer representation.</p>
     *
     * @param pageColor
     */
    public void setPageColor(int pageColor) {
        pageColorPaint.setColor(pageColor);
        invalidate();
    }

    /**
     * Sets the ViewPager for the indicator
     *
     * @param vp ViewPager that we need to listen and show on the indicator
     */
    @Override
    public void setViewPager(ViewPager vp) {
        // Binding the same pager again does nothing. The old pager's listener is cleared, and a
        // pager without an adapter is refused before this view's state changes.
        // setOnPageChangeListener replaces the pager's single listener, so other code should
        // register through this indicator to receive forwarded events.
        if (viewPager == vp) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = vp;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Set the ViewPager for the indicator and change indicator's current page
     *
     * @param view that we need to listen and show on the indicator
     * @param initialPosition position of the current view pager item
     */
    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binds first so setCurrentItem finds the pager.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener listener that will be called for each method call to {@link ViewPager.OnPageChangeListener}
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * <p>Sets the orientation.</p>
     *
     * @param orientation only 0 (horizontal) or 1 (vertical) are valid
     */
    public void setOrientation(int orientation) {
        // Values other than 0 and 1 throw; a change requests layout because measuring swaps axes.
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    /**
     * <p>Sets the radius of the dots.</p>
     *
     * @param radius dot radius in pixels
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * <p>Sets the width of the stroke around the dot.</p>
     *
     * @param strokeWidth stroke width in pixels
     */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Sets the indicator circle (outer circle) color.
     *
     * @param strokeColor the color of the indicator_selected circle
     */
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    /**
     * 测量指示器沿排列方向的长度
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        // Measures the long axis, so vertical layout passes the height spec here. Unless the size
        // is exact, it estimates from all pages, not one group: count diameters plus count - 1
        // gaps of one diameter plus 1. Radius 5, 3 pages and no padding give 30 + 20 + 1 = 51.
        // With no pager it returns the spec size.
        int ret = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            ret = widthSize;
        } else {
            //Calculate the width according the views count
            if (viewPager == null) {
                return widthSize;
            }

            final int count = viewPager.getAdapter().getCount();
            //This value of width is an estimate
            ret = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius) + (count - 1) * 2 * radius + 1);
            //Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (widthMode == MeasureSpec.AT_MOST) {
                ret = Math.min(ret, widthSize);
            }
        }
        return ret;
    }

    /**
     * Measures the short axis: an exact size is kept, otherwise one dot diameter plus padding plus
     * 1, so radius 5 gives 11 without padding, capped by an AT_MOST limit.
     */
    private int measureHeight(int heightMeasureSpec) {
        int ret = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            ret = heightSize;
        } else {
            //Measure the height
            ret = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (heightMode == MeasureSpec.AT_MOST) {
                ret = Math.min(ret, heightSize);
            }
        }
        return ret;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical orientation swaps the specs so the long axis is always measured by
        // measureWidth.
        if (orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    /**
     * Re-reads the fill and page colors; the stroke color is left as it is.
     */
    public void onThemeChanged() {
        if (fillPaint != null) {
            fillPaint.setColor(Util.getColor(R.color.editor_circle_indicator_selected));
        }
        if (pageColorPaint != null) {
            pageColorPaint.setColor(Util.getColor(R.color.default_circle_indicator_page_color));
        }
        postInvalidate();
    }

    /**
     * Only currentPage is added to the base state; the parcel constructor must read fields in the
     * order writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * Lets the platform rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
