/*
 * An ImageView that insets its image by a 5 dp padding on every side and draws four edge shadow
 * bitmaps in that margin after the image is drawn. The bitmaps are fetched once through
 * VolleyLoader at construction, and drawShadow reuses one Rect as the target for each strip. On
 * detach, a DrawableCover content is told to detachFromWindow before the normal detach.
 */
package com.torbedor.iReader.ui.view.widget;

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
import com.torbedor.iReader.ui.view.DrawableCover;

public class ShadowImageView extends ImageView {
    public Bitmap leftShader;
    public Bitmap rightShader;
    public Bitmap topShader;
    public Bitmap bottomShader;
    public int shadowSize;
    public Rect bounds;

    public ShadowImageView(Context context) {
        super(context);
        init(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.leftShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_inner_shader_left);
        this.rightShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_inner_shader_right);
        this.topShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_inner_shader_top);
        this.bottomShader = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_inner_shader_bottom);
        this.bounds = new Rect();
        this.shadowSize = Util.dipToPixel(APP.getAppContext(), 5);
        // The padding equals the shadow size, so FIT_XY stretches the image into the inner area
        // and leaves a band for the strips.
        setPadding(this.shadowSize, this.shadowSize, this.shadowSize, this.shadowSize);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void drawShadow(Canvas canvas) {
        canvas.save();
        // Left and right strips span the full height, while top and bottom strips fit between
        // them; at width 100 and size 10 the top strip covers x 10 to 90, so corners are not drawn
        // twice.
        this.bounds.set(0, 0, this.shadowSize, getHeight());
        canvas.drawBitmap(this.leftShader, null, this.bounds, null);
        this.bounds.set(this.shadowSize, 0, getWidth() - this.shadowSize, this.shadowSize);
        canvas.drawBitmap(this.topShader, null, this.bounds, null);
        this.bounds.set(getWidth() - this.shadowSize, 0, getWidth(), getHeight());
        canvas.drawBitmap(this.rightShader, null, this.bounds, null);
        this.bounds.set(this.shadowSize, getHeight() - this.shadowSize, getWidth() - this.shadowSize, getHeight());
        canvas.drawBitmap(this.bottomShader, null, this.bounds, null);
        canvas.restore();
    }

    @Override
    public void onDetachedFromWindow() {
        // Any exception here is logged, so super.onDetachedFromWindow still runs.
        try {
            Drawable d = getDrawable();
            if (d instanceof DrawableCover) {
                DrawableCover dc = (DrawableCover) d;
                if (dc != null) {
                    dc.detachFromWindow();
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
        // Drawn after the image, so the strips sit on top of the padded border.
        drawShadow(canvas);
    }
}
