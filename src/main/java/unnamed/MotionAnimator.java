/*
 * Steps a motion from startX to endX frame by frame. Each updateValues call adds the frame delta
 * to a running total and samples position and velocity at that time in seconds, reusing one
 * ValueState.
 */
package unnamed;

public class MotionAnimator extends MotionModel {
    public static final float MILLIS_PER_SECOND = 1000;
    public float elapsedMillis=0;
    public final AnimationBase.ValueState values =new AnimationBase.ValueState();;

    public MotionAnimator(float startX, float endX) {
        super(startX, endX, MotionModel.DEFAULT_THRESHOLD);
    }

    public MotionAnimator reset() {
        elapsedMillis = 0;
        values.position = 0;
        values.velocity = 0;
        return this;
    }

    public AnimationBase.ValueState updateValues(long deltaInMillis) {
        // Time accumulates across calls; for example, two 16 ms frames give 32 ms, which is
        // sampled at 0.032 s.
        elapsedMillis += deltaInMillis;
        float elapsedSeconds = elapsedMillis / MILLIS_PER_SECOND;
        values.position = getPosition(elapsedSeconds);
        values.velocity = getVelocity(elapsedSeconds);
        return values;
    }
}
