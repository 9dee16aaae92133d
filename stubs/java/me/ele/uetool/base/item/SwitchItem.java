// Stand-in for the uetool (UI inspection tool) item SwitchItem: an on/off row of the attributes dialog. Its base
// item is the app's unnamed.DefaultValidator.
package me.ele.uetool.base.item;

import unnamed.DefaultValidator;

public class SwitchItem extends DefaultValidator {
    public final String name;

    public final boolean checked;

    public SwitchItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }
}
