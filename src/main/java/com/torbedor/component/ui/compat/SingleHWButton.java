/*
 * A LinearLayout that builds one ButtonCompat in code from the single_btn_style attributes and
 * centres it. The button's width comes from its measured label width and the screen width. Text
 * and height come from the styled attributes and the side margin from dp_16, and on pads the
 * button fills the parent width instead. Theme changes, background and text colour are forwarded
 * to the inner button, and configuration changes are handed to HwPadHelper.buildSetNetBt.
 */
package com.torbedor.component.ui.compat;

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
import com.huawei.HWRely;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.ui.view.ButtonCompat;

public class SingleHWButton extends LinearLayout implements OnThemeChangedListener {


    /**
     * Created in initView by every constructor; it is public, so the forwarding methods below
     * still check it for null.
     */
    public ButtonCompat button;

    public SingleHWButton(Context context) {
        this(context, null);
    }

    public SingleHWButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleHWButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        button = new ButtonCompat(context);
        // Index 2 gives the label and index 1 the height in pixels; a missing height attribute
        // yields 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.single_btn_style);
        String text = a.getString(2);
        a.getColor(3, 0);
        a.getResourceId(0, 0);
        a.getDimension(4, 0);
        int height = (int) a.getDimension(1, 0);
        a.recycle();
        getResources().getDimension(com.huawei.hwireader.R.dimen.dp_8);
        int leftToScreen = (int) getResources().getDimension(com.huawei.hwireader.R.dimen.dp_16);
        int rightToScreen = (int) getResources().getDimension(com.huawei.hwireader.R.dimen.dp_16);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setType(ButtonCompat.ButtonType2.EMUI_BUTTON_K4);
        button.setHeight(height);

        HWRely.setHwChineseMediumFonts(button);

        String txtStr = button.getText().toString();
        TextPaint paint = button.getPaint();
        //默认充满宽
        int buttonWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // An empty label or a null paint leaves the width at MATCH_PARENT.
        if (!TextUtils.isEmpty(txtStr) && paint != null) {
            float txtWidth = paint.measureText(txtStr);
            int realForScreenWidth = DeviceInfor.DisplayWidth(getContext());
            // Width rule with margin m = dp_16 on each side: on a 1080 px screen with m = 48, a
            // 300 px label is under 540 - 96 = 444, so the button takes half the screen, 540. A
            // 600 px label is under 984, so it gets 600 + 96 = 696, and a 1000 px label is capped
            // at 984. Halving uses integer division.
            if (txtWidth < realForScreenWidth / 2 - leftToScreen - rightToScreen) {
                buttonWidth = realForScreenWidth / 2;
            } else if (txtWidth < (realForScreenWidth - rightToScreen - leftToScreen)) {
                buttonWidth = (int) txtWidth + rightToScreen + leftToScreen;
            } else {
                buttonWidth = realForScreenWidth - rightToScreen - leftToScreen;
            }

        }
        LinearLayout.LayoutParams buttonParams = null;
        // On a pad the container gets full width and wrap-content height, and the button fills it
        // regardless of the computed width.
        if (HwPadHelper.IS_PAD) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            buttonParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            buttonParams = new LayoutParams(buttonWidth, height);
        }
        buttonParams.gravity = Gravity.CENTER;

        addView(button, buttonParams);
    }


    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the superclass handles the change, this layout is passed to
        // HwPadHelper.buildSetNetBt.
        HwPadHelper.buildSetNetBt(SingleHWButton.this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {
        // Forwards the dark-mode flag to the inner button.
        if (button != null) {
            button.onThemeChanged(isDarkMode);
        }
    }

    public void setHWButtonBackground(Drawable drawable) {
        if (button != null) {
            button.setBackgroundDrawable(drawable);
        }
    }

    public void setTextColor(int color) {
        if (button != null) {
            button.setTextColor(color);
        }
    }
}
