/*
 * ValueAnimator subclass that offers pause and resume on every API level. From KITKAT on, it
 * defers to the platform pause and resume. Below KITKAT, it records the current play time and
 * cancels; resume then restarts the animation and seeks back to that time. The static factories
 * mirror ValueAnimator's ofX methods so that callers get this subclass.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Build;

public class PausableValueAnimator extends ValueAnimator {
    public boolean paused = false;
    public long pausedPlayTime = 0;
    public long elapsedTime = 0;

    @Override
    public boolean isPaused() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return super.isPaused();
        } else {
            // Below KITKAT, ValueAnimator has no pause state of its own, so the local flag answers
            // instead.
            return paused;
        }
    }

    @Override
    public void pause() {
        if(!this.isPaused()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                super.pause();
                paused = true;
            } else {
                paused = true;
                // The play time is saved before cancel so that resume can seek back. For example,
                // after pausing 1200 ms into a 3000 ms run, resume restarts at 1200 ms.
                pausedPlayTime = this.getCurrentPlayTime();
                this.cancel();
            }
        }
    }

    @Override
    public void resume() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.resume();
            paused = false;
        } else {
            if(paused) {
                // Clearing the start delay makes the restarted animation begin at once instead of
                // waiting out the delay again.
                this.setStartDelay(0);
                this.start();
                // This is called after start, so the restarted run continues from the saved time
                // rather than from zero.
                this.setCurrentPlayTime(pausedPlayTime);
            }
        }
        paused = false;
    }

    @Override
    public void start() {
        super.start();
    }


    public static PausableValueAnimator ofPropertyValuesHolder(PropertyValuesHolder... values) {
        PausableValueAnimator anim = new PausableValueAnimator();
        anim.setValues(values);
        return anim;
    }

    public static PausableValueAnimator ofFloat(float... values) {
        PausableValueAnimator anim = new PausableValueAnimator();
        anim.setFloatValues(values);
        return anim;
    }

    public static PausableValueAnimator ofInt(int... values) {
        PausableValueAnimator anim = new PausableValueAnimator();
        anim.setIntValues(values);
        return anim;
    }

    public static PausableValueAnimator ofObject(TypeEvaluator evaluator, Object... values) {
        PausableValueAnimator anim = new PausableValueAnimator();
        anim.setObjectValues(values);
        anim.setEvaluator(evaluator);
        return anim;
    }
}
