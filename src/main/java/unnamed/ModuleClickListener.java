package unnamed;

import android.view.View;

/**
 * Told which button of a button row (a module) was clicked.
 */
public interface ModuleClickListener {
    /**
     * @param view the clicked button
     * @param info the button's layout info (its index in endIndex)
     */
    void onModule(View view, TextLayoutInfo info);
}
