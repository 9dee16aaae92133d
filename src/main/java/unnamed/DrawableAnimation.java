package unnamed;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An animation driven by the draws of a drawable (WaveDrawable): the drawable calls
 * {@link #onCallDraw(Drawable)} from its draw, which advances the time, passes the progress (0 to
 * 1) to {@link #applyTransformation(float)} and invalidates the drawable until the duration has
 * passed.
 */
public abstract class DrawableAnimation {
    private long duration = 300L;

    /** Uptime of the first draw after start(), -1 before it. */
    private long startTime = -1L;

    private boolean running;

    private boolean finished = true;

    public void setDuration(long duration) {
        this.duration = duration < 0 ? 0 : duration;
    }

    /** Starts the animation; the time starts at the next draw. */
    public void start() {
        running = true;
        finished = false;
        startTime = -1L;
    }

    /** Stops the animation where it is; it counts as finished. */
    public void cancel() {
        running = false;
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /** The progress of this frame, from 0 to 1. */
    public abstract void applyTransformation(float input);

    /**
     * Advances the animation for a draw of the drawable. Does nothing before start() and after the
     * end. The last frame passes 1 and finishes the animation.
     */
    public void onCallDraw(Drawable drawable) {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        float fraction = duration == 0 ? 1.0f : (float) (now - startTime) / duration;
        if (fraction >= 1.0f) {
            fraction = 1.0f;
            running = false;
            finished = true;
        }
        applyTransformation(fraction);
        if (running && drawable != null) {
            drawable.invalidateSelf();
        }
    }
}
