package com.torbedor.iReader.ui.view.booklibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.torbedor.iReader.tools.LOG;

/**
 * The "my channels" grid of the channel manager: a grid as tall as its content (inside a scroll
 * view) that has an edit ("delete") mode in which a long press picks a channel up and dragging it
 * over another cell reorders the list.
 * <p>
 * Reordering needs the adapter to implement {@link DragAdapter} (move an item, say which items
 * may move); onDeleteModeChange switches the mode and reports it to the OnEditStateChangedListener
 * (a long press outside edit mode enters it). OnDragHappenedListener hears that a drag changed
 * the order (onDragHappened(true)) and where the dragged item was dropped (onDragStoped).
 */
public class DraggableGridView extends GridView {

    public interface OnEditStateChangedListener {
        void onEditChanged(boolean isEditing);
    }

    public interface OnDragHappenedListener {
        void onDragHappened(boolean isDragged);

        void onDragStoped(int position);
    }

    /** what the adapter of a draggable grid can do */
    public interface DragAdapter {
        /** moves the item at from to position to (the others shift) */
        void moveItem(int from, int to);

        /** whether the item may be dragged / replaced (e.g. fixed channels may not) */
        boolean isItemDraggable(int position);
    }

    public OnEditStateChangedListener mEditListener;
    public OnDragHappenedListener mDragListener;
    public boolean mInDeleteMode;
    public boolean mToOtherGridAnimating;
    public int mDrawingTopPosition = INVALID_POSITION;

    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mDragX;
    private float mDragY;
    private float mTouchOffsetX;
    private float mTouchOffsetY;
    private boolean mDragChanged;
    private final Paint mDragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int mTouchSlop;

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragPaint.setAlpha(220);
        setChildrenDrawingOrderEnabled(true);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mInDeleteMode) {
                    onDeleteModeChange(true);
                }
                return startDrag(view, position);
            }
        });
    }

    public void setOnEditStateChangedListener(OnEditStateChangedListener listener) {
        mEditListener = listener;
    }

    public void setOnDragHappenedListener(OnDragHappenedListener listener) {
        mDragListener = listener;
    }

    public boolean isInDeleteMode() {
        return mInDeleteMode;
    }

    /** enters or leaves edit mode and tells the listener */
    public void onDeleteModeChange(boolean inDeleteMode) {
        if (mInDeleteMode == inDeleteMode) {
            return;
        }
        mInDeleteMode = inDeleteMode;
        if (!inDeleteMode) {
            endDrag(false);
        }
        ListAdapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        if (mEditListener != null) {
            mEditListener.onEditChanged(inDeleteMode);
        }
    }

    public boolean isAnimating() {
        return mToOtherGridAnimating || mDragPosition != INVALID_POSITION;
    }

    public void setIsToOtherGridAnimating(boolean animating) {
        mToOtherGridAnimating = animating;
    }

    /** the cell at position is drawn above the others (while it flies to the other grid) */
    public void setDrawingTopPosition(int position) {
        mDrawingTopPosition = position;
    }

    /** a short wiggle of the movable cells when edit mode starts */
    public void showEditingAnimation() {
        if (!mInDeleteMode) {
            return;
        }
        ListAdapter adapter = getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            if (adapter instanceof DragAdapter && !((DragAdapter) adapter).isItemDraggable(position)) {
                continue;
            }
            RotateAnimation wiggle = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            wiggle.setDuration(80);
            wiggle.setRepeatCount(3);
            wiggle.setRepeatMode(Animation.REVERSE);
            getChildAt(i).startAnimation(wiggle);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int top = mDrawingTopPosition - getFirstVisiblePosition();
        if (top < 0 || top >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return top;
        }
        return i >= top ? i + 1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // as tall as all rows: the grid lives inside a scrolling page
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }

    // ------------------------------------------------------------------ drag

    private boolean startDrag(View view, int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof DragAdapter) || !((DragAdapter) adapter).isItemDraggable(position) || view == null) {
            return false;
        }
        try {
            mDragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(mDragBitmap));
        } catch (OutOfMemoryError e) {
            LOG.e(e);
            mDragBitmap = null;
            return false;
        }
        mDragPosition = position;
        mDragChanged = false;
        mTouchOffsetX = mDragX - view.getLeft();
        mTouchOffsetY = mDragY - view.getTop();
        view.setVisibility(INVISIBLE);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragX = ev.getX();
            mDragY = ev.getY();
        }
        return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDragX = ev.getX();
                mDragY = ev.getY();
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragX = ev.getX();
                mDragY = ev.getY();
                int target = pointToPosition((int) mDragX, (int) mDragY);
                ListAdapter adapter = getAdapter();
                if (target != INVALID_POSITION && target != mDragPosition && adapter instanceof DragAdapter
                        && ((DragAdapter) adapter).isItemDraggable(target)) {
                    ((DragAdapter) adapter).moveItem(mDragPosition, target);
                    mDragPosition = target;
                    mDragChanged = true;
                    if (adapter instanceof BaseAdapter) {
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hideDraggedCell();
                        }
                    });
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(true);
                return true;
            default:
                return true;
        }
    }

    private void hideDraggedCell() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mDragPosition ? INVISIBLE : VISIBLE);
        }
    }

    private void endDrag(boolean report) {
        if (mDragPosition == INVALID_POSITION) {
            return;
        }
        int dropped = mDragPosition;
        mDragPosition = INVALID_POSITION;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
        if (report && mDragListener != null) {
            if (mDragChanged) {
                mDragListener.onDragHappened(true);
            }
            mDragListener.onDragStoped(dropped);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null && !mDragBitmap.isRecycled()) {
            canvas.drawBitmap(mDragBitmap, mDragX - mTouchOffsetX, mDragY - mTouchOffsetY, mDragPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endDrag(false);
    }
}
