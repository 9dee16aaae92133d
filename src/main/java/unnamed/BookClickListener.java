package unnamed;

import android.view.View;

/**
 * Click on a book of the shelf grid (or of an open folder). position tells which grid called
 * (0 the shelf, 1 a folder); the flag is the grid's own state at the click (selected / touched on
 * the item / long click).
 */
public interface BookClickListener {
    void onBookClickListener(View view, int position, boolean selected);
}
