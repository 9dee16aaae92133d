/*
 * A RecyclerView that ignores drag gestures and tracks whether the current touch left the tap
 * area. On down it records the point and clears a moved flag. A move beyond the system touch slop,
 * or a cancel, sets the flag. Move events are swallowed before the list or its children see them.
 * When the gesture ends and the flag is set, onInterceptTouchEvent declines to take the up or
 * cancel event.
 */
package com.huawei.reader.common.turnpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * <p>Records in {@link NoScrollRecyclerView#dispatchTouchEvent(MotionEvent)} whether the touch moved out of the
 * clickOffset</p>
 * so that on ACTION_UP or ACTION_CANCEL the event is not intercepted and the childView can consume it
 */
public class NoScrollRecyclerView extends RecyclerView {
    /**
     * Overwritten by the instance initializer with the device's scaled touch slop; 8 is only the
     * declared starting value.
     */
    public int touchSlop = 8;

    public float downX;

    public float downY;

    public boolean touchMoved;

    {
        // Instance initializers run after the superclass constructor, so getContext() is already
        // available here.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public NoScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchMoved = false;
                Logger.i("ReaderCommon_NoScrollRecyclerView", "dispatchTouchEvent ACTION_DOWN : x=" + downX + "  Y=" + downY);
                break;

            case MotionEvent.ACTION_MOVE:
                // Either axis alone can trip the flag: with slop 8, down at (100,100) and move to
                // (105,110), dy is 10 > 8, so the touch counts as moved.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    Logger.i("ReaderCommon_NoScrollRecyclerView", "dispatchTouchEvent move out clickOffset");
                    touchMoved = true;
                }
                // Returns without calling super, so neither this list nor its children receive
                // move events, which is why dragging never scrolls it.
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancel always counts as moved.
                touchMoved = true;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMoved) {
                    // 不拦截该事件，事件会传到子View
                    Logger.i("ReaderCommon_NoScrollRecyclerView", "onInterceptTouchEvent  event canceled");
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
