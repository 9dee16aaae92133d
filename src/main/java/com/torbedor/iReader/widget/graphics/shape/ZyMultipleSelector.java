/*
 * Builds a background from any number of state-dependent drawables plus an optional text color
 * list. Chained addShape calls append StateWrapper entries to mStates; build and into turn them,
 * in that order, into a StateListDrawable, and into also sets text colors on a TextView once any
 * entry was added with a color.
 */
package com.torbedor.iReader.widget.graphics.shape;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.torbedor.iReader.widget.graphics.api.IShape;
import com.torbedor.iReader.widget.graphics.bean.StateWrapper;

import java.util.ArrayList;

public class ZyMultipleSelector implements IShape<Drawable, View> {

    public StateListDrawable mStateListDrawable;
    public boolean           mIsColorStateList;
    public ArrayList<StateWrapper> mStates;
    public ColorStateList    mColorStateList;

    public static ZyMultipleSelector create() {
        return new ZyMultipleSelector();
    }

    private StateListDrawable createStateListDrawable() {
        if (mStates == null || mStates.isEmpty()) {
            return null;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable takes the first matching entry, so add specific states first:
        // addShape(p, STATE_PRESSED).addShape(n) shows n only when not pressed, while in reverse
        // order n's empty state array always matches.
        for (int i = 0; i < mStates.size(); i++) {
            StateWrapper wrapper = mStates.get(i);
            stateListDrawable.addState(wrapper.mState, wrapper.mDrawable);
        }
        return stateListDrawable;
    }



    public ZyMultipleSelector addShape(Drawable mDrawable, int... mState) {
        if (mStates == null) {
            mStates = new ArrayList<>();
        }
        mStates.add(new StateWrapper(mDrawable, mState));
        return this;
    }

    public ZyMultipleSelector addShape(@ColorInt int color, Drawable mDrawable, int... mState) {
        // One colored entry turns on text colors for the whole list; entries added without a color
        // then contribute 0.
        mIsColorStateList = true;
        if (mStates == null) {
            mStates = new ArrayList<>();
        }
        mStates.add(new StateWrapper(mDrawable, mState, color));
        return this;
    }

    @Override
    public void into(View view) {
        if(view== null)return;
        // Setting a null listener makes a view that has none clickable, so it can reach the
        // pressed state; an existing listener stays.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }
        // With no entries this sets a null background, clearing any earlier one.
        view.setBackground(createStateListDrawable());
        if (mIsColorStateList && view instanceof TextView) {
            int size = mStates == null ? 0 : mStates.size();
            if (size > 0) {
                int[] colors = new int[size];
                int[][] states = new int[size][];
                for (int i = 0; i < size; i++) {
                    StateWrapper wrapper = mStates.get(i);
                    states[i] = wrapper.mState;
                    colors[i] = wrapper.mColor;
                }
                ((TextView) view).setTextColor(new ColorStateList(states, colors));
            }
        }
    }

    @Override
    public Drawable build() {
        return createStateListDrawable();
    }
}
