/*
 * Builds the three cells in code for wide screens and centres the block between weighted empty
 * views.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 平板的三件套布局
 *
 */
public class ThreeLeavesLayout4Pad extends ThreeLeavesLayout {
    public ThreeLeavesLayout4Pad(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        // Unlike the base initViews, this version sets no padding.
        setOrientation(HORIZONTAL);

        // Horizontal weights are 1, 2, 2, 2 and 1 out of 8, for the spacer, left cell, gap, right
        // column and spacer. On an 800 px row that gives 100, 200, 200, 200 and 100 px.
        addView(new View(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        leftView = new LeaveView(context);
        leftView.setCoverAspectRatio(0.78f);
        addView(leftView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        addView(new View(context), new LinearLayout.LayoutParams(0, 0, 2));
        rightUpView = new LeaveView(context);
        rightUpView.setCoverAspectRatio(2.38f);
        rightDownView = new LeaveView(context);
        rightDownView.setCoverAspectRatio(2.38f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        layout.addView(rightUpView,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The weighted spacer takes the column's free height, which pushes the lower cell to the
        // bottom.
        layout.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        layout.addView(rightDownView,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(layout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
    }
}
