/*
 * Shows a pager tab title whose text color follows the scroll fraction reported to onLeave and
 * onEnter. Selecting or deselecting the tab changes only the typeface, switching between a medium
 * Chinese font and the default font.
 */
package com.huawei.reader.hrwidget.viewpagerindicator.navigator.titles;

import android.content.Context;

import unnamed.ColorEvaluator;
import unnamed.FontUtils;

/**
 * Pager title that blends its text color between the normal and selected colors while scrolling.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        FontUtils.setHwChineseMediumFonts(ColorTransitionPagerTitleView.this);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        FontUtils.setDefaultFonts(ColorTransitionPagerTitleView.this);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The colors are passed selected-first here and normal-first in onEnter, so the leaving
        // tab blends from the selected color toward the normal one.
        setTextColor(ColorEvaluator.eval(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.eval(enterPercent, normalColor, selectedColor));
    }
}
