/*
 * Builds wrapping rows of child views from a FlowAdapter and turns a click on the whole layout
 * into a click on the child under the finger. setAdapter registers this layout as the adapter's
 * data listener, so each onChanged rebuilds all children. onTouchEvent keeps a copy of the last
 * release, and performClick hit-tests its coordinates and passes the child and its index to the
 * item listener.
 */
package com.huawei.reader.content.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import unnamed.FlowAdapter;
import com.huawei.hvi.ability.component.log.Logger;

public class ExFlowLayout extends ExFlowViewGroup implements FlowAdapter.OnDataChangedListener {

    /**
     * Null until setAdapter; refreshViews then leaves the layout empty and logs an error.
     */
    public FlowAdapter adapter;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, ExFlowLayout parent);
    }

    /**
     * Copy of the latest ACTION_UP event, owned by this view: it is recycled when replaced or once
     * performClick has read it.
     */
    public MotionEvent pendingUpEvent;

    public ExFlowLayout(Context context) {
        this(context, null);
    }

    public ExFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes all children before asking the adapter again. Null views are skipped, so a child
     * index equals the adapter position only when none was skipped.
     */
    private void refreshViews() {
        removeAllViews();
        if (adapter == null) {
            Logger.e("Content_ExFlowLayout", "changeAdapter error mAdapter is null");
            return;
        }

        for (int i = 0; i < adapter.getCount(); ++i) {
            View child = adapter.getView(this, i);
            if (child != null) {
                // Lets the child draw the parent's pressed state, since touches are handled by
                // this layout and not by the child.
                child.setDuplicateParentStateEnabled(true);
                addView(child);
            }
        }
    }
    private int findChildIndex(View child) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            if (getChildAt(i) == child) {
                return i;
            }
        }
        return -1;
    }
    private View findChildUnder(int x, int y) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                Rect r = new Rect();
                child.getHitRect(r);
                if (r.contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }
    public FlowAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onChanged() {
        refreshViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Invisible children are turned into gone ones so they take no space in the flow.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE && child.getVisibility() == View.INVISIBLE) {
                child.setVisibility(View.GONE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pendingUpEvent != null) {
                pendingUpEvent.recycle();
            }
            // Copied because the framework may reuse the passed event after this call returns.
            pendingUpEvent = MotionEvent.obtain(event);
        }
        return super.onTouchEvent(event);
    }
    @Override
    public boolean performClick() {
        // With no stored release, for example when performClick is called from code, there is no
        // point to hit-test.
        if (pendingUpEvent == null) {
            return super.performClick();
        }
        int x = (int) pendingUpEvent.getX();
        int y = (int) pendingUpEvent.getY();
        pendingUpEvent.recycle();
        pendingUpEvent = null;


        // A release over padding or a gap yields a null child and index -1, and then the plain
        // view click runs instead.
        View child = findChildUnder(x, y);
        int position = findChildIndex(child);
        if (child != null && itemClickListener != null) {
            return itemClickListener.onItemClick(child, position, this);
        }

        return super.performClick();
    }

    public void setAdapter(@NonNull FlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        refreshViews();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Clickable is needed for the base touch handling to reach performClick; clearing the
        // listener leaves the view clickable.
        if (this.itemClickListener != null) {
            setClickable(true);
        }
    }
}
