/*
 * A LinearLayout that wraps one centered ButtonCompat whose text, text color, background resource,
 * size and height come from the single_btn_style attributes. The button's width is set once during
 * construction from the measured text and the display width, unless ScreenLayoutHelper.isFullWidth
 * forces full width. Text color, background and theme changes are forwarded to the inner button,
 * and configuration changes are passed to ScreenLayoutHelper.adjustLayout.
 */
package com.huawei.ui.compat;

import layout.ScreenLayoutHelper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.ui.view.ButtonCompat;

public class SingleHWButton extends LinearLayout implements OnThemeChangedListener {

    /**
     * Created in init, which every constructor reaches, so it is set once construction finishes.
     */
    private ButtonCompat mHWButton;


    public SingleHWButton(Context context) {
        this(context, null);
    }

    public SingleHWButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleHWButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mHWButton = new ButtonCompat(context);
        // Each attribute falls back to 0 when absent, so a missing height gives a zero-height
        // button.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.single_btn_style);
        String btnName = typedArray.getString(R.styleable.single_btn_style_btn_Txt);
        int btnTxtColor = typedArray.getColor(R.styleable.single_btn_style_btn_txtColor, 0);
        int bkgResId = typedArray.getResourceId(R.styleable.single_btn_style_btn_bkgResId, 0);
        float btnTxtSp = typedArray.getDimension(R.styleable.single_btn_style_btn_txtSize, 0);
        int btnHeight = (int) typedArray.getDimension(R.styleable.single_btn_style_btn_height, 0);
        typedArray.recycle();

        float txtSize = getResources().getDimension(com.huawei.hwireader.R.dimen.dp_8);
        int txtPadding = (int) getResources().getDimension(com.huawei.hwireader.R.dimen.dp_16);
        // The text must be set before the width calculation below, because that reads it back
        // through getText and measures it with the button's paint.
        mHWButton.setText(btnName);
        mHWButton.setGravity(Gravity.CENTER);
        mHWButton.setType(ButtonCompat.ButtonType.EMUI_BUTTON_K4);
        mHWButton.setHeight(btnHeight);

        // Stays MATCH_PARENT when the text is empty or no paint is available.
        int btnWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        CharSequence btnText = mHWButton.getText();
        TextPaint textPaint = mHWButton.getPaint();
        // 文字较短时占半屏宽，否则按文字宽度加左右边距，最多占满屏宽减边距
        if(!TextUtils.isEmpty(btnText) && textPaint != null) {
            float textWidth = textPaint.measureText(btnText.toString());
            int screenWidth = DeviceInfor.DisplayWidth(getContext());
            // For example, with a 1080 px screen and 48 px padding the threshold is 540 - 96 =
            // 444. Text 300 px wide gets 540, text 600 px wide gets 600 + 96 = 696, and text 1000
            // px wide is capped at 1080 - 96 = 984.
            if(textWidth < (screenWidth / 2 - txtPadding * 2)) {
                btnWidth = screenWidth / 2;
            } else {
                btnWidth = screenWidth - txtPadding * 2;
                if(textWidth < btnWidth) {
                    btnWidth = (int) textWidth + txtPadding * 2;
                }
            }
        }
        // The full-width flag overrides the measured width and also replaces this layout's own
        // params with MATCH_PARENT by WRAP_CONTENT.
        if (ScreenLayoutHelper.isFullWidth) {
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            btnWidth = ViewGroup.LayoutParams.MATCH_PARENT;

        }
        LayoutParams buttonGroupLayoutParamsButton1 = new LayoutParams(btnWidth, btnHeight);
        buttonGroupLayoutParamsButton1.gravity = Gravity.CENTER;
        addView(mHWButton, buttonGroupLayoutParamsButton1);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width computed in init is not recomputed here, and any relayout after rotation or
        // resizing is left to ScreenLayoutHelper.
        ScreenLayoutHelper.adjustLayout(this);
    }

    public void setTextColor(int textColor) {
        if (mHWButton != null) {
            mHWButton.setTextColor(textColor);
        }
    }

    public void setHWButtonBackground(Drawable background) {
        if (mHWButton != null) {
            mHWButton.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onThemeChanged(boolean isChangeTheme) {
        if (mHWButton != null) {
            mHWButton.onThemeChanged(isChangeTheme);
        }
    }

}
