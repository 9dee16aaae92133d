package unnamed;

/**
 * Told how the animation of a dragged shelf book goes (status), of which kind, and for which book
 * (type or position).
 */
public interface DragAnimationListener {
    void onAnimationStatus(int status, int animationType, int bookType);
}
