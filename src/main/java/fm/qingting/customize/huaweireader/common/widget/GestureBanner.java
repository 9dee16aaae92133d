package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The banner of the QingTing home feed: the library's BGABanner that also tells a listener when a finger
 * takes it (the page's own gestures, such as pull-to-refresh, are to pause) and lets it go (they resume).
 */
public class GestureBanner extends BGABanner {
    /** Told whether the page's own gestures may run. */
    public interface GestureListener {
        void enableGesture(boolean enable);
    }

    private GestureListener gestureListener;

    public GestureBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                gestureListener.enableGesture(false);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                gestureListener.enableGesture(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
