/*
 * Switch whose performClick override only forwards to Switch.performClick, so clicks behave
 * exactly as in the base class.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class NonClickableSwitch extends Switch {
    public NonClickableSwitch(Context context) {
        super(context);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public NonClickableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonClickableSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
