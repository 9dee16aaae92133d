/*
 * Draws one recommended book cover as a custom image view, in this order: a rounded cover, a red
 * text tag in the top-left corner, a voice icon at the bottom-left for "listen" books, and a thin
 * rounded border. Drawing is sized by bounds, which onSizeChanged keeps equal to the view.
 * bindData supplies the bitmap, tag text and type, then requests a redraw. Until bindData is
 * called, a default cover matching the current dark or light mode is drawn. onTouchEvent cancels a
 * release that follows a horizontal move of more than 10 px, so a swipe across the row does not
 * count as a tap.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.CoverDrawable;
import unnamed.StringUtil;

public class RecommendBookView extends AppCompatImageView {
    public static final int TAG_PADDING = Util.dipToPixel2(2);
    public static final int LIGHT_MODE = 0;
    public static final int DARK_MODE = 1;
    /**
     * Records which mode the cached default cover was built for. drawCover compares it with the
     * current mode to decide whether to rebuild.
     */
    public int lastDarkMode = (Util.isDarkMode() ? DARK_MODE : LIGHT_MODE);

    public static final int CORNER_RADIUS = Util.dipToPixel2(8);
    /**
     * The tag is made wider than its text plus padding by the corner radius.
     */
    public static final int TAG_EXTRA_WIDTH = CORNER_RADIUS;

    public Paint textPaint;//标签文本画笔
    public Paint borderPaint;//边框画笔

    /**
     * bounds covers the whole view as (0,0,w,h). tagBounds is recomputed on every drawTag call
     * from the text size.
     */
    public Rect bounds, tagBounds;

    public String tagText;
    public CoverDrawable coverDrawable;
    public Bitmap voiceIcon;

    public CoverDrawable defaultCoverDrawable;
    public Drawable tagDrawable;
    /**
     * drawVoiceIcon compares this value case-insensitively with "listen".
     */
    public String type;

    public RecommendBookView(Context context) {
        this(context,null);
    }

    public RecommendBookView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecommendBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextSize(Util.dipToPixel2(10));
        textPaint.setColor(getResources().getColor(R.color.item_book_tv_tag_operation_color));

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(ThemeManager.getInstance().getColor(R.color.color_1A000000));
        borderPaint.setAntiAlias(true);

        bounds = new Rect();
        tagBounds = new Rect();
    }

    /**
     * Each call wraps the bitmap in a new CoverDrawable, which replaces the default cover.
     * postInvalidate can be called from any thread.
     */
    public void bindData(Bitmap cover, String tag,String type){
        tagText = tag;
        this.type = type;
        this.coverDrawable = new CoverDrawable(cover);
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The border is drawn last so its outline stays on top of the cover, the tag and the icon.
        drawCover(canvas);
        drawTag(canvas);
        drawVoiceIcon(canvas);
        drawBorder(canvas);
    }

    private void drawCover(Canvas canvas){
        if (coverDrawable == null){
            //用默认的图片
            int mode = Util.isDarkMode() ? DARK_MODE : LIGHT_MODE;
            // The default cover is built on first use and rebuilt only when the theme changes. Its
            // bounds are set on every draw.
            if (defaultCoverDrawable == null || lastDarkMode != mode){
                lastDarkMode = mode;
                defaultCoverDrawable = new CoverDrawable(VolleyLoader.getInstance().get(getContext(),
                        mode == DARK_MODE?R.drawable.recommend_default_cover_dark:R.drawable.recommend_default_cover));
                defaultCoverDrawable.setCornerRadius(CORNER_RADIUS);
            }
            //封面稍微比view 小1像素
            defaultCoverDrawable.setBounds(bounds.left + 1,bounds.top + 1,bounds.right - 1,bounds.bottom - 1);
            defaultCoverDrawable.draw(canvas);
        }else{
            //封面稍微比view 小1像素
            coverDrawable.setBounds(bounds.left + 1,bounds.top + 1,bounds.right - 1,bounds.bottom - 1);
            // The bound cover gets its corner radius on every draw. The default cover sets it
            // once, when it is built.
            coverDrawable.setCornerRadius(CORNER_RADIUS);
            coverDrawable.draw(canvas);
        }
    }

    private void drawTag(Canvas dst) {
        // Nothing is drawn when the tag text is null or empty.
        if (dst == null || StringUtil.isEmptyNull(tagText))return;
        if (tagDrawable == null){
            tagDrawable = ZyShape.create()
                    .solid(getResources().getColor(R.color.color_F34D4F))
                    .tlCorners(CORNER_RADIUS)
                    .trCorners(1)
                    .blCorners(1)
                    .brCorners(CORNER_RADIUS)
                    .build();
        }
        // The text height is descent minus ascent. The tag is that height plus padding on both
        // sides, and its width is the measured text width plus padding plus TAG_EXTRA_WIDTH. For
        // example, with 30 px of text, a padding of 4 and a radius of 16, the tag is 54 px wide.
        int textHeight = (int)(textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
        int tagHeight = textHeight + TAG_PADDING * 2;
        int textWidth = (int) textPaint.measureText(tagText);
        int tagWidth = textWidth + TAG_PADDING * 2;
        tagBounds.set(bounds.left,bounds.top,bounds.left + tagWidth + TAG_EXTRA_WIDTH,bounds.top + tagHeight);

        // To center the text vertically, the baseline is the tag's center minus the average of the
        // font top and bottom. With top -12 and bottom 3 and a center at 10, the baseline is 10 -
        // (-4.5) = 14.
        int textBaseY = (int)(tagBounds.centerY() - (textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2F);
        // The text is centered across the full tag width, including the extra width.
        int textBaseX = + tagBounds.left + (tagBounds.width() - (int) textPaint.measureText(tagText)) / 2;

        tagDrawable.setBounds(tagBounds);
        tagDrawable.draw(dst);
        dst.drawText(tagText,textBaseX,textBaseY,textPaint);
    }

    private void drawBorder(Canvas dst){
        // The border color is chosen on every draw, so a theme switch shows up without binding the
        // view again.
        borderPaint.setColor(getResources().getColor(Util.isDarkMode()?
                R.color.color_33FFFFFF : R.color.color_1A000000));
        dst.drawRoundRect(new RectF(bounds),CORNER_RADIUS,CORNER_RADIUS,borderPaint);
    }

    private void drawVoiceIcon(Canvas dst){
        if (StringUtil.isEmptyNull(type))return;
        if (type.equalsIgnoreCase("listen")){
            // The icon is loaded again when it is missing or has been recycled, because drawing a
            // recycled bitmap throws.
            if (voiceIcon == null || voiceIcon.isRecycled()){
                voiceIcon = VolleyLoader.getInstance().get(getContext(), R.drawable.recommend_voice_icon);
            }
            // The icon's bottom edge sits on the view's bottom edge and its left edge on the
            // view's left edge.
            dst.drawBitmap(voiceIcon,bounds.left +0,bounds.bottom - voiceIcon.getHeight() + 0,null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change, bounds is empty and everything is drawn at zero size.
        bounds.set(0,0,w,h);
    }

    public int lastTouchX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN saves the raw X. On UP or CANCEL, a horizontal drift of more than 10 px
        // sends super a copy of the event changed to CANCEL, which drops any pending click, and
        // the event is consumed. The copy is recycled after use. Vertical movement is not checked.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - lastTouchX) > 10) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * This is the 1-based slot number set by RecommendItemView, which is reported as the position
     * when the cover is clicked.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
