package unnamed;

/**
 * The bookshelf's listener of a book-city window's show/dismiss animation; it gets the same codes
 * as AnimationListener (1 show started, 2 show ended, 3 dismiss started, 4 dismiss ended).
 */
public interface BkshAnimationListener {
    void onAnimation(int state);
}
