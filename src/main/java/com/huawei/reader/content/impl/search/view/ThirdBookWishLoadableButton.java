/*
 * Wraps an HwButton and an HwProgressBar from an inflated layout so the button can show a loading
 * spinner. onLoading shows the bar and hides the text by making it transparent, saving the
 * original colors only once. onLoadComplete hides the bar and restores those colors. Click and
 * enabled state are forwarded to the inner button only.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

/**
 * 第三方图书求书button，可展示进度条
 */
public class ThirdBookWishLoadableButton extends FrameLayout {
    public HwButton button;
    public HwProgressBar progressBar;

    public ColorStateList originalTextColors;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ThirdBookWishLoadableButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public ThirdBookWishLoadableButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this frame, then binds the two children by id.
        LayoutInflater.from(context).inflate(R.layout.content_third_book_wish_loadable_button, this);
        button = findViewById(R.id.third_book_wish_hwButton);
        progressBar = findViewById(R.id.third_book_wish_hwProgressBar);
    }

    /**
     * 获得button，进行位置布局
     *
     * @return HwButton
     */
    public HwButton getButton() {
        return button;
    }

    public boolean isLoading() {
        // Loading state is read from the bar's visibility, not from a separate flag.
        return progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * 展示进度条
     */
    public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // Colors are saved only when none are held, so a second onLoading doesn't overwrite the
        // real colors with transparent.
        if (originalTextColors == null) {
            originalTextColors = button.getTextColors();
        }
        button.setTextColor(Color.TRANSPARENT);
    }

    /**
     * 进度条消失
     */
    public void onLoadComplete() {
        // INVISIBLE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        if (originalTextColors != null) {
            button.setTextColor(originalTextColors);
            // Cleared so the next onLoading captures the colors afresh.
            originalTextColors = null;
        }
    }

    /**
     * 设置button是否可以响应点击事件
     *
     * @param clickable clickable
     */
    @Override
    public void setClickable(boolean clickable) {
        // Only the inner button changes; super isn't called, so the frame's own clickable state is
        // left as it was.
        button.setClickable(clickable);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Enabled state is forwarded the same way, and the FrameLayout itself is not disabled.
        button.setEnabled(enable);
    }

    /**
     * 设置button文本
     *
     * @param resId resId
     */
    public void setButtonText(@StringRes int resId) {
        button.setText(resId);
    }
}
