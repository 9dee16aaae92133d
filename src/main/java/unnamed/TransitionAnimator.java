package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.huawei.transitionengine.AnimValue;
import com.huawei.transitionengine.transition.TransitionBase;

import java.util.Optional;

/**
 * Transaction animator to make a given transaction animation.
 *
 */
public interface TransitionAnimator<T extends TransitionAnimator> {
    /**
     * create animator
     *
     * @param sceneRoot container which all start and end are in
     * @param start the value captured from start scene.
     * @param end the value captured from end scene.
     * @param parent the parent transition
     */
    Optional<Animator> create(ViewGroup sceneRoot, AnimValue start, AnimValue end, TransitionBase parent);

    /**
     * Receives the start-scene value. create is then given start and end values again as
     * arguments.
     */
    void captureStart(AnimValue value);

    void captureEnd(AnimValue value);

    int getAnimType();
    /**
     * The Interpolator of this animator.
     */
    Interpolator getInterpolator();

    /**
     * Find whether or not need custom animation param
     *
     * @return whether or not need custom animation param
     */
    boolean isCustomAnimParam();

    /**
     * Duration and delay are plain longs. This interface fixes no unit for them.
     */
    long getDuration();

    long getDelay();

    /**
     * The setters return the animator itself (T), so calls can be chained.
     */
    T setInterpolator(Interpolator interpolator);

    T setDuration(long duration);

    T setDelay(long delay);
}
