package com.torbedor.iReader.uploadicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.PinchImageView;

/**
 * The picture of the avatar editor: a PinchImageView (pinch / double-tap zoom, drag) that does
 * not close on tap. setBorderRect gives the crop frame (view coordinates);
 * getVisibleRectangleBitmap() renders what the view shows, so the caller can cut the frame out
 * of it.
 */
public class UploadIconImageView extends PinchImageView {

    public Rect mBorderRect;

    public UploadIconImageView(Context context) {
        this(context, null);
    }

    public UploadIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderRect(Rect rect) {
        mBorderRect = rect == null ? null : new Rect(rect);
    }

    public Rect getBorderRect() {
        return mBorderRect;
    }

    @Override
    protected void onSingleTap() {
        // editing: a tap does nothing
    }

    /**
     * What the view shows now, as a bitmap of the view's size; null when it has no size or
     * memory runs out.
     */
    public Bitmap getVisibleRectangleBitmap() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0 || getDrawable() == null) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            LOG.e(e);
            return null;
        }
    }
}
