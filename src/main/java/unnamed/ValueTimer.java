/*
 * Elapsed-time timer driven by a linear 0-to-1 animator that runs for Integer.MAX_VALUE
 * milliseconds, about 24.8 days, and reports the current play time in milliseconds to a
 * TimerListener on every animation frame. restart, resume and setCallback attach the listener;
 * pause and release detach it, so updates stop while paused.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class ValueTimer {

    public static final long MAX_DURATION = Integer.MAX_VALUE;

    public PausableValueAnimator animator;

    public TimerListener callback;

    public ValueAnimator.AnimatorUpdateListener updateListener
        = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            if (callback != null) {
                callback.onUpdate(animator.getCurrentPlayTime());
            }
        }
    };


    public ValueTimer(long startDelay) {
        animator = PausableValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(MAX_DURATION);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
    }

    /**
     * 开始计时
     */
    public void restart(TimerListener callback) {
        animator.cancel();
        // Clearing the start delay set in the constructor makes this start, and any later start,
        // begin at once.
        animator.setStartDelay(0);
        // A listener that is already attached is kept and the argument is ignored; setCallback
        // replaces it.
        if (this.callback == null) {
            this.callback = callback;
        }
        animator.start();
    }

    /**
     * 暂停计时
     */
    public void pause() {
        if (!animator.isPaused()) {
            animator.pause();
            callback = null;
        }
    }

    /**
     * 继续计时
     */
    public void resume(TimerListener callback) {
        if (this.callback == null) {
            this.callback = callback;
        }
        // A paused animator continues from its paused play time; one never started, or cancelled,
        // starts again from zero with the current start delay.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * 终止计时
     */
    public void release() {
        animator.cancel();
        callback = null;
    }

    public void cancel() {
        animator.cancel();
    }

    public void setCallback(TimerListener callback) {
        this.callback = callback;
    }

    public boolean isPaused() {
        return animator.isPaused();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * The interface Timer listener.
     */
    public interface TimerListener {

        /**
         * 暂停计时
         *
         * @param totalTime the total time
         */
        void onPause(float totalTime);

        /**
         * 继续计时
         */
        void onResume(float totalTime);

        /**
         * 更新时间
         *
         * @param totalTime the total time
         */
        void onUpdate(long totalTime);
    }
}
