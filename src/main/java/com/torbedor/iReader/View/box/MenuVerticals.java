/*
 * Builds a vertical menu with one Line_SlideText row per Aliquot, copying that item's text, icons,
 * color and background onto the row. A null list adds nothing, and each build appends rows without
 * removing earlier ones. The listener, padding space and drawable padding are read during build,
 * so they must be set before it and do not reach rows that already exist. Each row carries its
 * Aliquot as a tag, so a click handler can find the item behind the row.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

public class MenuVerticals extends ABSPluginView {

    public ListenerSlideText listener;
    public int paddingSpace;
    public int drawablePadding = 0;

    public MenuVerticals(Context context) {
        this(context, null);
    }

    public MenuVerticals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void build(ArrayList<Aliquot> aliquots, int gravity) {
        int size = aliquots == null ? 0 : aliquots.size();
        LinearLayout.LayoutParams lp;
        Line_SlideText line;
        Aliquot aliquot;
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < size; i++) {
            aliquot = aliquots.get(i);
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            line = new Line_SlideText(getContext());
            // Set before build because the row only applies this left padding inside build.
            line.setPadding(paddingSpace);
            // An empty value hides the row's value text, so the setValuePadding calls below change
            // nothing on these rows.
            line.build(aliquot.mContent, "");
            if (aliquot.mSrcRightDrawableId != 0) {
                line.setValuePadding(Util.dipToPixel(getContext(), 20));
                // The icon padding is only set when positive, so 0 keeps the row's inflated
                // padding.
                if (drawablePadding > 0) {
                    line.setIconPadding(drawablePadding);
                }
                line.setRightIcon(aliquot.mSrcRightDrawableId);
            }
            if (aliquot.mSrcLeftDrawableId != 0) {
                line.setValuePadding(Util.dipToPixel(getContext(), 20));
                if (drawablePadding > 0) {
                    line.setIconPadding(drawablePadding);
                }
                // This left icon replaces any left drawable set earlier on the subject.
                line.setIcon(aliquot.mSrcLeftDrawableId);
            }
            if (aliquot.mTextColor != 0) {
                line.setSubjectColor(aliquot.mTextColor);
            }
            line.setBoxTitleGravity(gravity);
            line.setListenerSlideText(listener);
            line.setTag(aliquot);
            // Set after build, so the item's background wins over the row's own background from
            // applyStyle.
            if (aliquot.mBackgroundId != 0) {
                line.setBackgroundResource(aliquot.mBackgroundId);
            }
            addView(line, lp);
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defaultStyle) {
        super.init(context, attrs, defaultStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
    }

    public void setListenerSlideText(ListenerSlideText listener) {
        this.listener = listener;
    }

    public void setPaddingSpace(int padding) {
        this.paddingSpace = padding;
    }
}
