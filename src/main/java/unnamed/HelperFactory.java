package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Makes the helper that shows and hides a behavior's child while its coordinator layout scrolls.
 */
public interface HelperFactory {

    ScrollHelper createHelper(CoordinatorLayout parent, View child);
}
