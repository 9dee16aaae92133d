package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The name of a shelf folder, drawn on one line at the foot of the folder's cover (BookImageView
 * draws it HEIGHT pixels above its bottom padding). A name wider than the bounds is ellipsized.
 */
public class ClassifyNameDrawable extends Drawable {

    public static final int HEIGHT = Util.dipToPixel2(24);

    private final Paint textPaint;

    private String folderName;

    public ClassifyNameDrawable() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Util.getColor(R.color.color_bookshelf_folder_rename_tip));
        textPaint.setTextSize(Util.dipToPixel2(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFoldlerName(String folderName) {
        this.folderName = folderName;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        Rect bounds = getBounds();
        String text = folderName;
        int maxWidth = bounds.width();
        if (maxWidth > 0 && textPaint.measureText(text) > maxWidth) {
            int count = textPaint.breakText(text, true, maxWidth - textPaint.measureText("..."), null);
            text = text.substring(0, Math.max(count, 0)) + "...";
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = bounds.top + (bounds.height() - fm.bottom - fm.top) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
