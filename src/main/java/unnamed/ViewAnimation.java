package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * An animation stepped by the drawing of a view: after start, each onCallDraw(view) from the view's
 * draw pass applies the interpolated progress (applyInterpolation, 0..1) for the time since the
 * first frame and asks the view for the next frame until the duration is over.
 */
public abstract class ViewAnimation {

    public interface AnimationListener {
        void onAnimationStart(ViewAnimation animation);

        void onAnimationRepeat(ViewAnimation animation);

        void onAnimationEnd(ViewAnimation animation);

        void onAnimationCancel(ViewAnimation animation);
    }

    private Interpolator interpolator = new LinearInterpolator();
    private AnimationListener listener;
    private int duration;
    private long startTime = -1;
    private boolean finished = true;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Length in milliseconds; 0 or less ends on the first frame. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Starts (or restarts); the clock starts with the next onCallDraw. */
    public void start() {
        finished = false;
        startTime = -1;
        if (listener != null) {
            listener.onAnimationStart(this);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /** Stops a running animation where it is. */
    public void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onAnimationCancel(this);
        }
    }

    /** One frame: called from the view's draw pass. */
    public void onCallDraw(View view) {
        if (finished) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        float t = duration <= 0 ? 1f : Math.min(1f, (now - startTime) / (float) duration);
        applyInterpolation(interpolator.getInterpolation(t));
        if (t >= 1f) {
            finished = true;
            if (listener != null) {
                listener.onAnimationEnd(this);
            }
        } else if (view != null) {
            view.postInvalidateOnAnimation();
        }
    }

    /** Applies the animation at interpolated progress t. */
    public abstract void applyInterpolation(float t);
}
