/*
 * Shows an image whose foreground and background resources are swapped for drawables from the
 * app's current theme when a non-default reader skin is active. It falls back to the plain
 * resources when the theme has no drawable or the lookup throws. The constructors read both
 * resource ids from styled attributes and pass them through the overridden setters. Those setters
 * remember each nonzero id, so setTheme can reapply both after a skin change.
 */
package com.torbedor.iReader.thirdplatform.barcode.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;

public class ImageView_EX_TH extends ImageView {
    /**
     * Last nonzero image resource id given to setImageResource; it stays 0 until one is set.
     */
    public int imageResId;
    public int backgroundResId;

    public ImageView_EX_TH(Context context) {
        super(context);
        applyAttributes(context, null);

    }

    public ImageView_EX_TH(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ImageView_EX_TH(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * A field is overwritten only when its index is present, so with null attrs both ids stay 0
     * and both setters return early.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.themeBackGround);
        if (a.hasValue(3)) {
            backgroundResId = a.getResourceId(3, 0);
        }
        if (a.hasValue(2)) {
            imageResId = a.getResourceId(2, 0);
        }
        a.recycle();
        // The setters store the ids themselves and skip 0, so an absent attribute leaves the
        // inherited image or background untouched.
        setImageResource(imageResId);
        setBackgroundResource(backgroundResId);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // An id of 0 means no resource, so the stored id and the current background are both kept.
        if (resid == 0)
            return;
        backgroundResId = resid;
        try {
            // Any exception from the skin check or theme lookup is swallowed, and the plain
            // resource is used below.
            if (!APP.mITheme.isCurrDefaultSkin(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin)) {
                Drawable drawable = APP.mITheme.theme(resid);
                if (drawable != null) {
                    super.setBackgroundDrawable(drawable);
                    return;
                }
            }
        } catch (Exception e) {
        }

        super.setBackgroundResource(resid);

    }

    @Override
    public void setImageResource(int resid) {
        if (resid == 0)
            return;
        imageResId = resid;
        try {
            if (!APP.mITheme.isCurrDefaultSkin(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin)) {
                Drawable drawable = APP.mITheme.theme(resid);
                if (drawable != null) {
                    super.setImageDrawable(drawable);
                    return;
                }
            }
        } catch (Exception e) {
        }
        super.setImageResource(resid);
    }

    /**
     * Call this after the skin changes to resolve both stored ids against the current theme again;
     * an id still at 0 is skipped.
     */
    public void setTheme() {
        setBackgroundResource(backgroundResId);
        setImageResource(imageResId);
    }

}
