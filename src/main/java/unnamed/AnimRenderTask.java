/*
 * Advances a drawable's animation by one step. It reads a packed value for the current frame,
 * decodes a delay and a loop flag from it, and notifies listeners when the flag is set. It then
 * reschedules itself on the drawable's executor after that delay and asks the drawable to redraw.
 */
package unnamed;

import com.torbedor.widget.anim.AnimDrawable;

import java.util.concurrent.TimeUnit;

public class AnimRenderTask extends AnimSafeRunnable {
    public static final String TAG = "AnimRenderTask";

    public AnimRenderTask(AnimDrawable drawable) {
        super(drawable);
    }

    @Override
    public void doWork() {
        AnimDrawable drawable = this.drawable;
        long frameInfo = drawable.mNativeInfoHandle.s(drawable.mBuffer);
        // Non-WebP values keep the delay above bit 0; a value of 201 gives a delay of 100 ms. WebP
        // uses the whole value as the delay, and both kinds take the loop flag from bit 0.
        int delay = drawable.isWebp() ? (int) frameInfo : (int) (frameInfo >> 1);
        int loopNum = (int) (frameInfo & 1);

        // With mLoopOnce set, the drawable stops after the first loop and gets one last redraw.
        if (loopNum == 1 && !drawable.mListeners.isEmpty()) {
            drawable.notifyListenersTask();
            if (drawable.mLoopOnce) {
                drawable.stop();
                drawable.invalidateTask();
                return;
            }
        }

        if (delay < 0)
            return;

        if (!drawable.isVisible() || !drawable.mIsRunning) {
            return;
        }

        if (drawable.mNativeInfoHandle.d() > 1) {
            // Drops any queued copy of this task before scheduling the next one.
            drawable.mExecutor.remove(this);
            drawable.mRenderTaskSchedule = drawable.mExecutor.schedule(this, delay, TimeUnit.MILLISECONDS);
        }

        drawable.invalidateTask();
    }
}
