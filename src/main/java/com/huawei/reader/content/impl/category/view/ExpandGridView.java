package com.huawei.reader.content.impl.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of text choices laid out in rows of a fixed column count. Packed up it shows only the first
 * rows (getRowCount); expanded it shows all of them (getRowTotal). One choice is selected at a
 * time and drawn in the accent colour.
 */
public class ExpandGridView extends LinearLayout {
    private static final int DEFAULT_COLUMN_COUNT = 4;

    private static final int PACKED_ROW_COUNT = 2;

    private static final int NORMAL_COLOR = 0xFF595959;

    private static final int SELECTED_COLOR = 0xFF256FFF;

    /**
     * Told which choice was tapped: its view, this grid and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewGroup parent, int position);
    }

    private final List<TextView> itemViews = new ArrayList<>();

    private final List<LinearLayout> rows = new ArrayList<>();

    private int columnCount = DEFAULT_COLUMN_COUNT;

    private boolean expanded;

    private OnItemClickListener onItemClickListener;

    public ExpandGridView(Context context) {
        this(context, null);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the choices with the given texts, packed up.
     */
    public void addTextItems(List<String> names) {
        removeAllViews();
        itemViews.clear();
        rows.clear();
        expanded = false;
        if (names == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
            getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < names.size(); i++) {
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                rows.add(row);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView item = new TextView(getContext());
            item.setText(names.get(i));
            item.setGravity(Gravity.CENTER);
            item.setSingleLine();
            item.setPadding(0, padding, 0, padding);
            item.setTextColor(NORMAL_COLOR);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    retSetSelected(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, ExpandGridView.this, position);
                    }
                }
            });
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            itemViews.add(item);
        }
        // Fill the last row so that its cells keep the column width.
        while (row != null && row.getChildCount() < columnCount) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1f));
        }
        updateRowVisibility();
    }

    /**
     * Marks the choice at the position as the selected one.
     */
    public void retSetSelected(int position) {
        for (int i = 0; i < itemViews.size(); i++) {
            TextView item = itemViews.get(i);
            boolean selected = i == position;
            item.setSelected(selected);
            item.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Number of rows of all choices.
     */
    public int getRowTotal() {
        return rows.size();
    }

    /**
     * Number of rows shown while packed up.
     */
    public int getRowCount() {
        return PACKED_ROW_COUNT;
    }

    /**
     * Shows all rows, or only the first ones again.
     */
    public void expandOrPackUp() {
        expanded = !expanded;
        updateRowVisibility();
    }

    private void updateRowVisibility() {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setVisibility(expanded || i < PACKED_ROW_COUNT ? VISIBLE : GONE);
        }
    }
}
