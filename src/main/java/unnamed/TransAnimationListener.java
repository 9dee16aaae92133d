package unnamed;

/**
 * Told when the transition animation starts and ends: AnimationStatusListener under the name that
 * its callers use.
 */
public interface TransAnimationListener extends AnimationStatusListener {
}
