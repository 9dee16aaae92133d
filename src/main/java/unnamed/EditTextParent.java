package unnamed;

import android.view.View;

/**
 * A view of the inspected screen whose attribute an edit item changes (the element that
 * CustomEditTextItem and ElementHolder are given).
 */
public class EditTextParent {
    public final View view;

    public EditTextParent(View view) {
        this.view = view;
    }
}
