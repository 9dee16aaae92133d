package com.torbedor.widget.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows an AnimDrawable (as its background or image) and frees it on destroy.
 */
public class AnimImageView extends ImageView {

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops and frees the animations shown; the view shows nothing afterwards. */
    public void destroy() {
        Drawable background = getBackground();
        Drawable image = getDrawable();
        setBackground(null);
        setImageDrawable(null);
        if (background instanceof AnimDrawable) {
            ((AnimDrawable) background).recycle();
        }
        if (image instanceof AnimDrawable) {
            ((AnimDrawable) image).recycle();
        }
    }
}
