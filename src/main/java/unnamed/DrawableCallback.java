package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 提供外部绘制同一套bitmap缓存到不同的画布上
 */
public interface DrawableCallback {

    /**
     * 当bounds发生变化时，传递给外部加工处理
     *
     * @param bounds 新的bounds
     */
    void onBoundsChange(Rect bounds);

    /**
     * 当画布进行绘制时，传递给外部加工处理
     *
     * @param canvas   需要绘制的画布
     * @param paint    画笔
     * @param oldImage 还未进行绘制的bitmap，即即将绘制的bitmap
     */
    void onDraw(Canvas canvas, Paint paint, Bitmap oldImage);
}
