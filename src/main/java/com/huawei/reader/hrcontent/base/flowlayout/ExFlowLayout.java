/*
 * Flow layout whose children come from a BaseFlowAdapter and which reports which child was tapped.
 * setAdapter registers this layout as the adapter's data-changed listener and rebuilds the
 * children, and every later onChanged rebuilds them again. onTouchEvent keeps a copy of the last
 * ACTION_UP event, and performClick hit-tests that point against the visible children, passing the
 * hit child and its index to the ItemClickListener or falling back to the normal click. Before
 * measuring, INVISIBLE children are switched to GONE so the parent's line logic skips them.
 */
package com.huawei.reader.hrcontent.base.flowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import unnamed.BaseFlowAdapter;
import unnamed.AppLog;

public class ExFlowLayout extends ExFlowViewGroup implements BaseFlowAdapter.DataChangedListener
{
    private static final String TAG = "Hr_Content_ExFlowLayout";

    public BaseFlowAdapter mAdapter;
    /**
     * Copy of the most recent ACTION_UP event, owned by this view: it is recycled when replaced
     * and is used up and cleared by performClick.
     */
    public MotionEvent mLastTouchEvent;
    public ItemClickListener mOnItemClickListener;

    public ExFlowLayout(Context context)
    {
        this(context, null);
    }

    public ExFlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ExFlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private int getChildIndex(View subView)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            if (getChildAt(i) == subView)
            {
                return i;
            }
        }
        // Returns -1 for null or a non-child; performClick only passes the index on when the child
        // was found, so the listener gets a real position.
        return -1;
    }

    private View findChildAt(int x, int y)
    {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                // getHitRect gives bounds in this layout's coordinates, the same space as the
                // stored touch x and y.
                Rect frame = new Rect();
                child.getHitRect(frame);
                if (frame.contains(x, y))
                {
                    // The first matching child in index order wins if hit rectangles overlap.
                    return child;
                }
            }
        }
        return null;
    }

    public BaseFlowAdapter getAdapter()
    {
        return mAdapter;
    }

    @Override
    public void onChanged()
    {
        rebuildChildren();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE)
            {
                if (child.getVisibility() == INVISIBLE)
                {
                    // The switch is permanent: an adapter view left INVISIBLE stays GONE and takes
                    // no line space until something sets it visible again.
                    child.setVisibility(GONE);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP)
        {
            if (mLastTouchEvent != null)
            {
                mLastTouchEvent.recycle();
            }
            // obtain makes an independent copy because the framework recycles the dispatched event
            // after delivery.
            mLastTouchEvent = MotionEvent.obtain(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick()
    {
        if (mLastTouchEvent == null)
        {
            return super.performClick();
        }

        int lastTouchX = (int) mLastTouchEvent.getX();
        int lastTouchY = (int) mLastTouchEvent.getY();
        // Coordinates are read before recycling; clearing the field means a later click with no
        // new ACTION_UP, such as a programmatic performClick, takes the plain super path.
        mLastTouchEvent.recycle();
        mLastTouchEvent = null;
        View child = findChildAt(lastTouchX, lastTouchY);
        int position = getChildIndex(child);
        if (child != null && mOnItemClickListener != null)
        {
            return mOnItemClickListener.onItemClick(child, position, this);
        }
        return super.performClick();
    }

    private void rebuildChildren()
    {
        // Old views are removed even when no adapter is set, so the layout ends up empty in that
        // case.
        removeAllViews();

        BaseFlowAdapter adapter = mAdapter;
        if (adapter == null)
        {
            AppLog.e(TAG, "changeAdapter error mAdapter is null");
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++)
        {
            View child = adapter.getView(this, i);
            if (child != null)
            {
                // Each child takes its drawable state (for example pressed) from this layout
                // rather than handling its own.
                child.setDuplicateParentStateEnabled(true);
                addView(child);
            }
        }
    }

    public void setAdapter(@NonNull BaseFlowAdapter adapter)
    {
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);

        rebuildChildren();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
        if (mOnItemClickListener != null)
        {
            // A View only turns ACTION_UP into performClick when clickable; passing null leaves
            // the clickable flag as it was.
            setClickable(true);
        }
    }

    public interface ItemClickListener
    {

        boolean onItemClick(View view, int position, ExFlowLayout flowLayout);
    }
}
