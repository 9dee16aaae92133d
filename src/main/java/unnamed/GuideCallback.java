package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

/**
 * Events raised while a guide runs: advancing, completing, skipping, and taps on a highlight or
 * outside it.
 */
public interface GuideCallback {
    void complete();

    void next();

    void onClickHighlightBitmap(Bitmap bitmap, float f, float f2);

    void onClickHighlightRectF(RectF rectF, float f, float f2);

    void onClickHighlightView(View view, float f, float f2);

    void onClickOtherAreas();

    void skip();
}
