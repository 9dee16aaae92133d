/*
 * Builds a membership bar entirely in code and exposes its text views to callers. A logo image is
 * pinned to the right edge, and a button with a right arrow sits right-aligned and vertically
 * centered. A two-line text column fills the space to the left of the button. showVipLayoutType
 * switches the button background, button text color, arrow icon and title color between two
 * styles. The bar height from getVipLayoutHeight is recomputed on every call, so getRealHeight
 * reflects the screen state at call time.
 */
package com.torbedor.iReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.tools.Util;

import unnamed.ScreenUtil;

public class ReadVipBottomLayout extends RelativeLayout {
    public TextView button;
    public int arrowPadding;
    public ImageView logoView;
    public TextView subtitleView;
    public TextView titleView;

    public int getRealHeight() {
        return getVipLayoutHeight();
    }

    public ReadVipBottomLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public ReadVipBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ReadVipBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        setBackgroundResource(R.drawable.bg_vip_fee_layout);
        int logoHeight = getVipLayoutHeight();
        // Keeps the logo at a 592:360 width-to-height ratio, e.g. a 360 px height gives a 592 px
        // width.
        int logoWidth = (int) (logoHeight * 592.0f / 360.0f);
        int arrowMarginLeft = Util.dipToPixel(context, 3);
        Util.dipToPixel(context, 4);
        int subtitleMarginTop = Util.dipToPixel(context, 6);
        int btnPaddingTB = Util.dipToPixel(context, 9.5f);
        int btnMarginRight = Util.dipToPixel(context, 24);
        this.arrowPadding = arrowMarginLeft;
        this.logoView = new ImageView(context);
        this.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.logoView.setImageResource(R.drawable.img_read_browser_bottom_logo);
        // Full parent height; rule 11 aligns it to the parent's right edge.
        LayoutParams logpLp = new LayoutParams(logoWidth, -1);
        logpLp.addRule(11);
        logpLp.rightMargin = Util.dipToPixel(context, 26.75f);
        addView(this.logoView, logpLp);
        // The button dims to 0.7 alpha while pressed and returns to full opacity on release.
        this.button = new TextView(context) {
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                setAlpha(pressed ? 0.7f : 1.0f);
            }
        };
        this.button.getPaint().setFakeBoldText(true);
        this.button.setGravity(17);
        // The id is needed so the text column can be placed left of the button with rule 0.
        this.button.setId(R.id.id_vip_fee_bottom_btn);
        this.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_vip_fee_btn));
        // Applies 9.5 dp left and right and 6 dp top and bottom.
        this.button.setPadding(btnPaddingTB, subtitleMarginTop, btnPaddingTB, subtitleMarginTop);
        this.button.setTextColor(context.getResources().getColor(R.color.color_FF_52422B));
        // Unit 2 is scaled pixels, so the text follows the user's font size setting.
        this.button.setTextSize(2, 12.0f);
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_vip_fee_btn_arrow_right);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.button.setCompoundDrawablePadding(this.arrowPadding);
        this.button.setCompoundDrawables(null, null, drawable, null);
        LayoutParams btnLp = new LayoutParams(-2, -2);
        btnLp.rightMargin = btnMarginRight;
        btnLp.addRule(11);
        // Rule 11 aligns the button right and rule 15 centers it vertically; its 24 dp right
        // margin places it inside the logo area.
        btnLp.addRule(15);
        addView(this.button, btnLp);
        this.button.setText((int) R.string.vip_fee_btn);
        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(1);
        // Match-parent width is bounded by the left-of-button rule and 24 dp margins on each side.
        LayoutParams contentLp = new LayoutParams(-1, -2);
        contentLp.addRule(15);
        contentLp.leftMargin = btnMarginRight;
        contentLp.rightMargin = btnMarginRight;
        contentLp.addRule(0, this.button.getId());
        addView(textContainer, contentLp);
        this.titleView = new TextView(context);
        this.titleView.setTextSize(2, 17.0f);
        // Title and subtitle each stay on one line and end with an ellipsis when too long.
        this.titleView.setLines(1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title starts in the same color showVipLayoutType(true) sets; calling it with false
        // switches to a different title color.
        this.titleView.setTextColor(context.getResources().getColor(R.color.color_FFBAB3));
        textContainer.addView(this.titleView, new LinearLayout.LayoutParams(-1, -2));
        this.subtitleView = new TextView(context);
        this.subtitleView.setTextSize(2, 12.0f);
        this.subtitleView.setTextColor(context.getResources().getColor(R.color.color_CC_FFFFFF));
        this.subtitleView.setLines(1);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(-1, -2);
        subLp.topMargin = subtitleMarginTop;
        textContainer.addView(this.subtitleView, subLp);
    }

    public void onConfigurationChanged() {
    }

    public void showVipLayoutType(boolean isSvip) {
        // Nothing changes when the button is null.
        TextView textView = this.button;
        if (textView != null) {
            if (isSvip) {
                textView.setBackground(getResources().getDrawable(R.drawable.bg_svip_fee_btn));
                this.button.setTextColor(getContext().getResources().getColor(R.color.color_common_E6000000));
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_s_vip_arrow_right);
                // Compound drawables need explicit bounds; without setBounds the arrow would have
                // an empty rect.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                this.titleView.setTextColor(getContext().getResources().getColor(R.color.color_FFBAB3));
                this.button.setCompoundDrawablePadding(this.arrowPadding);
                this.button.setCompoundDrawables(null, null, drawable, null);
                return;
            }
            textView.setBackground(getResources().getDrawable(R.drawable.bg_vip_fee_btn));
            this.button.setTextColor(getContext().getResources().getColor(R.color.color_FF_52422B));
            Drawable drawable2 = getContext().getResources().getDrawable(R.drawable.icon_vip_fee_btn_arrow_right);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            this.titleView.setTextColor(getContext().getResources().getColor(R.color.color_F4CB8D));
            this.button.setCompoundDrawablePadding(this.arrowPadding);
            this.button.setCompoundDrawables(null, null, drawable2, null);
        }
    }

    private int getVipLayoutHeight() {
        int height = Util.dipToPixel(getContext(), 80);
        // Uses 56 dp on folded screens, on Huawei pads in landscape, or when the hosting activity
        // is in free-form mode, and 80 dp otherwise.
        if (ScreenUtil.isFoldedScreen() || ((HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && HwPadHelper.isLand()) || ((getContext() instanceof Activity) && ScreenUtil.freeFormMode((Activity) getContext())))) {
            return Util.dipToPixel(getContext(), 56);
        }
        return height;
    }
}
