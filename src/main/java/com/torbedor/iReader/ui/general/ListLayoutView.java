package com.torbedor.iReader.ui.general;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that does not scroll by itself (for use inside a scrolling page): it shows
 * one row per adapter item as a child, and rebuilds the rows when the adapter reports a change.
 * Views added by the caller with addView (e.g. a "load more" footer) stay after the rows.
 * Rows are reused by position through the adapter's getView(position, oldRow, this).
 */
public class ListLayoutView extends LinearLayout {

    public ListAdapter mAdapter;
    public AdapterView.OnItemClickListener mOnItemClickListener;
    public List<View> mRows = new ArrayList<View>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public ListLayoutView(Context context) {
        this(context, null);
    }

    public ListLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            try {
                mAdapter.unregisterDataSetObserver(mObserver);
            } catch (IllegalStateException ignored) {
                // was not registered
            }
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        refresh();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        refresh();
    }

    /**
     * Rebuilds the rows from the adapter; the caller's own children keep their place after them.
     */
    public void refresh() {
        List<View> old = mRows;
        for (View row : old) {
            removeView(row);
        }
        mRows = new ArrayList<View>();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View convert = i < old.size() ? old.get(i) : null;
            View row = mAdapter.getView(i, convert, this);
            if (row == null) {
                continue;
            }
            if (row.getParent() != null) {
                ((android.view.ViewGroup) row.getParent()).removeView(row);
            }
            final int position = i;
            if (mOnItemClickListener != null && mAdapter.isEnabled(i)) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                    }
                });
            }
            addView(row, mRows.size(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRows.add(row);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            try {
                mAdapter.unregisterDataSetObserver(mObserver);
            } catch (IllegalStateException ignored) {
                // already removed
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter != null) {
            try {
                mAdapter.registerDataSetObserver(mObserver);
            } catch (IllegalStateException ignored) {
                // already registered
            }
        }
    }
}
