/*
 * Subclass of EditTextItem that adds nothing. It passes title, parent, type and hint straight to
 * the base constructor.
 */
package unnamed;

import me.ele.uetool.base.item.EditTextItem;

public class CustomEditTextItem extends EditTextItem {

    public CustomEditTextItem(String title, EditTextParent parent, int type, String hint) {
        super(title, parent, type, hint);
    }

}
