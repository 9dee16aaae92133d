/*
 * Builds the phone variant of the three-book group in code, on a rounded card background whose
 * color, corner radius and inner padding come from CardStyleUtils. The left cover and the right
 * column each have weight 1, so they split the width left after padding and a fixed gap equally.
 * In the right column, the upper cover sits at the top and a weighted spacer pushes the lower
 * cover to the bottom of the row.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.reader.listen.R;

import unnamed.CardStyleUtils;
import unnamed.ResUtils;

/**
 * 手机样式的ThreeLeavesLayout，带卡片背景
 *
 */
public class ThreeLeavesLayout4Phone extends ThreeLeavesLayout {

    public ThreeLeavesLayout4Phone(Context context) {
        super(context);
    }

    @Override
    public void initLayout(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // The same card padding on all four sides replaces the edge and top/bottom paddings the
        // base layout would apply.
        int padding = CardStyleUtils.getCardPadding();
        setPadding(padding, padding, padding, padding);
        GradientDrawable linearTag = new GradientDrawable();
        linearTag.setColor(CardStyleUtils.getBgColor());
        linearTag.setCornerRadius(CardStyleUtils.getCornerRadii());
        setBackground(linearTag);

        leftView = new LeaveView(context);
        leftView.setCoverAspectRatio(0.78F);
        leftView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l));

        addView(leftView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        View view = new View(context);
        // A zero-height view whose width comes from the dimension resource, serving only as the
        // gap between the left cover and the right column.
        addView(view, new LayoutParams(ResUtils.getDimensionPixelSize(R.dimen.content_three_leave_left_margin_end), 0));

        rightUpView = new LeaveView(context);
        rightUpView.setCoverAspectRatio(2.38F);
        rightUpView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_m));
        rightDownView = new LeaveView(context);
        rightDownView.setCoverAspectRatio(2.38F);
        rightDownView.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_m));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(rightUpView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view4 = new View(context);
        linearLayout.addView(view4, new LinearLayout.LayoutParams(0, 0, 1f));

        linearLayout.addView(rightDownView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(linearLayout,new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }
}
