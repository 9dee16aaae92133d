/*
 * Fills the three state styles from colour and drawable resources. Normal and disabled get the
 * same pair, so they differ only in the enabled flag the parent sets. With a null context the
 * styles keep colour 0 and no drawable.
 */
package com.huawei.appgallery.agd;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class DefaultButtonStyle extends ButtonStyleConfig {
    public DefaultButtonStyle(Context context) {
        super(context);
        if (context == null) {
            return;
        }
        getNormal().setColor(ContextCompat.getColor(context, R.color.agd_primary_activated));
        getNormal().setDrawable(ContextCompat.getDrawable(context, R.drawable.hwbutton_default_small_emui));
        getActivated().setColor(ContextCompat.getColor(context, R.color.agd_text_color_primary));
        getActivated().setDrawable(ContextCompat.getDrawable(context,
                R.drawable.hwprogressbutton_progressbar_normal_layer));
        getDisabled().setColor(ContextCompat.getColor(context, R.color.agd_primary_activated));
        getDisabled().setDrawable(ContextCompat.getDrawable(context, R.drawable.hwbutton_default_small_emui));
    }
}
