/*
 * Gives a view press and enabled feedback by changing its alpha. A disabled view is dimmed to 0.3.
 * Presses go through a shared runnable that reads the view's pressed state when it runs and sets
 * 0.5 or 1. The view is held weakly, and turning changeable off makes both setters do nothing.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 按压Button时修改透明度
 *
 */
public class PressAlphaEffect implements PressFeedback {

    public final WeakReference<View> viewRef;
    public boolean changeable = true;

    public PressAlphaEffect(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setChangeAble(boolean changeable) {
        this.changeable = changeable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!changeable) {
            return;
        }
        View targetView = viewRef.get();
        if (targetView != null) {
            // Cancels any pending press update so it cannot overwrite the enabled alpha set next.
            targetView.removeCallbacks(pressRunnable);
            targetView.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        if (!changeable) {
            return;
        }
        //按下时立即改变透明度，松开时延时30毫秒再按当前按压状态更新透明度
        View targetView = viewRef.get();
        // A disabled view gets no press feedback, so it keeps its 0.3 alpha.
        if (targetView != null && targetView.isEnabled()) {
            targetView.postDelayed(pressRunnable, pressed ? 0 : 30);
        }
    }

    public Runnable pressRunnable = new Runnable() {
        @Override
        public void run() {
            View targetView = viewRef.get();
            if (targetView != null) {
                targetView.setAlpha(targetView.isPressed() ? 0.5f : 1f);
            }
        }
    };
}
