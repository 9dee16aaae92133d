/*
 * Drawable that fills the path returned by getPath with the paint, passing true for the first two
 * corner flags and false for the last two.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class HalfRoundDrawable extends RoundedBitmapDrawable {

    public HalfRoundDrawable(Bitmap bitmap, int radius) {
        super(bitmap, radius);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // This override only logs and does not call super.setBounds.
        AppLog2.info3("HRWidget_HalfRoundDrawable", "setBounds");
    }

    @Override
    public void draw(Canvas canvas) {
        AppLog2.info3("HRWidget_HalfRoundDrawable", "draw");
        canvas.drawPath(getPath(radius, true, true, false, false), paint);
    }
}
