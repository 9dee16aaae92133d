/*
 * ImageView for covers that loads shadow bitmaps from the shared loader and reserves shadowHeight
 * (6 dp) of bottom padding. The image is scaled FIT_XY into the padded area, and after the normal
 * draw the bottom shadow is stretched across the reserved strip. On detach, a DrawableCover
 * drawable is told it left the window before the framework detach runs.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class ShadowImageView extends ImageView {
    public Rect bottomRect;
    public Bitmap bottomShadow;
    public Bitmap leftShadow;
    public int padding;
    public Bitmap rightShadow;
    public int shadowHeight;
    public Bitmap topShadow;

    public ShadowImageView(Context context) {
        super(context);
        initShadows(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadows(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadows(context);
    }

    private void initShadows(Context context) {
        this.leftShadow = VolleyLoader.getInstance().get(context, (int) R.drawable.bookshelf_shader_left);
        this.rightShadow = VolleyLoader.getInstance().get(context, (int) R.drawable.bookshelf_shader_right);
        this.topShadow = VolleyLoader.getInstance().get(context, (int) R.drawable.bookshelf_shader_top);
        this.bottomShadow = VolleyLoader.getInstance().get(context, (int) R.drawable.bookshelf_shader_bottom);
        this.shadowHeight = Util.dipToPixel(APP.getAppContext(), 6);
        // padding is never assigned before this point, so the left, top and right padding are 0
        // and only the bottom is reserved.
        int i = this.padding;
        setPadding(i, i, i, this.shadowHeight);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.bottomRect = new Rect();
    }

    public void drawBottomShadow(Canvas canvas) {
        // Covers the last shadowHeight pixels across the full width, e.g. height 300 with an 18 px
        // shadow gives rows 282 to 300; a null source rect stretches the whole bitmap.
        this.bottomRect.set(0, getHeight() - this.shadowHeight, getWidth(), getHeight());
        canvas.drawBitmap(this.bottomShadow, (Rect) null, this.bottomRect, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // Exceptions are logged so super.onDetachedFromWindow still runs.
        try {
            Drawable drawable = getDrawable();
            if (drawable instanceof DrawableCover) {
                DrawableCover cover = (DrawableCover) drawable;
                if (cover != null) {
                    cover.detachFromWindow();
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image so the shadow paints over the padded strip.
        drawBottomShadow(canvas);
    }
}
