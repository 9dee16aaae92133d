package unnamed;

/**
 * The animation listener of a dragged shelf book (AnimationStatusListener2: status, state,
 * phase) under the name that the grid shelf uses.
 */
public interface DragAnimationListener extends AnimationStatusListener2 {
}
