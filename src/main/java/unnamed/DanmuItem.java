/*
 * A single bullet-comment item that measures its Danmu content, caches its size and text offsets,
 * and draws itself at its layout position over an optional background. measure uses a StaticLayout
 * when the text has spans and plain paint metrics otherwise, and caps the height at
 * CoverUtils.ICON_SIZE. drawText calls measure lazily, and setDanmu, setTextSize and requestLayout
 * set needsMeasure so the next draw measures again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cartoon.danmu.model.Danmu;
import com.torbedor.iReader.tools.Util;

/**
 * 弹幕类
 */
public class DanmuItem {
    public Danmu danmu;
    public int top;
    public int left;
    public int width;
    public int height;
    public long duration;
    public TextPaint paint;

    /** 文本内容布局 */
    public StaticLayout staticLayout;

    public int shadowColor;
    public int photoPadding;
    public int shadowRadius;

    /** 文本绘制基线 */
    public int baselineY;

    /** 文本绘制参数 */
    public int textX;
    public int textY;
    public int reservedInt;
    public float reservedFloat;
    public int reservedCount;
    /**
     * Starts true so the first draw measures; it is cleared only after non-empty text has been
     * measured.
     */
    public boolean needsMeasure = true;

    public DanmuItem() {
        this(null);
    }

    /**
     * setDanmu runs before initPaint but only sets needsMeasure, so the paint exists before any
     * measuring.
     */
    public DanmuItem(Danmu danmu) {
        setDanmu(danmu);
        initPaint();
    }

    private void initPaint() {
        // The paint must exist before setTextColor and setTextSize, which write into it.
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        this.setTextColor(Color.WHITE);
        this.setTextSize(Util.dipToPixel(APP.getAppContext(), 16));
        this.shadowColor = APP.getResources().getColor(R.color.danmu_text_shadow_color);
        this.photoPadding = Util.dipToPixel(APP.getAppContext(), 8);
        this.shadowRadius = Util.dipToPixel(APP.getAppContext(), 2.0F);
    }

    public void drawText(Canvas canvas) {
        if (danmu != null && paint != null) {
            CharSequence text = danmu.getContent();
            Drawable drawable = danmu.getBackground();

            if (!TextUtils.isEmpty(text)) {
                if (needsMeasure || width == 0 || height == 0) {
                    measure();
                }

                // The outer save/restore undoes the move to (left, top) and the inner pair undoes
                // the text offset, so the background and the text share the item's origin.
                canvas.save();
                canvas.translate(getLeft(), getTop());

                if (drawable != null) {
                    drawable.draw(canvas);
                }

                if (staticLayout != null) {
                    canvas.save();
                    canvas.translate(textX, textY);
                    staticLayout.draw(canvas);
                    canvas.restore();
                } else {
                    canvas.drawText(text, 0, text.length(), textX, baselineY, paint);
                }

                canvas.restore();
            }
        }
    }

    public int getBottom() {
        return top + getHeight();
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return left + getWidth();
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public void layout(int left, int top) {
        this.left = left;
        this.top = top;
    }

    public void measure() {
        if (danmu == null || paint == null || !needsMeasure) {
            return;
        }

        CharSequence text = danmu.getContent();
        Drawable drawable = danmu.getBackground();

        if (!TextUtils.isEmpty(text)) {
            // No background adds no padding. With a background, one photoPadding is added when the
            // user photo is shown and two otherwise, so photoPadding 16px adds 16 or 32 pixels of
            // width.
            int padding = (drawable == null) ? 0 : ((danmu.isShowUserPhoto()) ? 1 : 2) * photoPadding;
            // Content must be a SpannableStringBuilder, or this cast throws ClassCastException.
            SpannableStringBuilder spanned = (SpannableStringBuilder) text;

            // 含有span的文本使用StaticLayout测量
            Object[] spans = spanned.getSpans(0, text.length(), Object.class);
            if (spans != null && spans.length > 0) {
                // Lays the text out at its desired width rounded up to whole pixels.
                StaticLayout staticLayout = new StaticLayout(text, paint, (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                width = staticLayout.getWidth() + padding;
                this.staticLayout = staticLayout;
                height = Math.min(this.staticLayout.getHeight(), CoverUtils.ICON_SIZE);
            } else {
                width = (int) paint.measureText(text, 0, text.length()) + padding;
                height = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
                height = Math.min(height, CoverUtils.ICON_SIZE);
                staticLayout = null;
            }

            needsMeasure = false;
        }

        // With a background the shadow colour is 0, which is fully transparent, so only text
        // without a background shows the configured shadow.
        if (drawable != null) {
            this.setTextShadowColor(shadowRadius, 0, 0, 0);
        } else {
            this.setTextShadowColor(shadowRadius, 0, 0, shadowColor);
        }

        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), CoverUtils.ICON_SIZE);
        }

        // Centres the text vertically in a box ICON_SIZE tall: with ICON_SIZE 60, top -40 and
        // bottom 10, baselineY is 30 - (-30/2) = 45.
        baselineY = (int) (CoverUtils.ICON_SIZE / 2 - (paint.getFontMetrics().bottom + paint.getFontMetrics().top) / 2);
        // The text is inset by photoPadding only when there is a background and no user photo.
        textX = (danmu.isShowUserPhoto() || drawable == null) ? 0 : photoPadding;

        if (staticLayout != null) {
            // Centres a StaticLayout shorter than ICON_SIZE: height 40 in 60 gives textY 10.
            textY = (height < CoverUtils.ICON_SIZE) ? ((CoverUtils.ICON_SIZE - height) / 2) : 0;
        }
    }

    public void requestLayout() {
        needsMeasure = true;
    }

    public void setDanmu(Danmu danmu) {
        // Compares references, so setting the same object again does not trigger a new measure.
        if (this.danmu != danmu) {
            this.danmu = danmu;
            requestLayout();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextShadowColor(int radius, int dx, int dy, int shadowColor) {
        paint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
    }
}
