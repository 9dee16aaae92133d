/*
 * A LinearLayout whose width is capped by column-system values on each measure pass. The column
 * type comes from the hwColumnType attribute or from setColumnType, and while it is unset,
 * measuring is plain LinearLayout behaviour. Otherwise onMeasure builds a fresh HwColumnSystem for
 * the type. For a single-button layout it gives the first child a minimum width, and it shrinks
 * the width spec to the column maximum when that is smaller. A layout marked as button type
 * switches between the single- and multi-button types as its child count changes.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.support.hwcolumnsystem.HwColumnSystem;
import com.huawei.support.widget.hwcolumnlayout.R;

/**
 * Linear layout for column. It will dynamically adjust the length of children
 * in different columns.
 *
 */
public class HwColumnLinearLayout extends LinearLayout {
    private static final int BUTTON_TYPE = 1;

    private static final int TYPE_NOT_SET = Integer.MIN_VALUE;

    private int mColumnType;

    private boolean mIsButtonType;

    public HwColumnLinearLayout(Context context) {
        this(context, null);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwColumnLinearLayout);
        // Without the attribute the type stays TYPE_NOT_SET, which makes onMeasure defer entirely
        // to LinearLayout.
        mColumnType = a.getInt(R.styleable.HwColumnLinearLayout_hwColumnType, TYPE_NOT_SET);
        mIsButtonType = mColumnType == BUTTON_TYPE;
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before the type checks, since a button layout's type depends on its current
        // child count.
        updateColumnType();
        if (mColumnType == TYPE_NOT_SET) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        HwColumnSystem hwColumnSystem = getHwColumnSystem();
        // Only the single-child case sets a minimum width; type 2 skips it.
        if (mColumnType == BUTTON_TYPE) {
            setViewMinWidth(hwColumnSystem);
        }

        int rawSize = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the parent's measure mode and replaces only the size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                getLayoutMaxWidth(hwColumnSystem, rawSize), MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private HwColumnSystem getHwColumnSystem() {
        Context context = getContext();
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context);
        hwColumnSystem.setColumnType(mColumnType);
        return hwColumnSystem;
    }

    private void updateColumnType() {
        // Only a layout configured as BUTTON_TYPE is re-evaluated, from its current child count on
        // every measure pass.
        if (mIsButtonType) {
            int childCount = getChildCount();
            if (childCount > 1) {
                // column type for two or more buttons
                mColumnType = 2;
            } else if (childCount == 1) {
                mColumnType = BUTTON_TYPE;
            } else {
                mColumnType = TYPE_NOT_SET;
            }
        }
    }

    private void setViewMinWidth(HwColumnSystem hwColumnSystem) {
        View child = getChildAt(0);
        if (child != null) {
            child.setMinimumWidth(hwColumnSystem.getMinColumnWidth());
        }
    }

    private int getLayoutMaxWidth(HwColumnSystem hwColumnSystem, int rawSize) {
        int maxWidth = hwColumnSystem.getMaxColumnWidth();
        // A negative maximum, or one wider than the offered space, leaves the size unchanged: max
        // 600 with rawSize 400 returns 400, while max 300 returns 300.
        if (maxWidth < 0 || maxWidth > rawSize) {
            return rawSize;
        }
        return maxWidth;
    }

    public void setColumnType(int columnType) {
        mColumnType = columnType;
        // Setting any other type turns off the child-count switching in updateColumnType.
        mIsButtonType = columnType == BUTTON_TYPE;
        invalidateRecursive(this);
    }

    /**
     * Requests layout and redraw on each leaf view. A group with no children, including this
     * layout, is refreshed itself, while groups with children are reached only through their
     * children.
     */
    private void invalidateRecursive(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            viewGroup.requestLayout();
            viewGroup.invalidate();
        } else {
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    invalidateRecursive((ViewGroup) childView);
                } else if (childView != null) {
                    childView.requestLayout();
                    childView.invalidate();
                }
            }
        }
    }

    public int getColumnType() {
        // the multi-button type is reported as the button type
        if (mColumnType == 2) {
            return BUTTON_TYPE;
        }
        return mColumnType;
    }
}
