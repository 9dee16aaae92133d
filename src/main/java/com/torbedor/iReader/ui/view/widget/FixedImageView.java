package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose size doesn't follow its drawable: changing the image doesn't ask for a new
 * layout.
 */
public class FixedImageView extends ImageView {
    private boolean mSettingImage;

    public FixedImageView(Context context) {
        super(context);
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        mSettingImage = true;
        super.setImageDrawable(drawable);
        mSettingImage = false;
    }

    @Override
    public void requestLayout() {
        if (!mSettingImage) {
            super.requestLayout();
        }
    }
}
