package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Where a guide overlay highlights one target: its offset and size on screen, the corner radius of the highlight, and for a bitmap target the bitmap and the rectangle it is drawn in.
 */
public class GuideContext {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public int circledRadius;
    public Bitmap bitmap;
    public RectF bitmapRectF;

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCircledRadius() {
        return circledRadius;
    }

    public void setCircledRadius(int circledRadius) {
        this.circledRadius = circledRadius;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RectF getBitmapRectF() {
        return bitmapRectF;
    }

    public void setBitmapRectF(RectF bitmapRectF) {
        this.bitmapRectF = bitmapRectF;
    }
}
