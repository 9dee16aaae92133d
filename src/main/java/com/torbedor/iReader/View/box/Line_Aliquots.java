package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.torbedor.iReader.tools.Util;

import unnamed.AliquotListener;

/**
 * One row of MenuVerticals_IMG: an optional icon (Aliquot.mSrcLeftDrawableId) and the text of
 * one Aliquot. A click reports the row and its Aliquot to the AliquotListener.
 */
public class Line_Aliquots extends LinearLayout {

    public TextView textView;
    public Aliquot aliquot;
    public AliquotListener listener;
    /** space between icon and text, in px; 8dp by default */
    public int space;

    public Line_Aliquots(Context context) {
        this(context, null);
    }

    public Line_Aliquots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        space = Util.dipToPixel(context, 8);
        textView = new TextView(context);
        textView.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(textView, lp);
        int pad = Util.dipToPixel(context, 12);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && aliquot != null) {
                    listener.onAliquot(Line_Aliquots.this, aliquot);
                }
            }
        });
    }

    public void setSpace(int space) {
        this.space = space;
        textView.setCompoundDrawablePadding(space);
    }

    public void setListenerAliquot(AliquotListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the Aliquot: its text, its background, its colour and size when set, and its left
     * icon when showIcon is true.
     */
    public void build(Aliquot aliquot, boolean showIcon, int gravity) {
        this.aliquot = aliquot;
        setTag(aliquot);
        if (aliquot == null) {
            textView.setText("");
            return;
        }
        textView.setText(aliquot.mContent);
        HWRely.setHwChineseMediumFonts(textView);
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        if (aliquot.mBackgroundId != 0) {
            setBackgroundResource(aliquot.mBackgroundId);
        }
        if (aliquot.mTextColor != 0) {
            textView.setTextColor(aliquot.mTextColor);
        }
        if (aliquot.mTextSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aliquot.mTextSize);
        }
        textView.setCompoundDrawablePadding(space);
        if (showIcon && aliquot.mSrcLeftDrawableId != 0) {
            Drawable d = getResources().getDrawable(aliquot.mSrcLeftDrawableId);
            if (d != null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            textView.setCompoundDrawables(d, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
