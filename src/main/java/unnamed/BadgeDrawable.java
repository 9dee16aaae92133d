/*
 * Draws a short string in bold white text over a background taken from the current theme and
 * tinted with a theme colour. Nothing is painted until setDrawText supplies a non-empty string.
 * When autoSize is set, setDrawText also resizes the drawable to a square that fits the text.
 * Otherwise the caller sets the bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

/**
 * Draws text centered on a themed badge background.
 */
public class BadgeDrawable extends Drawable {

    public final static int BADGE_SIZE = Util.dipToPixel2(25);
    public final static int BADGE_PADDING = Util.dipToPixel2(3);
    public final Paint textPaint;
    public final Drawable background;
    public final Context context;
    public String drawText = "";
    public final int textOffset;
    public final boolean autoSize;

    public BadgeDrawable(Context context, boolean autoSize) {
        this(context, autoSize, R.drawable.bookshelf_edit_num, Util.sp2px(context, 14f));
    }

    public BadgeDrawable(Context context, boolean autoSize, int bg, int textSize) {
        this.context = context;
        this.autoSize = autoSize;
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(textSize);
        background = ThemeManager.getInstance().getDrawable(bg);
        // SRC_ATOP paints the theme colour only over the background's non-transparent pixels, so
        // its shape is kept.
        background.setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_image_color2),
                PorterDuff.Mode.SRC_ATOP);
        textOffset = Util.dipToPixel2(context, 1);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or empty string skips the background as well as the text.
        if (background != null && !TextUtils.isEmpty(drawText)) {
            Rect rect = getBounds();
            background.setBounds(rect);
            background.draw(canvas);
            // The text is centred in the same rectangle as the background, and the negated 1dp
            // offset is passed on to the drawing helper.
            UiUtil.drawTextLine(canvas, drawText, new RectF(rect), Gravity.CENTER, textPaint, -textOffset);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    public void setDrawText(String txt) {
        drawText = txt;
        // txt must be non-null on this path, because its length is read for measuring.
        if(autoSize) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(txt, 0, txt.length(), bounds);
            // The tight text bounds give the larger of width and height, so the badge stays
            // square.
            int size = Math.max(bounds.width(), bounds.height());
            // Adds 8dp on each side; for example, text measuring 30 by 20 px, where 8dp converts
            // to 24px, gives 30 + 48 = 78px per side.
            setBounds(new Rect(0, 0, size + 2 * Util.dipToPixel(APP.getAppContext(), 8), size + 2 * Util.dipToPixel(APP.getAppContext(), 8)));
        }
    }
}
