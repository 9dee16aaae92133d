package unnamed;

import android.view.View;

/**
 * Hears a click on an item of the bookshelf's bottom menu window.
 */
public interface BottomClickListener {

    void onClick(View view);
}
