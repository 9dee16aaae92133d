/*
 * Extends a list view to draw a sticky section header over the top of the list and to report taps
 * on that header. On each draw where sortType is 2, dispatchDraw reads the item at the first
 * visible position and writes its title into a separately inflated label view. It then paints that
 * view at the top, shifting it upward while the next visible label row pushes in.
 * setListenerLabelCall installs a touch listener that feeds a gesture detector, which records
 * touch coordinates and calls the label callback on a tap inside the header height. Tap handling
 * reads labelHeight, which dispatchDraw writes.
 */
package com.torbedor.iReader.local.filelocal;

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

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.BookTypeResolver;
import unnamed.LabelCallback;
import unnamed.LocalFileAdapter;

/**
 * 本地图书List
 */
public class FileLocalListView extends ListView implements OnThemeChangedListener {

    public LayoutInflater inflater = null;
    public View labelContainer;
    public TextView labelTextView;
    public LocalFileAdapter localAdapter;
    public LabelCallback labelCallback;
    public LabelGestureDetector gestureDetector;
    public int labelLeft, labelTop, labelRight, labelBottom;
    /**
     * Stays -1 until dispatchDraw finds a label row on screen. After that it keeps the last
     * measured height, because it is only written when a label row is found.
     */
    public int labelHeight = -1;
    /**
     * Vertical shift applied to the drawn header; it is always zero or negative.
     */
    public int stickyOffset;
    public BookTypeResolver labelItem;

    public int sortType;
    public int headerTop;

    public int downX;
    public int downY;
    public int rawY;

    public FileLocalListView(Context context) {
        super(context);
        initViews(context);
    }

    public FileLocalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FileLocalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @SuppressLint("InflateParams")
    private void initViews(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and never added to the hierarchy. It is only measured, laid
        // out and drawn by hand in dispatchDraw.
        labelContainer = inflater.inflate(R.layout.file_browser_label_layout_index, null);
        labelTextView = (TextView)labelContainer.findViewById(R.id.file_list_label_text);
    }

    @Override
    public void onThemeChanged(boolean isAnim) {
        // Theme colours are applied only to the hand-drawn header; the list rows are not touched
        // here.
        labelContainer.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.color_F1F3F5));
        labelTextView.setTextColor(ThemeManager.getInstance().getColor(R.color.item_h1_text_color));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The header is drawn only when sortType is 2 and at least one child is visible.
        if (sortType != 2 || getChildCount() <= 0) {
            return;
        }
        try {
            localAdapter = (LocalFileAdapter)this.getAdapter();
            int firstVisiblePosition = this.getFirstVisiblePosition();
            // The header shows the title of whatever item is first visible.
            labelItem = (BookTypeResolver)localAdapter.getItem(firstVisiblePosition);
            int childCount = getChildCount();
            View label = null;
            // The first child tagged with a LabelViewHolder is the topmost visible label row. Its
            // top decides whether the header must be pushed up.
            for (int i = 0; i < childCount; ++i) {
                View tmpView = getChildAt(i);
                Object obj = tmpView.getTag();
                if (obj instanceof LocalFileAdapter.LabelViewHolder) {
                    label = tmpView;
                    labelHeight = label.getMeasuredHeight();
                    break;
                }
            }
            labelLeft = getLeft() + getLeftPaddingOffset();
            labelTop = getTop() + getTopPaddingOffset();
            labelRight = getRight() - getRightPaddingOffset();
            labelBottom = labelTop + labelHeight;
            stickyOffset = 0;
            headerTop = 0;
            if (null != label) {
                headerTop = label.getTop();
            }
            // Example: with labelHeight 100 and the label row's top at 30, stickyOffset becomes 30
            // - 100 = -70, so the drawn header slides up to sit just above that row.
            if (headerTop > 0 && headerTop < labelHeight) {
                stickyOffset = headerTop - labelHeight;
            }
            if (null != labelItem) {
                labelTextView.setText(labelItem.mTitle);
                HWRely.setHwChineseMediumFonts(labelTextView);
            }
            // draw sectionView
            if (firstVisiblePosition == 0 && headerTop > 0) {
                return;
            }

            int widthSpec = MeasureSpec.makeMeasureSpec(labelRight - labelLeft, MeasureSpec.EXACTLY);
            // The header is laid out at a fixed 48dp height, which may differ from labelHeight
            // measured from the list rows.
            int heightSpec = MeasureSpec.makeMeasureSpec(Util.dipToPixel2(48), MeasureSpec.EXACTLY);
            labelContainer.measure(widthSpec, heightSpec);
            // Placed at y 0 so that, on the list's own canvas, the header starts at the list's top
            // edge before the sticky shift.
            labelContainer.layout(labelLeft, 0, labelRight, labelContainer.getMeasuredHeight());
            // Save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(0, stickyOffset);
            labelContainer.draw(canvas);
            canvas.restore();

        } catch (Exception e) {
            // Any failure, such as an adapter that is not a LocalFileAdapter, is logged, and the
            // frame is drawn without the header.
            LOG.e(e);
        }
    }

    public class LabelGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 点击分组搜索
            Adapter adapter = FileLocalListView.this.getAdapter();
            // The event is consumed as a header tap only when its y is above labelHeight, a
            // callback is set, the adapter has items and sortType is 2.
            if ((e.getY() < labelHeight) && labelCallback != null && null != adapter && adapter.getCount() > 0 && sortType == 2) {
                labelCallback.onLabelCallBack();
                return true;
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            return super.onSingleTapConfirmed(e);
        }

    }

    public class LabelGestureDetector extends GestureDetector {

        public LabelGestureDetector(OnGestureListener listener) {
            super(listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Stores each event's coordinates for getDownX and getRawY, then lets the base
            // detector classify the gesture.
            downX = (int)ev.getX();
            downY = (int)ev.getY();
            rawY = (int)ev.getRawY();
            LOG.I("onTouchEvent", "onTouchEvent mDownY:" + downY + " mRawY:" + rawY);
            return super.onTouchEvent(ev);
        }
    }

    public void setListenerLabelCall(LabelCallback labelCall) {
        labelCallback = labelCall;
        // Each call builds a new detector and a new touch listener, replacing any earlier ones.
        gestureDetector = new LabelGestureDetector(new LabelGestureListener());
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // When the detector reports the event as handled, the list's own touch handling is
                // skipped for that event.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Only stores the value; the header reflects it on the next draw.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public int getDownX() {
        return downX;
    }

    public int getRawY() {
        return rawY;
    }
}
