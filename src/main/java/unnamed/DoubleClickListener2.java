/*
 * Touch listener that turns taps into single-click or double-click callbacks for subclasses. It
 * records the down position; on release, the touch counts as a tap only if the finger stayed
 * within the system touch slop on both axes, and a tap under 500 ms after the previous tap counts
 * as a double click.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Listener for double click and single click
 *
 */
public abstract class DoubleClickListener2 implements View.OnTouchListener {
    public long lastClickTime = 0;
    public Integer touchSlop;
    public float downX;
    public float downY;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Read lazily on the first touch, because the view's context is needed to get the scaled
        // slop.
        if (touchSlop == null) {
            ViewConfiguration config = ViewConfiguration.get(v.getContext());
            touchSlop = config.getScaledTouchSlop();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 判断移动距离是否超过一定值, 据此过滤滑动事件
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The first tap of a pair still fires onClick; for example, taps released at
                    // 1000 and 1300 ms give onClick and then onDoubleClick.
                    if (currentTimeMillis - lastClickTime < 500) {
                        onDoubleClick(v);
                    } else {
                        onClick(v);
                    }
                    lastClickTime = currentTimeMillis;
                }
                break;
            default:
                break;
        }
        // Returns false, so the event is not consumed and the view's own handling still runs.
        return false;
    }

    public abstract void onClick(View view);

    public abstract void onDoubleClick(View view);

}
