package unnamed;

import android.view.View;

/**
 * Told when a button of a button group (GroupButtonUnSelected) is clicked: the button, its text,
 * its index in the group and the item it was bound to.
 */
public interface CompoundChangeListener {
    void onCompoundChangeListener(View view, CharSequence text, int index, Object item);
}
