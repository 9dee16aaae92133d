package com.torbedor.iReader.ui.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The account row of the "Me" page: "账户", the balance text (e.g. "120阅饼/5代金券") and an
 * action button (e.g. "充值"). A tap on the row goes to the row's own click listener; the button
 * has its own (setAttr).
 */
public class AccountLineView extends LinearLayout {

    public static final String TITLE = "账户";

    public TextView mTitleView;
    public TextView mValueView;
    public TextView mButtonView;

    public AccountLineView(Context context) {
        this(context, null);
    }

    public AccountLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Util.dipToPixel(context, 16);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(Util.dipToPixel(context, 56));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setText(TITLE);
        HWRely.setHwChineseMediumFonts(mTitleView);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mValueView = new TextView(context);
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mValueView.setSingleLine(true);
        mValueView.setEllipsize(TextUtils.TruncateAt.END);
        mValueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams valueLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        valueLp.leftMargin = pad;
        valueLp.rightMargin = Util.dipToPixel(context, 8);
        addView(mValueView, valueLp);

        mButtonView = new TextView(context);
        mButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mButtonView.setGravity(Gravity.CENTER);
        int bpad = Util.dipToPixel(context, 12);
        mButtonView.setPadding(bpad, Util.dipToPixel(context, 4), bpad, Util.dipToPixel(context, 4));
        mButtonView.setVisibility(GONE);
        addView(mButtonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        onThemeChanged(true);
    }

    /**
     * @param value          balance text ("" hides it)
     * @param buttonText     button label (empty hides the button)
     * @param buttonListener the button's click listener
     */
    public void setAttr(String value, String buttonText, OnClickListener buttonListener) {
        mValueView.setText(value == null ? "" : value);
        if (TextUtils.isEmpty(buttonText)) {
            mButtonView.setVisibility(GONE);
            mButtonView.setOnClickListener(null);
        } else {
            mButtonView.setText(buttonText);
            mButtonView.setVisibility(VISIBLE);
            mButtonView.setOnClickListener(buttonListener);
        }
    }

    public void onThemeChanged(boolean changed) {
        mTitleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        mValueView.setTextColor(Util.getColor(R.color.color_common_text_tertiary));
        mButtonView.setTextColor(Util.getColor(R.color.color_common_text_accent));
    }
}
