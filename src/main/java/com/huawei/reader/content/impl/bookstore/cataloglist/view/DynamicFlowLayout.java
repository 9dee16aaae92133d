/*
 * Lays out item views in rows, taking each child's line number, width and margins from the
 * LayoutItem stored on it under TAG_KEY. fillData builds one vertical or horizontal book item per
 * config, tags it, wires its click and exposure tracking, and appends it to the existing children.
 * onMeasure measures each child at its fixed width and records the tallest height per line in
 * lineMaxHeights. onLayout then reads those heights to place the rows top to bottom, mirroring
 * positions in right-to-left layouts. Vertical items can come from an optional recycle pool, which
 * is handed this layout on detach.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.reader.listen.R;

import java.util.HashMap;
import java.util.List;

import unnamed.AppLog;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.FloatUtils;
import unnamed.ItemConfig;
import unnamed.LayoutItem;
import unnamed.SimpleItem;
import unnamed.TitleBarStyle;
import unnamed.ViewRecyclePool;

/**
 * Flow layout arranging items line by line
 */
public class DynamicFlowLayout extends ViewGroup {
    private static final String TAG = "Content_DynamicFlowLayout";

    /**
     * DynamicStub is set as a Tag to the layout, because DynamicStub has the
     * information of line
     */
    private static final int TAG_KEY = R.id.content;

    /**
     * Maps a line number to the tallest child height in that line, margins included; rebuilt on
     * every measure and read in onLayout.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> lineMaxHeights = new HashMap<>();

    /**
     * Recycler
     */
    private ViewRecyclePool recyclePool;

    /**
     * Whether items are aligned to the top of their line
     */
    private boolean topAligned;

    /**
     * Constructor
     *
     * @param context
     *            Application context
     */
    public DynamicFlowLayout(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context
     *            Application context
     * @param attrs
     *            Attributes
     */
    public DynamicFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout control Switch the position when encountering different LayoutDirection
     * @param view view
     * @param l l
     * @param t t
     * @param r r
     * @param b b
     * @param measuredW Width
     * @param isLeftToRight Layout Direction
     */
    private void layoutChild(View view, int l, int t, int r, int b, int measuredW, boolean isLeftToRight) {
        // In right-to-left layouts the box is reflected across the parent width: with width 1000,
        // l=100 and r=300 place the child at 700..900.
        if (isLeftToRight) {
            view.layout(l, t, r, b);
        } else {
            int mirroredRight = measuredW - l;
            int mirroredLeft = mirroredRight - (r - l);
            view.layout(mirroredLeft, t, mirroredRight, b);
        }
    }

    /**
     * fillData
     * @param layoutDataList List
     * @param params Parameter
     */
    public void fillData(List<ItemConfig> layoutDataList, ContentAdapterParams params) {
        fillData(layoutDataList, params, false);
    }

    /**
     * fillData
     * @param layoutDataList List
     * @param params Parameter
     * @param topAligned Whether items are aligned to the top of their line
     */
    public void fillData(List<ItemConfig> layoutDataList, ContentAdapterParams params, boolean topAligned) {
        // Stored before the input check, so even an empty call changes the alignment used by the
        // next layout.
        this.topAligned = topAligned;

        if (CollectionUtils.isEmpty(layoutDataList) || params == null) {
            AppLog.w(TAG, "fillData, layoutDataList is empty or params is null");
            return;
        }

        for (int i = 0; i < layoutDataList.size(); i++) {
            ItemConfig config = layoutDataList.get(i);
            SimpleItem item = config.getSimpleItem();
            TitleBarStyle.TitlePosition titlePosition = config.getDynamicStub().getDynamicItem().getTitlePosition();

            LinearLayout itemView;
            // Bottom titles get a vertical item, reused from the pool when one is available. Right
            // titles always get a new horizontal item, and any other position is skipped without
            // adding a view.
            if (titlePosition == TitleBarStyle.TitlePosition.BOTTOM) { // Treated as the vertical style layout
                BookItemViewV bookItemViewV;
                if (recyclePool == null) {
                    bookItemViewV = new BookItemViewV(getContext());
                } else {
                    bookItemViewV = recyclePool.getRecycledView(BookItemViewV.class);
                    if (bookItemViewV == null) {
                        bookItemViewV = new BookItemViewV(getContext());
                    }
                }

                Float aspectRatio = item.getPictureAspectRatio();
                // A missing or zero item ratio falls back to the ratio configured on the dynamic
                // item.
                if (aspectRatio == null || FloatUtils.isEqual(aspectRatio, 0f)) {
                    aspectRatio = config.getDynamicStub().getDynamicItem().getImageAspectRatio();
                }

                bookItemViewV.setCoverAspectRatio(aspectRatio);
                bookItemViewV.fillData(config.getTitleMinLines(), config.getPricePlaceholder(), params, item);
                itemView = bookItemViewV;
            } else if (titlePosition == TitleBarStyle.TitlePosition.RIGHT) { // Treated as the horizontal style layout
                BookItemViewH bookItemViewH = new BookItemViewH(getContext());
                bookItemViewH.setCoverAspectRatio(config.getDynamicStub().getDynamicItem().getImageAspectRatio());
                bookItemViewH.fillData(params, item);
                itemView = bookItemViewH;
            } else {
                continue;
            }

            // onMeasure and onLayout read this stub back as a LayoutItem for line, width and
            // margins; a child without it stops those loops.
            itemView.setTag(TAG_KEY, config.getDynamicStub());
            params.getListener().setTarget(itemView, params.getSimpleColumn(), item);
            ExposureUtil.watch(itemView, params.getVisibilitySource());
            addView(itemView);
        }
    }

    /**
     * Passes this layout to the recycle pool when it leaves the window, if a pool was set.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclePool != null) {
            recyclePool.recycle(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean isLeftToRight = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
        int preLine = -1; // Recorded previous line
        int ll = 0; // Left start for the next view in the current line
        int tt = 0; // Position of current line's top
        int bb = 0; // Position of current line's bottom

        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            LayoutItem layoutItem = CastUtils.cast(itemView == null ? null : itemView.getTag(TAG_KEY),
                LayoutItem.class);
            // A child lacking its LayoutItem ends layout for it and for every later child.
            if (itemView == null || layoutItem == null) {
                AppLog.w(TAG, "onLayout, view is null or data is null");
                break;
            }

            // The first child of a new line starts the row at the previous row's bottom and at
            // left 0, so children are expected in line order.
            if (layoutItem.getLine() != preLine) {
                preLine = layoutItem.getLine();
                tt = bb;
                ll = 0;
                Integer maxH = lineMaxHeights.get(layoutItem.getLine());
                // Without a positive recorded height this child is not positioned and bb stays
                // unchanged.
                if (maxH == null || maxH <= 0) {
                    AppLog.w(TAG, "onLayout, maxH is null or maxH <=0");
                    continue;
                }

                bb = tt + maxH;
            }

            int childLeft = ll + layoutItem.getMarginLeft();

            int childTop;
            int childRight;
            int childBottom;
            if (topAligned) {
                childTop = tt + layoutItem.getMarginTop();
                childRight = childLeft + layoutItem.getWidth();
                childBottom = childTop + itemView.getMeasuredHeight();
            } else {
                childTop = bb - itemView.getMeasuredHeight();
                childRight = childLeft + layoutItem.getWidth();
                childBottom = bb;
            }

            layoutChild(itemView, childLeft, childTop, childRight, childBottom, r - l, isLeftToRight);
            // The next child in the line starts after this child's width and right margin.
            ll = childLeft + layoutItem.getWidth() + layoutItem.getMarginRight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cleared on each pass so heights from old children or data do not linger.
        lineMaxHeights.clear();

        int measuredHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutItem layoutItem = CastUtils.cast(view == null ? null : view.getTag(DynamicFlowLayout.TAG_KEY),
                LayoutItem.class);
            if (view == null || layoutItem == null) {
                // A child missing its LayoutItem aborts the pass, leaving the size computed by
                // super.onMeasure.
                return;
            }

            // Width is forced to the LayoutItem width, while height is unconstrained so the child
            // reports its natural height.
            view.measure(MeasureSpec.makeMeasureSpec(layoutItem.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int viewH = view.getMeasuredHeight() + layoutItem.getMarginTop() + layoutItem.getMarginBottom();

            Integer maxH = lineMaxHeights.get(layoutItem.getLine());
            if (maxH == null || viewH > maxH) {
                lineMaxHeights.put(layoutItem.getLine(), viewH);
            }
        }

        // Total height is the sum of the per-line maxima; lines of 300 and 180 give 480, with no
        // padding added.
        for (Integer lineMaxHeight : lineMaxHeights.values()) {
            measuredHeight += lineMaxHeight;
        }

        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    /**
     * Setting Recycler
     *
     * @param recyclePool
     *            Recycler
     */
    public void setRecycledPool(ViewRecyclePool recyclePool) {
        // Without a pool, fillData always creates new vertical items.
        this.recyclePool = recyclePool;
    }
}
