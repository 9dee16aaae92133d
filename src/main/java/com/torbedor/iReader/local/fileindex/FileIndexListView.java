/*
 * List of local files that draws a pinned section header over its rows. On each draw it labels the
 * header with the title of the first visible item, and shifts the header upward as the next label
 * row reaches the top so that row appears to push it out. Once setListenerLabelCall has been
 * called, every touch goes through a gesture detector that first records the touch coordinates. A
 * tap inside the header band then either fires the label callback or is marked as cancelled,
 * depending on the sort type. Sort type 3 turns the header off, and theme changes recolour it.
 */
package com.torbedor.iReader.local.fileindex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.OverScrollListView;

import unnamed.FileIndexAdapter;
import unnamed.LabelCallback;
import unnamed.LocalBookFile;
import unnamed.StorageAndTimeUtil;

/**
 * 本地文件列表控件
 */
public class FileIndexListView extends OverScrollListView implements OnThemeChangedListener
{
    public FileIndexAdapter fileAdapter;
    public ListAdapter listAdapter;
    public TextView labelText;
    public View labelContainer;
    public View labelLayout;
    public LabelCallback labelListener;

    public int sortType;
    public int downY;
    public int downX;
    public int headerTop;
    public int headerLeft;
    public int headerRight;
    public int headerBottom;
    public int headerOffset;
    public int childTop;

    public int rawY;
    /**
     * Stays -1 until a label row has been drawn, so until then no tap Y can fall inside the header
     * band.
     */
    public int headerHeight = -1;
    public TouchDetector gestureDetector;

    public LayoutInflater inflater = null;

    public LocalBookFile currentItem;

    public FileIndexListView(Context context)
    {
        super(context);
        initView(context);
    }

    public FileIndexListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public FileIndexListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        labelLayout = inflater.inflate(R.layout.file_browser_label_layout_index, null);
        labelText = (TextView) labelLayout.findViewById(R.id.file_list_label_text);
        HWRely.setHwChineseMediumFonts(labelText);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        // No pinned header for sort type 3 or when no rows are shown.
        if (sortType == 3 || getChildCount() <= 0)
            return;
        try
        {
            View headerView = null;

            // The adapter must be a FileIndexAdapter; any other adapter throws ClassCastException,
            // which is caught below, and no header is drawn.
            fileAdapter = (FileIndexAdapter) getAdapter();
            int firstVisiblePosition = getFirstVisiblePosition();

            currentItem = fileAdapter.getItem(firstVisiblePosition);
            int childCount = getChildCount();
            // The first visible child tagged as a label row sets the header height and the row
            // whose top drives the push-up offset.
            for (int i = 0; i < childCount; i++)
            {
                View item = getChildAt(i);
                if (item.getTag() instanceof FileIndexAdapter.LabelViewHolder)
                {
                    headerHeight = item.getMeasuredHeight();
                    headerView = item;
                    break;
                }
            }
            headerLeft = getLeft() + getLeftPaddingOffset();
            headerTop = getTop() + getTopPaddingOffset();
            headerRight = getRight() - getRightPaddingOffset();
            headerBottom = headerTop + headerHeight;
            headerOffset = 0;
            childTop = 0;
            if (headerView != null)
            {
                childTop = headerView.getTop();
            }
            // Example: headerHeight 48 and the next label row's top at 30 give offset 30 − 48 =
            // −18, so the header is drawn 18 px higher. A top of 0 or at least 48 leaves the
            // offset at 0.
            if (childTop > 0 && childTop < headerHeight)
                headerOffset = childTop - headerHeight;
            if (currentItem != null)
            {
                char mTitle = currentItem.mTitle;
                String str;
                // Title values 1 to 4 are codes turned into display text by
                // StorageAndTimeUtil.changeTitle; any other character is shown as itself.
                if(mTitle <= 4 && mTitle >= 1)
                {
                    str = StorageAndTimeUtil.changeTitle(mTitle);
                }
                else
                {
                    str = mTitle + "";
                }
                labelText.setText(str);
            }
            // At the very top of the list, with the first label row below the top edge, the real
            // row is visible and no overlay is drawn.
            if (firstVisiblePosition == 0)
            {
                if (childTop > 0)
                    return;
            }
            // The header is measured at the list's padded width and a fixed 48 dp height,
            // independent of headerHeight.
            labelLayout.measure(MeasureSpec.makeMeasureSpec(headerRight - this.headerLeft, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Util.dipToPixel2(48), MeasureSpec.EXACTLY));

            labelLayout.layout(this.headerLeft, headerTop, labelLayout.getMeasuredWidth(), labelLayout.getMeasuredHeight());

            // save/restore limits the translation to the header so it does not affect later
            // drawing on this canvas.
            canvas.save();
            canvas.translate(0, headerOffset);
            labelLayout.draw(canvas);
            canvas.restore();
        } catch (Exception e)
        {
            LOG.e(e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }

    public int getDownX()
    {
        return downX;
    }

    public int getRawY()
    {
        return rawY;
    }
    public int getSortType()
    {
        return sortType;
    }

    public void setSortType(int sortType)
    {
        this.sortType = sortType;
    }

    /**
     * Sort type 1 is by time; every other value reports by name.
     */
    public String getSortName()
    {
        if (sortType != 1)
            return "按名称";
        else
            return "按时间";
    }

    public ListAdapter getListAdapter()
    {
        return listAdapter;
    }


    /**
     * Keeps the adapter as passed, because ListView may wrap it in another adapter when headers or
     * footers exist, and getAdapter would then return the wrapper.
     */
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        listAdapter = adapter;
        super.setAdapter(adapter);
    }
    /**
     * Installs a touch listener that feeds every event to the detector. When the detector returns
     * true, the touch counts as consumed and the list's own touch handling does not run for it.
     */
    public void setListenerLabelCall(LabelCallback labelListener)
    {
        this.labelListener = labelListener;
        gestureDetector = new TouchDetector(new TapListener());
        
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            Adapter adapt = FileIndexListView.this.getAdapter();
            // Only taps above headerHeight count as header taps, and only when a listener is set
            // and the adapter has rows. Sort type 2 fires the callback and consumes the tap; other
            // sort types mark the event as cancelled before default handling.
            if (e.getY() < headerHeight)
                if (labelListener != null && adapt != null && adapt.getCount() > 0)
                {
                    if (sortType == 2)
                    {
                        labelListener.onLabelCallBack();
                        return true;
                    } else
                    {
                        e.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
            return super.onSingleTapUp(e);

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    /**
     * Recolours the pinned header from the current theme; the colours apply to every header drawn
     * from now on, because the same layout is drawn each frame.
     */
    @Override
    public void onThemeChanged(boolean night)
    {
        labelLayout.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.color_F1F3F5));
        labelText.setTextColor(ThemeManager.getInstance().getColor(R.color.item_h1_text_color));
    }


    public class TouchDetector extends GestureDetector
    {
        public TouchDetector(GestureDetector.OnGestureListener listener)
        {
            super(listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            // Records the coordinates of every event before gesture processing, for getDownX and
            // getRawY to read.
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            rawY = (int) ev.getRawY();
            LOG.I("onTouchEvent", "onTouchEvent mDownY:" + downY + " mRawY:" + rawY);
            return super.onTouchEvent(ev);
        }
    }
}
