/*
 * A ListView for search results that records where each touch starts and where the finger last
 * was, and turns over-scrolling into load requests on a SearchListViewListener. onTouchEvent
 * stores downY on press and upY on move or release. onOverScrolled reads those two values to tell
 * which end the user pulled past. It also holds a caller-set selected object.
 */
package com.torbedor.iReader.read.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 @ Description 搜索listview,重写了listview部分功能
 **/

public class SearchListView extends ListView {
    /**
     * 搜索页面到达底部或者头部的回调监听
     */
    public SearchListViewListener listener = null;
    /**
     * 手指刚点击到屏幕上时候的纵坐标
     */
    public float downY = 0;
    /**
     * 手指在屏幕上移动或抬起时候的纵坐标
     */
    public float upY = 0;

    public boolean flag = false;
    /**
     * 选中的item数据
     */
    public Object selection = null;


    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface SearchListViewListener {
        void onLoadForward();

        void onLoadBack();
    }

    public Object getSelection() {
        return selection;
    }

    /**
     * True once the bottom edge of the last attached child reaches the measured height, meaning
     * the rows fill the view; an empty list returns false before any child is read.
     */
    public boolean isFullScreen() {
        int count = getChildCount();
        if (count == 0) {
            return false;
        }
        View view = getChildAt(count - 1);
        return view.getBottom() >= getMeasuredHeight();
    }

    /**
     * With no listener this only defers to ListView. A positive scrollY loads forward and a
     * negative one loads back. At zero the drag decides, since screen Y grows downward: downY 300
     * and upY 420 give 120, a downward pull, which calls onLoadBack. Equal values call neither.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (listener == null) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            return;
        }
        if (scrollY > 0) {
            listener.onLoadForward();
        } else if (scrollY < 0) {
            listener.onLoadBack();
        } else if (scrollY == 0) {
            float computeY = upY - downY;
            if (computeY > 0) {
                listener.onLoadBack();
            } else if (computeY < 0) {
                listener.onLoadForward();
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * 屏幕的滑动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the coordinates are captured; the event always goes on to ListView, so scrolling
        // and item clicks behave as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                upY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                upY = event.getY();
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setSearchListViewListener(SearchListViewListener ml) {
        listener = ml;
    }

    public void setSelection(Object selection) {
        this.selection = selection;
    }

}
