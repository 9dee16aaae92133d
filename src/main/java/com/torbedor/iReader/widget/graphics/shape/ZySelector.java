/*
 * Builds a two-way selector around one state: one drawable and text color while the state is on,
 * another while it is off. One of enable, pressed or the selector overloads picks the state and
 * both drawables, textColorSelector optionally adds text colors, and build or into produce the
 * StateListDrawable. Only one state is kept, so a later state call replaces the earlier state and
 * drawables.
 */
package com.torbedor.iReader.widget.graphics.shape;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.torbedor.iReader.widget.graphics.Shape;
import com.torbedor.iReader.widget.graphics.anno.State;
import com.torbedor.iReader.widget.graphics.api.IShape;

public class ZySelector implements IShape<Drawable, View> {
    public int mState;
    public Drawable mNormalDrawable;
    public Drawable mUnusualDrawable;
    public boolean         mIsColorStateList;
    public int mNormalTextColor;
    public int mUnusualTextColor;

    public static ZySelector create() {
        return new ZySelector();
    }

    private StateListDrawable createStateListDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The state entry must come first because StateListDrawable takes the first match; the
        // negated id matches when the state is absent. For pressed(a, b), a shows while pressed
        // and b otherwise.
        stateListDrawable.addState(new int[]{mState}, mUnusualDrawable);
        stateListDrawable.addState(new int[]{-mState}, mNormalDrawable);
        return stateListDrawable;
    }

    public ZySelector enable(Drawable mUnusualDrawable, Drawable mNormalDrawable) {
        this.mState = Shape.STATE_ENABLED;
        this.mUnusualDrawable = mUnusualDrawable;
        this.mNormalDrawable = mNormalDrawable;
        return this;
    }

    public ZySelector pressed(Drawable mUnusualDrawable, Drawable mNormalDrawable) {
        this.mState = Shape.STATE_PRESSED;
        this.mUnusualDrawable = mUnusualDrawable;
        this.mNormalDrawable = mNormalDrawable;
        return this;
    }

    public ZySelector selector(Drawable mUnusualDrawable, Drawable mNormalDrawable) {
        this.mState = Shape.STATE_SELECTED;
        this.mUnusualDrawable = mUnusualDrawable;
        this.mNormalDrawable = mNormalDrawable;
        return this;
    }

    public ZySelector selector(@State int state, Drawable mUnusualDrawable, Drawable mNormalDrawable) {
        this.mState = state;
        this.mUnusualDrawable = mUnusualDrawable;
        this.mNormalDrawable = mNormalDrawable;
        return this;
    }


    public ZySelector textColorSelector(String unusualColor, String normalColor) {
        this.mIsColorStateList = true;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an unknown color name.
        this.mUnusualTextColor = Color.parseColor(unusualColor);
        this.mNormalTextColor = Color.parseColor(normalColor);
        return this;
    }

    public ZySelector textColorSelector(@ColorInt int unusualColor, @ColorInt int normalColor) {
        this.mIsColorStateList = true;
        this.mUnusualTextColor = unusualColor;
        this.mNormalTextColor = normalColor;
        return this;
    }

    @Override
    public Drawable build() {
        return createStateListDrawable();
    }

    @Override
    public void into(View view) {
        if (view == null) return;
        // Setting a null listener makes a view that has none clickable, so pressed states can
        // occur; an existing listener is kept.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }
        view.setBackground(createStateListDrawable());
        if (mIsColorStateList && view instanceof TextView) {
            int[] colors = new int[]{mUnusualTextColor, mNormalTextColor};
            // Same order and states as the drawable list, so text color and background switch
            // together.
            int[][] states = new int[][]{{mState}, {-mState}};
            ((TextView) view).setTextColor(new ColorStateList(states, colors));
        }
    }
}
