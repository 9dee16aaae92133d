/*
 * Wraps an HwButton and an HwProgressBar from an inflated layout so the button can show a loading
 * state. onLoading shows the progress bar and saves the label's colours before making the text
 * fully transparent. onLoadComplete hides the bar and restores the colours. The loading state is
 * read back from the progress bar's visibility, not from a separate flag.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.DeviceUtils;
import unnamed.ResUtils;

public class LoadableButton extends FrameLayout {
    public HwButton button;

    public HwProgressBar progressBar;

    public ColorStateList savedTextColors;

    public LoadableButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadableButton(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.hrwidget_loadable_button, this);

        button = (HwButton) findViewById(R.id.hwButton);

        progressBar = (HwProgressBar) findViewById(R.id.hwProgressBar);

        // On E-ink devices the button background becomes a solid black rounded rectangle.
        if (DeviceUtils.isEinkVersion()) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResUtils.getColor(context, R.color.black_pure));
            gradientDrawable.setCornerRadius(ResUtils.getDimensionPixelSize(context, R.dimen.reader_radius_l));
            button.setBackground(gradientDrawable);
        }
    }

    public boolean isLoading() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * 加载完成
     */
    public void onLoadComplete() {
        progressBar.setVisibility(View.INVISIBLE);

        // Null when no loading was started, so a lone completion leaves the current text colour
        // untouched.
        if (savedTextColors != null) {
            button.setTextColor(savedTextColors);
            savedTextColors = null;
        }
    }

    /**
     * 加载中
     */
    public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);

        // Calls should be paired: a second onLoading before completion saves the already
        // transparent colours.
        savedTextColors = button.getTextColors();

        // Colour 0 is fully transparent, so the text vanishes while its space is kept.
        button.setTextColor(0);
    }

    public void setButtonText(@StringRes int resId) {
        button.setText(resId);
    }

    public void setButtonText(CharSequence charSequence) {
        button.setText(charSequence);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }
}
