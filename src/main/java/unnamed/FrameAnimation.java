package unnamed;

/**
 * A frame animation; its listeners are told of each update with the animation's two current values.
 */
public class FrameAnimation {
    public interface AnimationUpdateListener {
        void onAnimationUpdate(FrameAnimation animation, float v, float v1);
    }
}
