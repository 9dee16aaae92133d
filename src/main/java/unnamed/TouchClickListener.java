package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that reports a tap (down and up within the touch slop) through onClickView,
 * without consuming the touch, so the view's own click handling still runs.
 */
public abstract class TouchClickListener implements View.OnTouchListener {
    private float downX;

    private float downY;

    private boolean isTap;

    public abstract void onClickView(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    isTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTap) {
                    isTap = false;
                    onClickView(view);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isTap = false;
                break;
            default:
                break;
        }
        return false;
    }
}
