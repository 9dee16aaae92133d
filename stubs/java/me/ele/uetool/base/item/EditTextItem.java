// Stand-in for the uetool (UI inspection tool) item EditTextItem: an attribute row whose value can be edited. Its
// base item is the app's unnamed.DefaultValidator (valid unless a subclass says otherwise).
package me.ele.uetool.base.item;

import unnamed.DefaultValidator;
import unnamed.EditTextParent;

public class EditTextItem extends DefaultValidator {
    public final String name;

    public final EditTextParent element;

    public final int type;

    public final String detail;

    public EditTextItem(String name, EditTextParent element, int type, String detail) {
        this.name = name;
        this.element = element;
        this.type = type;
        this.detail = detail;
    }
}
