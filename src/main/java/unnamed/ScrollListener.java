/*
 * Callback for a scroll event, with a flag telling whether the view is at its top.
 */
package unnamed;

public interface ScrollListener {
	public void onScroll(boolean isTop);
}
