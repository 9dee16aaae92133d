/*
 * Gives a relative layout a background resource resolved through the app theme. Under the default
 * skin, or with no id, it uses the raw resource. Otherwise it uses the themed drawable, with the
 * raw resource as fallback when the theme returns null. The id comes from styled attributes at
 * construction and can be replaced later; every change reapplies the background at once.
 */
package com.torbedor.iReader.thirdplatform.barcode.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;

public class ThemeRelativeLayout extends RelativeLayout {

    public int backgroundResId;

    public ThemeRelativeLayout(Context context) {
        this(context, null);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.themeBackGround,
                        defStyle, 0);
        // The id is read unconditionally, so a missing attribute sets it to 0. With 0, setTheme
        // removes the background.
        backgroundResId = a.getResourceId(3, 0);
        setTheme();
        a.recycle();
    }


    /**
     * Stores the id and reapplies the background immediately; passing 0 leaves the layout with no
     * background.
     */
    public void setBackgroundResourceId(int resId) {
        backgroundResId = resId;
        setTheme();
    }

    public void setTheme() {
        try {
            // The existing drawable is cleared before the raw resource is set. With id 0 the
            // framework call removes the background entirely.
            if ((APP.mITheme.isCurrDefaultSkin(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin) || backgroundResId == 0)) {
                setBackgroundDrawable(null);
                super.setBackgroundResource(backgroundResId);
            } else {
                Drawable drawable = APP.mITheme.theme(backgroundResId);
                if (drawable == null) {
                    super.setBackgroundResource(backgroundResId);
                } else {
                    super.setBackgroundDrawable(drawable);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged with the id. No fallback background is applied here.
            LOG.E("LOG", "theme RelativeLayout error:" + backgroundResId);
        }
    }

}
