package com.torbedor.iReader.ui.general;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A non-scrolling grid of adapter views with a row limit (for tag clouds inside lists).
 * Mode 0 (MODE_FLOW): items keep their own width and wrap to the next row when the row is full.
 * Mode 1 (MODE_FIXED): setFixedLineCount items per row, all of equal width.
 * Items beyond setMaxRowCount rows are not shown. Spacing between items: setMinSpacingX / Y.
 * A tap on an item calls the item click listener with its adapter position.
 */
public class LimitGridView extends ViewGroup {

    public static final int MODE_FLOW = 0;
    public static final int MODE_FIXED = 1;

    public BaseAdapter mAdapter;
    public AdapterView.OnItemClickListener mItemClickListener;
    public int mMode = MODE_FLOW;
    public int mFixedLineCount = 4;
    public int mMaxRowCount = Integer.MAX_VALUE;
    public int mSpacingX;
    public int mSpacingY;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public LimitGridView(Context context) {
        this(context, null);
    }

    public LimitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridViewMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setFixedLineCount(int count) {
        mFixedLineCount = Math.max(1, count);
        requestLayout();
    }

    public void setMaxRowCount(int rows) {
        mMaxRowCount = rows <= 0 ? Integer.MAX_VALUE : rows;
        requestLayout();
    }

    public void setMinSpacingX(int px) {
        mSpacingX = px;
        requestLayout();
    }

    public void setMinSpacingY(int px) {
        mSpacingY = px;
        requestLayout();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            try {
                mAdapter.unregisterDataSetObserver(mObserver);
            } catch (IllegalStateException ignored) {
                // not registered
            }
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    private void rebuild() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view, i);
            }
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                    }
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int height = measureOrLayout(contentWidth, widthMeasureSpec, false);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measureOrLayout(getWidth() - getPaddingLeft() - getPaddingRight(), 0, true);
    }

    /** measures (layout false) or places the children; returns the content height */
    private int measureOrLayout(int contentWidth, int widthSpec, boolean layout) {
        int x = 0;
        int y = 0;
        int row = 0;
        int rowHeight = 0;
        int column = 0;
        int cellWidth = mMode == MODE_FIXED
                ? Math.max(0, (contentWidth - mSpacingX * (mFixedLineCount - 1)) / mFixedLineCount) : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!layout) {
                int childWidthSpec = mMode == MODE_FIXED
                        ? MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            boolean newRow = mMode == MODE_FIXED ? column == mFixedLineCount
                    : (x > 0 && x + w > contentWidth);
            if (newRow) {
                row++;
                y += rowHeight + mSpacingY;
                x = 0;
                column = 0;
                rowHeight = 0;
            }
            if (row >= mMaxRowCount) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            x += w + mSpacingX;
            column++;
            rowHeight = Math.max(rowHeight, h);
        }
        return getChildCount() == 0 ? 0 : y + rowHeight;
    }
}
