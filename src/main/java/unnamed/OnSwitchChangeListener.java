package unnamed;

import android.view.View;

/**
 * Told by a horizontal pager (ScrollerFullScreenHorizontal) when it scrolls to another page, and when a
 * switch ends on the page it already shows.
 */
public interface OnSwitchChangeListener {
    /** The pager is scrolling to the page at index, whose view is given. */
    void onSwitchChange(int index, View view);

    /** The switch ended on the page whose view is given. */
    void onSwitchEnd(View view);
}
