/*
 * Draws a bitmap filled into a rounded rectangle that covers the drawable's bounds. The
 * constructor puts the bitmap into an anti-aliased paint's shader, and setBounds records the
 * bounds as a float rect. draw then fills that rect with rounded corners of the given radius, on
 * top of the superclass drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * 圆角 drawable
 */
public class RoundedBitmapDrawable extends BitmapDrawable {

    public int bitmapWidth;
    public int bitmapHeight;
    public int radius;
    public Paint paint;

    public RectF rect;

    public RoundedBitmapDrawable(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            AppLog2.e("HRWidget_RoundDrawable", "RoundDrawable, bitmap is null return!");
            // A null bitmap leaves paint null, so draw then skips the rounded fill.
            return;
        }
        this.radius = radius;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        // The shader has no local matrix, so the bitmap is anchored at the canvas origin at its
        // own pixel size, and CLAMP repeats its edge pixels beyond that.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(bitmapShader);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // rect stays null until setBounds has run, and until then nothing is drawn beyond super.
        if (this.rect != null && this.paint != null) {
            canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
        }
    }

    public Path getPath(float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        Path path = new Path();
        // Following Path.addRoundRect, the eight values are the x and y radii for top-left,
        // top-right, bottom-right and bottom-left in turn; unselected corners stay 0 and square.
        float[] radii = new float[8];
        if (topLeft) {
            radii[0] = cornerRadius;
            radii[1] = cornerRadius;
        }
        if (topRight) {
            radii[2] = cornerRadius;
            radii[3] = cornerRadius;
        }
        if (bottomRight) {
            radii[4] = cornerRadius;
            radii[5] = cornerRadius;
        }
        if (bottomLeft) {
            radii[6] = cornerRadius;
            radii[7] = cornerRadius;
        }
        // The path spans the bitmap's own size from the origin, not the drawable's bounds.
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) this.bitmapWidth, (float) this.bitmapHeight), radii, Path.Direction.CW);
        return path;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.rect = new RectF((float) left, (float) top, (float) right, (float) bottom);
    }
}
