/*
 * Button that forwards its enabled state, pressed state and change-able switch to a
 * PressAlphaEffect built around itself, so each of these updates reaches both the platform Button
 * and that helper.
 */
package com.huawei.reader.hrwidget.alphachange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.PressAlphaEffect;

public class AlphaChangedButton extends Button {

    /**
     * Created in both attribute-taking constructors, and the one-argument constructor delegates to
     * one of them, so it is set after any constructor.
     */
    public PressAlphaEffect alphaHelper;

    public AlphaChangedButton(Context context) {
        this(context, null);
    }

    public AlphaChangedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        alphaHelper = new PressAlphaEffect(this);
    }

    public AlphaChangedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alphaHelper = new PressAlphaEffect(this);
    }

    public void setChangeAble(boolean value) {
        alphaHelper.setChangeAble(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so the view's own state is already updated when the helper is told.
        super.setEnabled(enabled);
        alphaHelper.setEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        alphaHelper.setPressed(pressed);
    }
}
