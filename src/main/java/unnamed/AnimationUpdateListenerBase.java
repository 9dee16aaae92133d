/*
 * Abstract base that leaves the FrameAnimation update callback for subclasses to implement.
 */
package unnamed;

public abstract class AnimationUpdateListenerBase implements FrameAnimation.AnimationUpdateListener {

    @Override
    public abstract void onAnimationUpdate(FrameAnimation animation, float v, float v1);
}
