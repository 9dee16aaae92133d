/*
 * Callbacks for the start, the current amount and the end of an over-scroll.
 */
package unnamed;

public interface OverScrollListener {

    void onOverScrollStart();

    void onOverScrolled(float overScroll);

    void onOverScrollEnd();
}
