/*
 * Builds the tablet variant of the three-book group in code instead of inflating XML, with no
 * padding or card background. The horizontal weights are 1 blank, 2 left cover, 2 gap, 2 right
 * column and 1 blank, 8 in total. On an 800 px wide layout, the left cover and the right column
 * get 200 px each, with 200 px between them and 100 px at each edge. Inside the right column, a
 * weighted spacer pushes the lower cover to the bottom while the upper one stays at the top.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;

/**
 * 平板样式的ThreeLeavesLayout
 *
 */
public class ThreeLeavesLayout4Pad extends ThreeLeavesLayout {

    public ThreeLeavesLayout4Pad(Context context) {
        super(context);
    }

    @Override
    public void initLayout(Context context) {
        // Replaces the base initLayout entirely, so the shared top and bottom paddings are never
        // set here.
        setOrientation(LinearLayout.HORIZONTAL);
        View leadingBlank = new View(context);
        addView(leadingBlank, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        leftView = new LeaveView(context);
        leftView.setCoverAspectRatio(0.78F);
        leftView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l));
        addView(leftView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));

        View gapView = new View(context);
        addView(gapView, new LayoutParams(0, 0, 2f));

        rightUpView = new LeaveView(context);
        rightUpView.setCoverAspectRatio(2.38F);
        rightUpView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_m));
        rightDownView = new LeaveView(context);
        rightDownView.setCoverAspectRatio(2.38F);
        rightDownView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_m));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(rightUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View spacer = new View(context);
        linearLayout.addView(spacer, new LinearLayout.LayoutParams(0, 0, 1f));

        linearLayout.addView(rightDownView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(linearLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));

        View trailingBlank = new View(context);
        addView(trailingBlank, new LayoutParams(0, 0, 1f));
    }
}
