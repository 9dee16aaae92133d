/*
 * Colors the title text from the app theme. It uses the public_title color on construction and
 * through setTheme or the no-argument setTextColor, and any given color resource through setColor.
 */
package com.torbedor.iReader.thirdplatform.barcode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.AbsTheme;

public class TitleTextView extends TextView {

    /**
     * Unlike the attribute constructors, this one does not apply the theme color.
     */
    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTheme();
    }


    public void setColor(int resId) {
        AbsTheme theme = APP.mITheme;
        // Before a theme exists, the text color is left as it is.
        if (theme != null) {
            super.setTextColor(theme.loadColor(resId));
        }
    }

    public void setTextColor() {
        AbsTheme theme = APP.mITheme;
        if (theme != null) {
            super.setTextColor(theme.loadColor(R.color.public_title));
        }
    }

    public void setTheme() {
        AbsTheme theme = APP.mITheme;
        if (theme != null) {
            super.setTextColor(theme.loadColor(R.color.public_title));
        }
    }
}
