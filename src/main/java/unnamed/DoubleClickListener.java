package unnamed;

/**
 * Told by ClickGestureDetector of a double tap, with its position in the view.
 */
public interface DoubleClickListener {
    void onDoubleClick(int x, int y);
}
