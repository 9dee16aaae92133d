/*
 * A TypefaceSpan that, for both drawing and measuring, swaps the paint's typeface for one created
 * from the span's family. It imitates any bold or italic the old typeface had but the new one
 * lacks. applyTypeface is public and static and takes any Paint.
 */
package com.torbedor.component.ui.compat;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceSpanCompat extends TypefaceSpan {
    public TypefaceSpanCompat(String family) {
        super(family);
    }

    public TypefaceSpanCompat(Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyTypeface(tp, getFamily());
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, getFamily());
    }

    public static void applyTypeface(Paint paint, String family) {
        // A paint with no typeface is treated as style 0, so nothing is imitated.
        Typeface originalTypeface = paint.getTypeface();
        int oldStyle;
        if (originalTypeface == null) {
            oldStyle = 0;
        } else {
            oldStyle = originalTypeface.getStyle();
        }
        Typeface tf = Typeface.create(family, Typeface.NORMAL);
        // Keeps the style bits the old face had and the new one lacks: old BOLD_ITALIC (3) against
        // a NORMAL new face (0) gives 3, so both fake bold and a -0.25 skew are set.
        int oldapply = oldStyle & ~tf.getStyle();
        if ((oldapply & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((oldapply & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
