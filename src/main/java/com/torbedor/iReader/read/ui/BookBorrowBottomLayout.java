/*
 * Bottom bar that shows a price line on the left and a fixed-size borrow button on the right,
 * built in code when the view is created. The button is a horizontal container holding the borrow
 * label and a small arrow image. onThemeChanged gives the bar and all children dark or light
 * backgrounds and text colors, once at the end of init and again on later theme callbacks.
 * setPrice fills the price line with a formatted string.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

public class BookBorrowBottomLayout extends RelativeLayout implements OnThemeChangedListener {
    public BookBorrowBottomLayout(Context context) {
        this(context, null);
    }

    public BookBorrowBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookBorrowBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LinearLayout borrowContainer;

    public TextView priceText;
    public TextView borrowText;
    public ImageView arrowImage;

    public void init(Context context) {
        priceText = new TextView(context);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Util.BigFontUtils.getFontSizeByScale(16, (float) 1.2));
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The price line is pinned to the left edge, centered vertically, with a 24 dp left
        // margin.
        priceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        priceParams.addRule(RelativeLayout.CENTER_VERTICAL);
        priceParams.leftMargin = Util.dipToPixel2(24);
        addView(priceText, priceParams);

        borrowContainer = new LinearLayout(context);
        borrowContainer.setOrientation(LinearLayout.HORIZONTAL);
        borrowContainer.setGravity(Gravity.CENTER);
        // The button area is fixed at 58 × 24 dp and pinned right with a 24 dp right margin, and
        // gravity CENTER keeps the label and arrow centered inside it.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(Util.dipToPixel2(58),
                Util.dipToPixel2(24));
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.RIGHT_OF, priceText.getId());
        buttonParams.leftMargin = Util.dipToPixel2(16);
        buttonParams.rightMargin = Util.dipToPixel2(24);


        borrowText = new TextView(context);
        borrowText.setText("借阅");
        borrowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        borrowContainer.addView(borrowText, textParams);

        arrowImage = new ImageView(context);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                Util.dipToPixel2(6), Util.dipToPixel2(11));
        // The 3 dp left margin set next still applies, because the same params object is passed to
        // addView.
        arrowImage.setLayoutParams(arrowParams);
        arrowParams.leftMargin = Util.dipToPixel2(3);
        borrowContainer.addView(arrowImage, arrowParams);

        addView(borrowContainer, buttonParams);
        // Runs after every child exists, so the first pass colors all parts.
        onThemeChanged(true);
    }


    @Override
    public void onThemeChanged(boolean isByUser) {
        // Dark styling is used if either the system dark mode or the plugin night flag is on.
        if (Util.isDarkMode() || PluginRely.getEnableNight()) {
            this.setBackgroundResource(R.drawable.bg_dark_borrow_bottom);
            if (arrowImage != null) {
                arrowImage.setBackgroundResource(R.drawable.bg_dark_borrow_bottom_arrows);
            }
            // Each child is null-checked, so a theme callback made before init finishes only
            // restyles the bar.
            if (borrowContainer != null) {
                borrowContainer.setBackgroundResource(R.drawable.bg_dark_button_borrow_bottom);
            }
            if (priceText != null) {
                priceText.setTextColor(getResources().getColor(R.color.color_ff999999));
            }
            if (borrowText != null) {
                borrowText.setTextColor(getResources().getColor(R.color.color_ff7C3A31));
            }
        } else {
            this.setBackgroundResource(R.drawable.bg_borrow_bottom);
            if (arrowImage != null) {
                arrowImage.setBackgroundResource(R.drawable.bg_borrow_bottom_arrows);
            }
            if (borrowContainer != null) {
                borrowContainer.setBackgroundResource(R.drawable.bg_bt_write);
            }
            if (priceText != null) {
                priceText.setTextColor(getResources().getColor(com.apm.applog.R.color.white));
            }
            if (borrowText != null) {
                borrowText.setTextColor(getResources().getColor(R.color.color_FFD06252));
            }
        }
    }

    /**
     * Example: price "1.99" and time "30" show "借阅本书，仅需1.99元/30天". The values are joined as given,
     * so a null argument appears as "null".
     */
    public void setPrice(String price, String time) {
        // Does nothing if init has not created the text view yet.
        if (priceText != null) {
            priceText.setText("借阅本书，仅需" + price + "元/" + time + "天");
        }
    }
}
