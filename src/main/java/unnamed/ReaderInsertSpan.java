/*
 * Draws a book card inside editor text: a shadow background, a cover at the left (or a filled
 * placeholder rectangle) and the title and author to its right. The constructor fixes the sizes,
 * paints and the possibly shortened title; drawInner only paints them. The cover comes from the
 * image cache, or from an asynchronous fetch that stores it when the cache key matches, and it
 * shows from the next draw on. onThemeChanged reloads the shadow and recolors the three paints.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.bean.BookInsertInfo;

public class ReaderInsertSpan extends CloseableSpan {
    private static final int ICON_WIDTH = Util.dipToPixel2(33);
    private static final int ICON_HEIGHT = Util.dipToPixel2(44);
    private static final int ICON_LEFT_MARGIN = Util.dipToPixel2(12);
    private static final int TEXT_GAP = Util.dipToPixel2(10);
    private static final int VERTICAL_PADDING = Util.dipToPixel2(10);
    private static final int SMALL_MARGIN = Util.dipToPixel2(6);
    private static final int TITLE_BASELINE_OFFSET = Util.dipToPixel2(16);
    private static final int AUTHOR_BASELINE_OFFSET = Util.dipToPixel2(38);

    private BookInsertInfo insertInfo;

    private String displayTitle;
    private int iconLeft;
    private int textLeft;
    private Drawable shadowDrawable;
    private Bitmap coverBitmap;
    private Paint backgroundPaint;
    private Paint titlePaint;
    private Paint authorPaint;
    private int height;

    public ReaderInsertSpan(BookInsertInfo insertInfo) {
        this.insertInfo = insertInfo;

        // In dp the height is 44 + 2 * 10 + 2 * 6 = 76: the icon plus padding and margin above and
        // below.
        height = ICON_HEIGHT + VERTICAL_PADDING * 2 + SMALL_MARGIN * 2;
        shadowDrawable = Util.getDrawable(R.drawable.zyeditor_span_book_shadow);
        // getWidth() reads the display width now; the bounds are set again only in onThemeChanged.
        shadowDrawable.setBounds(0, 0, getWidth(), getHeight());

        // Without a cover path no fetch is made, and the placeholder rectangle is drawn every
        // time.
        if (insertInfo != null && !StringUtil.isEmptyNull(insertInfo.pic)) {
            String cacheKey = PluginRely.getDownloadFullIconPathHashCode(insertInfo.pic);
            // Cache lookup first, sized to the icon box; the network request runs only on a miss
            // or a recycled bitmap.
            coverBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), cacheKey, ICON_WIDTH, ICON_HEIGHT);
            if (coverBitmap == null || coverBitmap.isRecycled()) {
                VolleyLoader.getInstance().get(insertInfo.pic, cacheKey, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        // The key check drops responses for other images. No redraw is requested
                        // here, so the cover appears only on the span's next draw.
                        if (response.mBitmap != null && !response.mBitmap.isRecycled() &&response.mCacheKey.equalsIgnoreCase(cacheKey)) {
                            coverBitmap = response.mBitmap;
                        }
                    }
                }, ICON_WIDTH, ICON_HEIGHT);
            }
        }

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Util.getColor(R.color.color_fff5f5f5));
        backgroundPaint.setAntiAlias(true);
        titlePaint = new Paint();
        titlePaint.setColor(Util.getColor(R.color.color_222222));
        titlePaint.setTextSize(Util.dipToPixel2(14));
        titlePaint.setFakeBoldText(true);
        titlePaint.setAntiAlias(true);
        authorPaint = new Paint();
        authorPaint.setColor(Util.getColor(R.color.color_59222222));
        authorPaint.setTextSize(Util.dipToPixel2(10));
        authorPaint.setAntiAlias(true);
        // In dp, iconLeft is 12 + 6 = 18 and textLeft is 18 + 33 + 10 = 61.
        iconLeft = ICON_LEFT_MARGIN + SMALL_MARGIN;
        textLeft = iconLeft + ICON_WIDTH + TEXT_GAP;

        if (this.insertInfo != null && this.insertInfo.bookName != null) {
            displayTitle = this.insertInfo.bookName;
            int textWidth = (int) titlePaint.measureText(displayTitle);
            // The room for the title stops three close-margins short of the card's right edge.
            int maxTextWidth = getWidth() - textLeft - getCloseMarginRight() * 3;
            if (textWidth > maxTextWidth) {
                // Truncation treats every character as one CJK glyph wide: with 200 px of room and
                // a 20 px glyph, 10 characters are kept, and the added ellipsis is not counted in
                // that width.
                int maxNum = maxTextWidth / (int) titlePaint.measureText("阅");
                // A title that is too wide but no longer than maxNum characters is drawn in full.
                if (this.insertInfo.bookName.length() > maxNum) {
                    displayTitle = this.insertInfo.bookName.substring(0, maxNum) + "...";
                }
            }
        }
    }

    @Override
    public void drawInner(@NonNull Canvas canvas, CharSequence text,
                             @IntRange(from = 0) int start, @IntRange(from = 0) int end,
                             float x, int top, int y, int bottom, @NonNull Paint paint) {
        shadowDrawable.draw(canvas);
        // Content starts 16 dp down. All positions are relative to the canvas origin, not to x or
        // top.
        int contentTop = VERTICAL_PADDING + SMALL_MARGIN;
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            // The cover is drawn at its own pixel size with the caller's paint.
            canvas.drawBitmap(coverBitmap, iconLeft, contentTop, paint);
        } else {
            canvas.drawRect(iconLeft, contentTop, iconLeft + ICON_WIDTH, contentTop + ICON_HEIGHT, backgroundPaint);
        }
        if (this.insertInfo != null) {
            if (displayTitle != null) {
                // The title and author baselines sit 16 dp and 38 dp below the content top.
                canvas.drawText(displayTitle, textLeft, contentTop + TITLE_BASELINE_OFFSET, titlePaint);
            }
            if (insertInfo.author != null) {
                canvas.drawText(insertInfo.author, textLeft, contentTop + AUTHOR_BASELINE_OFFSET, authorPaint);
            }
        }

    }

    @Override
    public void onThemeChanged() {
        shadowDrawable = Util.getDrawable(R.drawable.zyeditor_span_book_shadow);
        shadowDrawable.setBounds(0, 0, getWidth(), getHeight());
        if (backgroundPaint != null) {
            backgroundPaint.setColor(Util.getColor(R.color.color_fff5f5f5));
        }
        if (titlePaint != null) {
            titlePaint.setColor(Util.getColor(R.color.color_222222));
        }
        if (authorPaint != null) {
            authorPaint.setColor(Util.getColor(R.color.color_59222222));
        }
    }

    @Override
    public int getCloseMarginRight() {
        // smallGap comes from CloseableSpan; this margin also limits the title width in the
        // constructor.
        return smallGap + SMALL_MARGIN;
    }

    @Override
    public int getCloseMarginTop() {
        return smallGap + SMALL_MARGIN;
    }

    @Override
    public int getWidth() {
        // The card fills the display width less twice (closeMargin + mediumGap).
        return EmotLayoutMetrics.getDisplayWidth() - (closeMargin + mediumGap) * 2;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public BookInsertInfo getSource(){
        return insertInfo;
    }
}
