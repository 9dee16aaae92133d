/*
 * Gives all three states the same colour and one shared Drawable object, so they differ only in
 * the enabled flag, and any change to that drawable shows in every state. A null context leaves
 * them unset.
 */
package com.huawei.appgallery.agd;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class TextButtonStyle extends ButtonStyleConfig {
    public TextButtonStyle(Context context) {
        super(context);
        if (context == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.agddownloadbutton_text_bg);
        getNormal().setColor(ContextCompat.getColor(context, R.color.agd_primary_activated));
        getNormal().setDrawable(drawable);

        getActivated().setColor(ContextCompat.getColor(context, R.color.agd_primary_activated));
        getActivated().setDrawable(drawable);

        getDisabled().setColor(ContextCompat.getColor(context, R.color.agd_primary_activated));
        getDisabled().setDrawable(drawable);
    }
}
