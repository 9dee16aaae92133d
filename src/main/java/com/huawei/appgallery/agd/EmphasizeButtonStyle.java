/*
 * Fills the three state styles from the emphasized resource set. Activated uses the processing
 * layer drawable; normal and disabled share one colour and drawable, so they differ only in the
 * enabled flag. A null context leaves colour 0 and no drawable.
 */
package com.huawei.appgallery.agd;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class EmphasizeButtonStyle extends ButtonStyleConfig {
    public EmphasizeButtonStyle(Context context) {
        super(context);
        if (context == null) {
            return;
        }
        getNormal().setColor(ContextCompat.getColor(context, R.color.agd_foreground_inverse));
        getNormal().setDrawable(ContextCompat.getDrawable(context, R.drawable.agddownloadbutton_emphasize_normal));
        getActivated().setColor(ContextCompat.getColor(context, R.color.agd_text_color_primary));
        getActivated().setDrawable(ContextCompat.getDrawable(context,
                R.drawable.agddownloadbutton_emphasize_processing_layer));
        getDisabled().setColor(ContextCompat.getColor(context, R.color.agd_foreground_inverse));
        getDisabled().setDrawable(ContextCompat.getDrawable(context, R.drawable.agddownloadbutton_emphasize_normal));
    }
}
