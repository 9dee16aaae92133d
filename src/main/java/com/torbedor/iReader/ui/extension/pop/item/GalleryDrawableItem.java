/*
 * Image view that paints a fill drawable and an optional cover drawable over the whole clip area,
 * on top of its normal image view drawing. The fill is either a bitmap resource loaded through
 * VolleyLoader, kept as a nine-patch when the bitmap carries a chunk, or a plain color. The cover
 * is loaded from a resource id the first time setCover(true) is called and is dropped again by
 * setCover(false).
 */
package com.torbedor.iReader.ui.extension.pop.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;

@SuppressLint("ViewConstructor")
public class GalleryDrawableItem extends ImageView {
    public Drawable image11Drawable;
    public Drawable coverDrawable;
    public int rectColor;
    public Paint rectPaint;
    /**
     * -1 means no cover, and setCover then never loads one.
     */
    public int coverResId = -1;

    public GalleryDrawableItem(Context context, int drawableID, int coverID) {
        super(context);
        coverResId = coverID;
        rectPaint = new Paint();
        rectPaint.setColor(getResources().getColor(R.color.transparent));
        rectPaint.setStyle(Paint.Style.STROKE);
        initImage(drawableID);
        rectColor = 0;
    }

    public GalleryDrawableItem(Context context, int rectcolor, int coverID, boolean isColor) {
        super(context);
        coverResId = coverID;
        rectPaint = new Paint();
        rectPaint.setColor(getResources().getColor(R.color.transparent));
        rectPaint.setStyle(Paint.Style.STROKE);
        initColor(rectcolor);
        rectColor = 0;
    }

    /**
     * The argument is used as a color value, not a resource id; 0 leaves image11Drawable null, so
     * no fill is painted.
     */
    public void initColor(int drawableID) {
        if (drawableID == 0) {
            return;
        }
        image11Drawable = new ColorDrawable(drawableID);
    }

    public void initImage(int drawableID) {
        // -1 skips loading and leaves the fill empty.
        if (drawableID == -1) {
            return;
        }
        Bitmap bmp = VolleyLoader.getInstance().get(APP.getAppContext(), drawableID);
        byte[] ninepatchBits = bmp.getNinePatchChunk();
        // A non-null chunk means the bitmap was decoded as a nine-patch, so NinePatchDrawable
        // stretches it by its marked regions instead of scaling the whole image.
        if (null != ninepatchBits) {
            image11Drawable = new NinePatchDrawable(bmp, ninepatchBits, new Rect(), "XML 9-patch");
        } else {
            image11Drawable = new BitmapDrawable(bmp);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both layers take the canvas clip as their bounds, so the cover lies exactly over the
        // fill.
        Rect rect = canvas.getClipBounds();
        if (image11Drawable != null) {
            image11Drawable.setBounds(rect);
            image11Drawable.draw(canvas);
        }

        if (coverDrawable != null) {
            coverDrawable.setBounds(rect);
            coverDrawable.draw(canvas);
        }
    }

    public void setCover(boolean display) {
        if (display) {
            // The cover is loaded only once: the themed drawable is tried first and the plain
            // resource is the fallback, and later calls reuse the cached drawable.
            if (coverDrawable == null && coverResId != -1) {
                coverDrawable = APP.mITheme.theme(coverResId);
                if (coverDrawable == null) {
                    coverDrawable = getResources().getDrawable(coverResId);
                }
            }
        } else {
            coverDrawable = null;
        }
        // Redraws so the cover change appears at once.
        invalidate();
    }

    public void setRectColor(int rectcolor) {
        rectColor = rectcolor;
        rectPaint.setColor(rectcolor);
        rectPaint.setAlpha(100);
    }
}
