/*
 * Exposes cover-setting methods whose bodies are empty, so calling any of them changes nothing on
 * this View. The one-argument setImageBitmap only forwards to the two-argument form with listMode
 * false.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CoverView extends View {

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCoverDefault() {

    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    public void setImageBitmap(Bitmap bitmap, boolean listMode) {

    }

    public void setImageDefault(BitmapDrawable drawable) {

    }

    public void setImageDefault(Bitmap bitmap) {

    }

    public void resetCover() {

    }
}
