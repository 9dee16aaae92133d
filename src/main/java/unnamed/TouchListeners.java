package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Shared touch listeners.
 */
public final class TouchListeners {
    private static final String TAG = "TouchListeners";

    /**
     * Drops touches that reach a view while another window covers it (whole or in part), so a
     * transparent overlay cannot trick the user into tapping buttons underneath; other touches go
     * on to the view's own handling.
     */
    private static final View.OnTouchListener NO_WRAPPED_BLOCK_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event == null) {
                return false;
            }
            int flags = event.getFlags();
            if ((flags & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0
                    || (flags & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0) {
                Logger.w(TAG, "touch blocked: the window is obscured");
                return true;
            }
            return false;
        }
    };

    private TouchListeners() {
    }

    public static View.OnTouchListener getNoWrappedBlockListener() {
        return NO_WRAPPED_BLOCK_LISTENER;
    }
}
