/*
 * Builds a centered horizontal loading bar in code: a fixed-size, non-flickering progress spinner
 * followed by a "loading" label on a rounded background, with every size and color taken from app
 * resources.
 */
package com.huawei.reader.common.turnpage;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.DimenUtils;
import unnamed.ResUtils;

public class BottomLoadingView extends LinearLayout {
    public BottomLoadingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.reader_common_loading_bottom_bg);
        // Minimum height rather than a fixed height, so larger text can still grow the bar.
        setMinimumHeight(ResUtils.getDimensionPixelSize(context, R.dimen.reader_common_bottom_loading_height));
        setGravity(Gravity.CENTER);

        TextView textView = new TextView(context);
        TxtBreakHyphenationUtils.setTxtOperPopup(textView);
        textView.setText(R.string.loading_text);
        textView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b12_body2));
        textView.setTextColor(ResUtils.getColor(context, R.color.black_90_opacity));

        HwProgressBar progressBar = new HwProgressBar(context);
        progressBar.setFlickerEnable(false);
        progressBar.setProgressTintList(ResUtils.getColorStateList(context, R.color.black_pure));

        int progressSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_common_bottom_loading_icon_size);
        // Square spinner: the same icon-size dimension is used for both width and height.
        LayoutParams progressParams = new LayoutParams(progressSize, progressSize);
        progressParams.setMarginEnd(ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_ms));
        progressBar.setLayoutParams(progressParams);

        // Added spinner first, so its end margin is the gap between spinner and label.
        addView(progressBar);
        addView(textView);
    }
}
