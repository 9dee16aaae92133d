/*
 * Receives guide events: complete, next, skip, and taps with their coordinates on a highlighted
 * bitmap, rectangle or view, or on other areas.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

public interface GuideCallback {
    void complete();

    void next();

    void onClickHighlightBitmap(Bitmap bitmap, float x, float y);

    void onClickHighlightRectF(RectF rectF, float x, float y);

    void onClickHighlightView(View view, float x, float y);

    void onClickOtherAreas();

    void skip();
}
