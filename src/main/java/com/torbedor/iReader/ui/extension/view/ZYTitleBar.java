package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * A simple title bar of dialogs and older pages: an icon button at the left (usually "back",
 * setIcon / setIconOnClickListener) and the title text.
 */
public class ZYTitleBar extends LinearLayout {

    public ImageView mIconView;
    public TextView mTitleView;

    public ZYTitleBar(Context context) {
        this(context, null);
    }

    public ZYTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(Util.dipToPixel(context, 56));
        mIconView = new ImageView(context);
        int size = Util.dipToPixel(context, 48);
        int pad = Util.dipToPixel(context, 12);
        mIconView.setPadding(pad, pad, pad, pad);
        mIconView.setVisibility(GONE);
        addView(mIconView, new LayoutParams(size, size));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        HWRely.setHwChineseMediumFonts(mTitleView);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = Util.dipToPixel(context, 8);
        lp.rightMargin = Util.dipToPixel(context, 16);
        addView(mTitleView, lp);
    }

    public void setIcon(int resId) {
        if (resId == 0) {
            mIconView.setVisibility(GONE);
            return;
        }
        mIconView.setImageResource(resId);
        mIconView.setVisibility(VISIBLE);
    }

    public void setIconOnClickListener(OnClickListener listener) {
        mIconView.setOnClickListener(listener);
    }

    public void setTitleText(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleText(CharSequence title) {
        mTitleView.setText(title);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public ImageView getIconView() {
        return mIconView;
    }
}
