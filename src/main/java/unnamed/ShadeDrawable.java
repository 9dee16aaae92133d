/*
 * Fills its bounds with a vertical three-color linear gradient; the paint and shader are built
 * once in the constructor.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import com.torbedor.iReader.app.DeviceInfor;

public class ShadeDrawable extends Drawable {

    public Paint paint;
    public int startColor, midColor, endColor;

    public ShadeDrawable(@ColorInt int startColor, @ColorInt int midColor, @ColorInt int endColor){
        this.startColor = startColor;
        this.midColor = midColor;
        this.endColor = endColor;

        // The gradient is built from the colors here, so later changes to the color fields do not
        // change what is drawn.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        int[] colors = {startColor, midColor, endColor};
        // The gradient runs from y=0 to 35% of the display height, not from the bounds. With
        // CLAMP, everything from 0.78 of that length down is endColor.
        float[] pos = {0, 0.42f, 0.78f};
        LinearGradient gradient = new LinearGradient(0, 0, 0, DeviceInfor.DisplayHeight() * 0.35f, colors, pos, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if(null != paint){
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whatever the colors or alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
