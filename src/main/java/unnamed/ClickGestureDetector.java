/*
 * Turns a view's touch stream into single taps and double taps for a reading screen, and needs
 * every event passed to onTouchEvent. ACTION_DOWN counts taps that follow the previous down within
 * doubleClickInterval and cancels any pending single-tap message. ACTION_MOVE accumulates
 * movement. ACTION_UP either posts a delayed single-tap message through APP or calls
 * doubleClickListener. initReadMode must run first to size the central rect that postClickMessage
 * uses to pick the message status.
 */
package unnamed;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torbedor.iReader.app.APP;

public class ClickGestureDetector {
    /**
     * 移动距离
     */
    public int moveDistance = 0;
    /**
     * 单双击触摸的时间
     */
    public long lastDownTime;
    /**
     * Time of the down that began the current tap pair; a double tap is timed from here to the
     * second up.
     */
    public long lastClickTime;

    /**
     * 判断滑动的距离
     */
    public int touchSlop;
    public int downX;
    public int downY;
    public int clickX;
    public int clickY;
    public boolean tracking;
    /**
     * 单双击偏移阈值
     */
    public int doubleClickSlop;
    /**
     * 双击间隔判断阈值
     */
    public static final long DOUBLE_CLICK_INTERVAL = 150;
    /**
     * Used for detection only; the single-tap delay uses the fixed DOUBLE_CLICK_INTERVAL instead.
     */
    public long doubleClickInterval;
    /**
     * 点击次数计数
     */
    public int clickCount;
    /**
     * 长按阈值
     */
    public long longPressTimeout;
    public int viewWidth;
    public int viewHeight;

    public Rect rect;

    public DoubleClickListener doubleClickListener;

    public ClickGestureDetector(int touchSlop, long doubleClickInterval, int doubleClickSlop) {
        this.touchSlop = touchSlop;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        rect = new Rect();
        this.doubleClickInterval = doubleClickInterval;
        this.doubleClickSlop = doubleClickSlop;
    }

    /**
     * 事件分发器
     *
     * @param event 触摸事件
     * @return 是否判定为连续点击
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                removeClick();//主动屏蔽单击事件，交给双击处理

                downX = (int) event.getX();
                downY = (int) event.getY();
                tracking = true;

                long currentTime = SystemClock.uptimeMillis();
                // moveDistance still holds the previous gesture's movement here, since it is reset
                // only below, so a dragged first tap breaks the count. With interval 150: downs at
                // 0 and 120 give clickCount 2 and an up at 140 fires a double tap; a third down at
                // 200 starts a new pair.
                if (currentTime - lastDownTime <= doubleClickInterval
                        && moveDistance <= touchSlop) {
                    // An even count means the last pair is complete, so this down becomes the new
                    // reference for time and position.
                    if (clickCount % 2 == 0) {
                        lastClickTime = currentTime;
                        clickX = downX;
                        clickY = downY;
                    }
                    handled = true;
                    clickCount++;
                } else {
                    lastClickTime = currentTime;
                    clickCount = 1;
                    clickX = downX;
                    clickY = downY;
                }
                lastDownTime = currentTime;
                moveDistance = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the distance from the down point, not from the last move, truncated to int,
                // so it grows quickly over a drag.
                moveDistance += Math.hypot(event.getX() - downX, event.getY() - downY);

                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {

                    int upX = (int) event.getX();
                    int upY = (int) event.getY();

                    if (moveDistance > touchSlop) {
                        tracking = false;
                    }
                    if (tracking) {
                        // A single tap is posted only for the first tap of a sequence, released
                        // before the long-press timeout; the next down removes it if it has not
                        // fired yet.
                        if (SystemClock.uptimeMillis() - lastDownTime < longPressTimeout
                                && clickCount == 1) {
                            postClickMessage(upX, upY);
                        }

                    }


                }
                // Not gated by tracking, so a cancelled or multi-touch second tap can still fire
                // the listener when its up lies within doubleClickSlop of the pair's first down.
                if (SystemClock.uptimeMillis() - lastClickTime < doubleClickInterval
                        && clickCount % 2 == 0) {
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    if (Math.abs(clickX - upX) < doubleClickSlop && Math.abs(clickY - upY) < doubleClickSlop) {
                        if (doubleClickListener != null) {
                            doubleClickListener.onDoubleClick(upX, upY);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tracking = false;

                break;
        }
        return handled;
    }


    /**
     * 根据点击位置延迟发送热区消息
     */
    private void postClickMessage(int x, int y) {
        int status;

        // In portrait the left column and the strip above the rect share one status and everything
        // else outside takes another; in landscape only the band above the rect decides. For
        // 1080x1920, (100,1000) and (500,300) take the first, (500,1600) the second.
        if (viewWidth < viewHeight) {
            if (rect.contains(x, y)) {
                status = 910023;
            } else if (x < rect.left || (x < rect.right && y < rect.top)) {
                status = 910022;
            } else {
                status = 910024;
            }
        } else {
            if (rect.contains(x, y)) {
                status = 910023;
            } else if (y < rect.top) {
                status = 910022;
            } else {
                status = 910024;
            }
        }
        // Delayed so a second down inside the window can remove it through removeClick before it
        // is delivered.
        APP.sendMessageDelay(910021, status, DOUBLE_CLICK_INTERVAL);
    }

    public void initReadMode(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // Portrait 1080x1920 gives x 360..720 and y 480..1440; landscape 1920x1080 gives x
        // 480..1440 and y 360..1080, reaching the bottom edge.
        if (w < h) {
            rect.left = w / 3;
            rect.right = w - w / 3;
            rect.top = h / 4;
            rect.bottom = h - h / 4;
        } else {
            rect.left = w / 4;
            rect.right = w - w / 4;
            rect.top = h / 3;
            rect.bottom = h;
        }
    }


    public void removeClick() {
        APP.removeMessage(910021);
    }

    public void cancleClick() {
        tracking = false;
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }
}
