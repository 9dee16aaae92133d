/*
 * Builds the three cells in code for phones, splitting the row evenly between the left cell and
 * the right column with a fixed gap between them.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.reader.content.impl.R;

import unnamed.ResourceUtils;

/**
 * 手机的三件套布局
 *
 */
public class ThreeLeavesLayout4Phone extends ThreeLeavesLayout {
    public ThreeLeavesLayout4Phone(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        setOrientation(HORIZONTAL);
        // Padding is set to zero explicitly, unlike the padded base layout.
        setPadding(0, 0, 0, 0);

        leftView = new LeaveView(context);
        leftView.setCoverAspectRatio(0.78f);
        addView(leftView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        int margin = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_ms);
        // A fixed-width gap. The two weight-1 children share what remains, so a 720 px row with a
        // 24 px gap gives each of them 348 px.
        addView(new View(context), new LinearLayout.LayoutParams(margin, 0));
        rightUpView = new LeaveView(context);
        rightUpView.setCoverAspectRatio(2.38f);
        rightDownView = new LeaveView(context);
        rightDownView.setCoverAspectRatio(2.38f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        layout.addView(rightUpView,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The weighted spacer fills the column's spare height, so the lower cell sits at the
        // bottom.
        layout.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        layout.addView(rightDownView,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(layout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
}
