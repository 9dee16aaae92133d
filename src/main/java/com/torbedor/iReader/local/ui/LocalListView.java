/*
 * List view for the file browser that, in sort type 2, pins the current section's label at its top
 * and forwards taps on that area to a LabelCallback. dispatchDraw finds the first visible label
 * row to learn the label height and position, asks the FileBrowserAdapter for the label before the
 * first visible row, and draws a separately inflated label view over the list. The pinned label
 * slides up as the next label row arrives. setListenerLabelCall installs a gesture detector whose
 * single-tap handler calls the callback when a tap lands within the label height.
 */
package com.torbedor.iReader.local.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;

import unnamed.BookTypeResolver;
import unnamed.FileBrowserAdapter;
import unnamed.LabelCallback;

public class LocalListView extends ListView {
    public BookTypeResolver currentItem;
    public LabelCallback labelCallback;
    /**
     * Stays -1 until dispatchDraw finds a label row; while it is -1, onSingleTapUp treats every
     * tap as outside the label.
     */
    public int labelHeight = -1;
    /**
     * Holds the top edge of the pinned label; labelStart holds its left edge and labelBottom its
     * bottom edge.
     */
    public int labelLeft;
    /**
     * Vertical shift of the pinned label, zero or negative.
     */
    public int labelOffset;
    public int labelRight;
    /**
     * Top of the first visible label row, or 0 when no label row is on screen.
     */
    public int labelTop;
    public TextView labelText;
    public View labelView;
    public FileBrowserAdapter listAdapter;
    public int sortType;
    public LabelGestureDetector touchDetector;
    public LayoutInflater inflater = null;
    public View labelChild;
    public int labelBottom;
    public int labelStart;

    public LocalListView(Context context) {
        super(context);
        initLabelView(context);
    }

    public LocalListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLabelView(context);
    }

    public LocalListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initLabelView(context);
    }

    public class LabelGestureDetector extends GestureDetector {
        public LabelGestureDetector(OnGestureListener onGestureListener) {
            super(onGestureListener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            return super.onTouchEvent(motionEvent);
        }
    }

    @SuppressLint("InflateParams")
    private void initLabelView(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Inflated with no parent, so dispatchDraw measures and lays it out by hand before drawing
        // it.
        this.labelView = this.inflater.inflate(R.layout.file_browser_label_layout, null);
        this.labelText = (TextView) this.labelView.findViewById(R.id.file_list_label_text);
        this.labelView.setTag(this.labelView);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // In sort type 2 the current section label is drawn pinned at the top of the list
        if (this.sortType == 2 && getChildCount() > 0) {
            try {
                int childCount = getChildCount();
                int i = 0;
                // Reset every frame so that a label row which has scrolled away is not reused.
                this.labelChild = null;
                while (true) {
                    if (i >= childCount) {
                        break;
                    }
                    View childAt = getChildAt(i);
                    this.currentItem = (BookTypeResolver) childAt.getTag();
                    if (this.currentItem.isLabel()) {
                        this.labelChild = childAt;
                        // Updated only while a label row is on screen; otherwise the last measured
                        // height is kept.
                        this.labelHeight = childAt.getMeasuredHeight();
                        break;
                    }
                    i++;
                }
                this.listAdapter = (FileBrowserAdapter) getAdapter();
                this.currentItem = (BookTypeResolver) getChildAt(0).getTag();
                // The adapter resolves which label the first visible row belongs under; its file
                // name becomes the pinned text.
                this.currentItem = this.listAdapter.getPreviousLabel(this.currentItem);
                this.labelStart = getLeft() + getLeftPaddingOffset();
                this.labelLeft = getTop() + getTopPaddingOffset();
                this.labelRight = getRight() - getRightPaddingOffset();
                this.labelBottom = this.labelLeft + this.labelHeight;
                this.labelOffset = 0;
                this.labelTop = 0;
                if (this.labelChild != null) {
                    this.labelTop = this.labelChild.getTop();
                }
                if (this.labelTop > 0 && this.labelTop < this.labelHeight) {
                    // Example: with labelHeight 40 and the next label row's top at 15, labelOffset
                    // is 15 - 40 = -25, so the pinned label is drawn 25 pixels higher and looks
                    // pushed up by the incoming one.
                    this.labelOffset = this.labelTop - this.labelHeight;
                }
                // While the list is at its start and the first label row sits below the top edge,
                // no pinned label is drawn.
                if (getFirstVisiblePosition() == 0 && this.labelTop > 0) {
                    return;
                }
                if (this.currentItem != null) {
                    this.labelText.setText(this.currentItem.mFileName);
                }
                this.labelView.measure(this.labelRight - this.labelStart, this.labelHeight);
                this.labelView.layout(this.labelStart, this.labelLeft, this.labelRight, this.labelBottom);
                // save and restore keep the translate from shifting anything drawn later.
                canvas.save();
                canvas.translate(0.0f, this.labelOffset);
                this.labelView.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                // Any failure, such as a row without a BookTypeResolver tag, only logs and skips
                // the pinned label for this frame.
                LOG.e(e);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Throwable th) {
            // Any throwable during touch dispatch is swallowed, and the event is reported as
            // handled.
            return true;
        }
    }

    public int getLabelHeight() {
        return this.labelHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setListenerLabelCall(LabelCallback labelCallback2) {
        this.labelCallback = labelCallback2;
        this.touchDetector = new LabelGestureDetector(new GestureListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the detector returns true, the list's own onTouchEvent is skipped for that
                // event.
                return LocalListView.this.touchDetector.onTouchEvent(motionEvent);
            }
        });
    }

    public void setSortType(int i) {
        this.sortType = i;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return super.onScroll(motionEvent, motionEvent2, f, f2);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            Adapter adapter = LocalListView.this.getAdapter();
            // The callback fires only when the tap is above labelHeight, a callback is set, the
            // adapter has items and the sort type is 2. Example: with labelHeight 40 in sort type
            // 2, a tap at y 30 calls onLabelCallBack and a tap at y 50 does not.
            if (motionEvent.getY() >= LocalListView.this.getLabelHeight() || LocalListView.this.labelCallback == null || adapter == null || adapter.getCount() <= 0 || LocalListView.this.sortType != 2) {
                return super.onSingleTapUp(motionEvent);
            }
            LocalListView.this.labelCallback.onLabelCallBack();
            return true;
        }
    }
}
