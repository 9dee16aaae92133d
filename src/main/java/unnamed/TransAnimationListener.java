package unnamed;

/**
 * Status of a book cover's move animation on the shelf (BookImageView reports 1 when it starts
 * and 2 when it ends).
 */
public interface TransAnimationListener {
    void onAnimationStatus(int animationStatus);
}
