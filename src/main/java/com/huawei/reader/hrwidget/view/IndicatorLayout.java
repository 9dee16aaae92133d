/*
 * Shows a centred horizontal row of dot views in which the selected dot is larger and coloured
 * differently. setCount rebuilds the dots with zero size, so nothing is visible until setSelected
 * gives each dot its size, corner radius and colour. The sizes are static and computed once from
 * the application context.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.reader.hrcommon.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.ResUtils;

public class IndicatorLayout extends LinearLayout {

    public static final int SELECTED_SIZE = ResUtils.dp2Px(AppContext2.getContext(), 6.0f);

    public static final int UNSELECTED_SIZE = ResUtils.dp2Px(AppContext2.getContext(), 4.0f);

    /**
     * Half the side makes each rounded square a circle; e.g. 6 dp at density 3 is 18 px with
     * radius 9.
     */
    public static final float SELECTED_RADIUS = SELECTED_SIZE / 2f;

    public static final float UNSELECTED_RADIUS = UNSELECTED_SIZE / 2f;

    /**
     * Applied on both sides, so neighbouring dots sit 2 × DOT_MARGIN apart.
     */
    public static final int DOT_MARGIN = ResUtils.dp2Px(AppContext2.getContext(), 4.0f);

    public final List<View> dots = new ArrayList<>();

    public IndicatorLayout(Context context) {
        super(context);
        initLayout();
    }

    public IndicatorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLayout();
    }

    public IndicatorLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        dots.clear();
        removeAllViews();

        for (int j = 0; j < count; j++) {
            View view = new View(getContext());
            // Each dot gets its own GradientDrawable; setSelected casts the background back to
            // this type.
            view.setBackground(new GradientDrawable());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            layoutParams.leftMargin = DOT_MARGIN;
            layoutParams.rightMargin = DOT_MARGIN;

            addView(view, layoutParams);
            dots.add(view);
        }
    }

    /**
     * An index outside 0..count-1 leaves every dot small and unselected; call after setCount,
     * since new dots have no size.
     */
    public void setSelected(int selectedIndex) {
        for (int j = 0; j < dots.size(); j++) {
            View view = dots.get(j);
            GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();

            if (j == selectedIndex) {
                gradientDrawable.setCornerRadius(SELECTED_RADIUS);
            } else {
                gradientDrawable.setCornerRadius(UNSELECTED_RADIUS);
            }

            if (j == selectedIndex) {
                gradientDrawable.setColor(ResUtils.getColor(R.color.hrwidget_dots_indicator_selected));
            } else {
                gradientDrawable.setColor(ResUtils.getColor(R.color.hrwidget_dots_indicator_unselected));
            }

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            int dotSize = UNSELECTED_SIZE;

            if (j == selectedIndex) {
                dotSize = SELECTED_SIZE;
            }

            layoutParams.height = dotSize;
            layoutParams.width = dotSize;
            // Needed because the params object was changed in place, not reassigned.
            view.requestLayout();
        }
    }
}
