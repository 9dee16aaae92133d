/*
 * Draws a book cover whose height follows its width: a placeholder image that cross-fades into the
 * loaded cover bitmap, with an optional radial gradient, rank badge, left shadow strip, right
 * line, bottom line and, for magazine covers, offset colour bands. Flags from XML attributes or
 * the setters decide which rectangles layoutCover fills and which draw steps paint. onMeasure
 * derives the height, onLayout fills the rectangles from the final size, and onDraw paints the
 * layers back to front. The cross-fade rests on coverAlpha, which applyAlpha sets directly or a
 * lazily built ValueAnimator moves from 0 to 1; theme changes reload the gradient colours and drop
 * the cached shader.
 */
package com.torbedor.iReader.batch.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import unnamed.CoverDrawable;

public class BookCoverView extends CoverView implements OnThemeChangedListener {
    /**
     * Only TYPE_ONE and TYPE_MAGAZINE change behaviour in this class: TYPE_ONE makes onMeasure
     * return a square and TYPE_MAGAZINE enables drawMagazineBackground; any other value draws like
     * TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_MAGAZINE = 4;

    /**
     * Length of the cover fade-in in milliseconds, the unit ValueAnimator.setDuration expects.
     */
    public static final int ANIMATION_DURATION = 500;
    /**
     * These static sizes are converted to pixels once, when the class loads, from the application
     * context's resources.
     */
    public static final int DEFAULT_CORNER_RADIUS = Util.dipToPixel2(PluginRely.getAppContext(), 2);

    public static int SHADOW_RADIUS = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_r);

    public static int SHADOW_LR = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr);

    /**
     * When hasRightLine is set, layoutCover trims this width off coverRect's right edge and then
     * places rightLineRect over the last RIGHT_LINE_WIDTH pixels of the trimmed cover.
     */
    public static int RIGHT_LINE_WIDTH = Util.dipToPixel(PluginRely.getAppContext(), 1.3f);

    public static int BOTTOM_LINE_HEIGHT = Util.dipToPixel(PluginRely.getAppContext(), 0.2f);

    public static int SHADOW_INSET = Util.dipToPixel(PluginRely.getAppContext(), 1.85f);

    public static int SHADOW_OFFSET = Util.dipToPixel(PluginRely.getAppContext(), 4);

    public static int SHADOW_SPREAD_SMALL = Util.dipToPixel(PluginRely.getAppContext(), 2.5f);

    public static int SHADOW_SPREAD_MEDIUM = Util.dipToPixel(PluginRely.getAppContext(), 5);

    public static int SHADOW_SPREAD_LARGE = Util.dipToPixel(PluginRely.getAppContext(), 9);

    public static int SHADOW_STEP_LARGE = Util.dipToPixel(PluginRely.getAppContext(), 8);

    public static int SHADOW_STEP_MEDIUM = Util.dipToPixel(PluginRely.getAppContext(), 6);

    /**
     * Thickness of each magazine band and the distance the canvas is shifted up and to the left
     * before each pair of bands is drawn.
     */
    public static int MAGAZINE_OFFSET = Util.dipToPixel(PluginRely.getAppContext(), 3);

    public static int SHADOW_TOP = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_top);

    public static int SHADOW_BOTTOM = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_bottom);
    public int voiceSize = Util.dipToPixel(PluginRely.getAppContext(), 20);

    public Resources resources;
    /**
     * Written by the setBackground override instead of the View background; starts as the
     * base_shadow_bg drawable.
     */
    public Drawable backgroundDrawable;
    /**
     * applyAlpha keeps coverPaint and defaultCoverPaint at complementary alpha values, so their
     * alphas add up to roughly 255.
     */
    public Paint coverPaint;
    public Paint defaultCoverPaint;
    public Paint gradientPaint;
    public Paint shadowPaint;
    public Paint bottomLinePaint;

    // cover
    public CoverDrawable coverDrawable;
    public CoverDrawable defaultCoverDrawable;

    /**
     * 0 shows only the placeholder and 1 only the loaded cover; the draw methods cap values above
     * 1 before scaling to a 0-255 alpha.
     */
    public float coverAlpha; // [0, 1]

    // gradient
    public float gradientCenterX;
    /**
     * Centre and radius are computed by layoutCover relative to coverRect's origin; gradientShader
     * caches the RadialGradient built from them and the two colours, and is set back to null when
     * the colours change.
     */
    public float gradientCenterY;
    public float gradientRadius;
    public int gradientStartColor;
    public int gradientEndColor;
    public RadialGradient gradientShader;

    // rank
    public int rankWidth;
    /**
     * Rank badge size and its gap from coverRect's right edge, in pixels; the badge hangs from
     * coverRect's top.
     */
    public int rankHeight;
    public int rankRightMargin;
    /**
     * Written together with coverAnimate by bindType.
     */
    public int coverType = TYPE_NONE;
    public boolean coverAnimate = false;
    public Drawable shadowLeftDrawable;
    public Drawable shadowTopDrawable;
    public Drawable shadowRightDrawable;
    public Drawable shadowBottomDrawable;

    public Drawable magazineTopLeftDrawable;
    public Drawable magazineBottomLeftDrawable;
    public Drawable magazineTopRightDrawable;
    public Drawable magazineBottomRightDrawable;

    // 阴影
    public int shadowOffsetDip;
    /**
     * These hold the pixel values of SHADOW_OFFSET, SHADOW_INSET and SHADOW_SPREAD_LARGE, copied
     * in initResources.
     */
    public int shadowInsetDip;
    public int shadowSpreadDip;
    /**
     * Stretched over leftShadowRect by drawImageShadow; stays null when the resource lookup
     * returns null, which turns that strip off.
     */
    public Bitmap leftShadowBitmap;

    //抗锯齿
    public PaintFlagsDrawFilter canvasFilter;

    /**
     * fullRect is the whole view; coverRect starts as a copy of it and loses the right line width
     * when hasRightLine is set, and the cover, placeholder, gradient and rank badge are all fitted
     * to coverRect.
     */
    public Rect fullRect;

    // cover
    public Rect coverRect;
    public RectF innerRect;
    public RectF rightLineRect;
    public RectF leftShadowRect;
    public RectF bottomGradientRect;
    public RectF bottomLineRect;
    // rank
    public Rect rankRect;
    public ValueAnimator coverAnimator;

    /**
     * Besides the gradient overlay, this also gates the placeholder: drawDefaultCover paints
     * nothing while it is false.
     */
    public boolean gradientEnabled = true;
    //tag
    public String tagText;
    public Paint tagPaint;

    /**
     * Checked before coverType in onMeasure, so it wins over TYPE_ONE.
     */
    public boolean isSingleBook = false;
    public Drawable rankDrawable;
    public int coverMode;
    public int coverState;
    // 阴影属性
    public boolean hasImageShadow;
    /**
     * hasImageShadow and the three flags after it come from XML attributes or setShadow;
     * hasBackground only gates drawMagazineBackground, and hasRightShadow changes the measured
     * height.
     */
    public boolean hasRightLine;
    public boolean hasBottomGradient;
    public boolean hasBottomLine;
    public boolean hasBackground = true;
    public boolean hasRightShadow = true;
    public boolean hasLeftShadow = true;
    // 封面圆角
    public int cornerRadius = DEFAULT_CORNER_RADIUS;

    public BookCoverView(Context context) {
        this(context, null);
    }

    public BookCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.BookView, defStyleAttr, 0);

        // Attributes are read by position in the BookView styleable array: 0 bottom line, 1 bottom
        // gradient, 2 image shadow, 3 right line.
        this.hasImageShadow = a.getBoolean(2, false);
        this.hasRightLine = a.getBoolean(3, false);
        this.hasBottomGradient = a.getBoolean(1, false);
        this.hasBottomLine = a.getBoolean(0, false);

        // The TypedArray is returned to the pool right after reading, since it must not be used
        // once recycled.
        a.recycle();

        initResources();
    }

    /**
     * Static entry point the animator's update listener calls with the animated fraction.
     */
    public static void updateAlpha(BookCoverView view, float value) {
        view.applyAlpha(value);
    }

    /**
     * An empty string stands for no tag here, whereas resetCover stores null.
     */
    public void bindTag(boolean enable, String tag) {
        // set tag text
        if (enable && !TextUtils.isEmpty(tag)) {
            tagText = tag;
        } else {
            tagText = "";
        }
        invalidateView();
    }

    public void bindType(int coverMode) {
        bindType(coverMode, false);
    }

    /**
     * requestLayout rather than a plain redraw, because TYPE_ONE changes the height onMeasure
     * returns.
     */
    public void bindType(int coverType, boolean coverAnimate) {
        this.coverType = coverType;
        this.coverAnimate = coverAnimate;
        this.requestLayout();
    }

    /**
     * Null until setImageBitmap has run, and again after resetCover.
     */
    public Bitmap getCover() {
        return coverDrawable == null ? null : coverDrawable.getSourceBitmap();
    }

    /**
     * Returns the placeholder drawable fed by setImageDefault, not the loaded cover; getCover
     * gives the loaded cover's bitmap.
     */
    public CoverDrawable getCoverDrawable() {
        return defaultCoverDrawable;
    }

    public void needBg(boolean hasBackground) {
        this.hasBackground = hasBackground;
        requestLayout();
    }

    public void needLeftShadow(boolean enable) {
        this.hasLeftShadow = enable;
        requestLayout();
    }

    /**
     * hasRightShadow picks the divisor in onMeasure, so the view must be measured again.
     */
    public void needRightShadow(boolean enable) {
        this.hasRightShadow = enable;
        requestLayout();
    }

    /**
     * Layers are painted back to front: magazine bands, placeholder, cover with its left shadow,
     * gradient, rank badge, then the right and bottom lines. The placeholder must come before the
     * cover so the fading cover shows over it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawMagazineBackground(canvas);
        drawDefaultCover(canvas);
        // draw cover
        drawCover(canvas);
        // draw gradient
        drawGradient(canvas);
        // draw rank
        drawRank(canvas);
        // draw overlay
        drawOverlay(canvas);
        drawRightLine(canvas);
        drawBottomLine(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rectangles are recomputed on every layout from the final width and height, so each draw
        // step works on the current size.
        super.onLayout(changed, left, top, right, bottom);

        layoutCover(getWidth(), getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the spec size; height is derived from width unless the height spec is
        // EXACTLY, and TYPE_ONE overrides even an exact height. 310 * 4 is 1240, so for width 300:
        // single book 372000 / 970 = 383, TYPE_ONE 300, right shadow 372000 / 920 = 404, without
        // it 372000 / 860 = 432; a bottom gradient first cuts width to 240, giving 297600 / 920 =
        // 323. isSingleBook is only reached inside this branch, so an exact height spec is kept
        // for it.
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        if (hMode != MeasureSpec.EXACTLY || coverType == TYPE_ONE) {
            if (isSingleBook) {
                hSize = wSize * 310 * 4 / 970;
            } else if (coverType == TYPE_ONE) {
                hSize = wSize;
            } else if (hasBottomGradient) {
                hSize = (wSize * 4 / 5) * 310 * 4 / (hasRightShadow ? 920 : 860);
            } else {
                hSize = wSize * 310 * 4 / (hasRightShadow ? 920 : 860);
            }
        }

        setMeasuredDimension(wSize, hSize);
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {
        // Colours are read again for the new theme; the shader is cleared because it bakes in the
        // old colours, and postInvalidate may be called off the UI thread.
        gradientStartColor = Util.getColor(R.color.item_book_cover_gradient_start_color);
        gradientEndColor = Util.getColor(R.color.item_book_cover_gradient_end_color);
        // rebuild the shader with the new colors on next draw
        gradientShader = null;
        postInvalidate();
    }

    /**
     * Cancelling first stops a running fade from overwriting the alpha on its next frame; alpha 0
     * leaves only the placeholder visible.
     */
    public void resetAnimation() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }

        applyAlpha(0f);
    }

    /**
     * Drops the per-book state; the next setImageBitmap builds a fresh CoverDrawable with the
     * current cornerRadius.
     */
    @Override
    public void resetCover() {
        coverDrawable = null;
        rankDrawable = null;
        tagText = null;
        resetAnimation();
    }

    /**
     * Does not call the View implementation, so the view's own background is left as it was; only
     * the field changes.
     */
    @Override
    public void setBackground(Drawable drawable) {
        this.backgroundDrawable = drawable;
        invalidateView();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    /**
     * The CoverDrawable is created once and reused for later bitmaps. A null bitmap or
     * animation=false jumps straight to full cover alpha; otherwise the fade runs from 0 to 1.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap, boolean animation) {
        if (coverDrawable == null) {
            coverDrawable = new CoverDrawable();
            coverDrawable.setCornerRadius(cornerRadius);
        }

        coverDrawable.setBitmap(bitmap);

        if (!animation || bitmap == null) {
            applyAlpha(1f);
        } else {
            startCoverAnimation();
        }
    }

    @Override
    public void setImageDefault(Bitmap bitmap) {
        defaultCoverDrawable.setBitmap(bitmap);
        invalidateView();
    }

    @Override
    public void setImageDefault(BitmapDrawable bitmapDrawable) {
        // A null drawable clears the placeholder bitmap instead of leaving the previous one in
        // place.
        if (bitmapDrawable != null) {
            defaultCoverDrawable.setBitmap(bitmapDrawable.getBitmap());
        } else {
            defaultCoverDrawable.setBitmap(null);
        }
        invalidateView();
    }

    /**
     * 设置是否为单本书封面（高宽比 1240:970）
     */
    public void setIsSingleBook(boolean isSingleBook) {
        this.isSingleBook = isSingleBook;
        requestLayout();
    }

    public void setNeedVoice(boolean needVoice) {
        invalidate();
    }

    /**
     * While pressed, both drawables get a new PorterDuffColorFilter in SRC_ATOP mode, which tints
     * only the pixels the drawable itself paints; releasing removes the filters. coverDrawable is
     * null-checked because it only exists after setImageBitmap.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (pressed) {
            if (coverDrawable != null) {
                coverDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
            }
            defaultCoverDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
        } else {
            if (coverDrawable != null) {
                coverDrawable.setColorFilter(null);
            }
            defaultCoverDrawable.setColorFilter(null);
            defaultCoverPaint.setColorFilter(null);
        }

        invalidateView();
    }

    /**
     * cornerRadius is given to defaultCoverDrawable in initResources and to coverDrawable when
     * setImageBitmap creates it; here it reaches only an existing coverDrawable, while
     * drawGradient reads it on each draw.
     */
    public void setRadius(int radius) {
        this.cornerRadius = radius;
        if (coverDrawable != null) {
            coverDrawable.setCornerRadius(cornerRadius);
            invalidate();
        }
    }

    public void setShadow(boolean hasImageShadow, boolean hasRightLine, boolean hasBottomGradient, boolean hasBottomLine) {
        setShadow(hasImageShadow, hasRightLine, hasBottomGradient, hasBottomLine, true);
    }

    /**
     * Only queues a redraw. The rectangles for the right line, bottom line, left shadow and bottom
     * gradient are filled by layoutCover, so a flag switched on here uses whatever those
     * rectangles held after the last layout.
     */
    public void setShadow(boolean hasImageShadow, boolean hasRightLine, boolean hasBottomGradient, boolean hasBottomLine, boolean needGradient) {
        this.hasImageShadow = hasImageShadow;
        this.hasRightLine = hasRightLine;
        this.hasBottomGradient = hasBottomGradient;
        this.hasBottomLine = hasBottomLine;
        this.gradientEnabled = needGradient;

        invalidateView();
    }

    public void setVoiceWH(int voiceSize) {
        this.voiceSize = voiceSize;
    }

    /**
     * The animator is built on first use and reused; each frame hands its eased fraction to
     * updateAlpha. It starts only while the view is VISIBLE; otherwise coverAlpha keeps its
     * current value.
     */
    public void startCoverAnimation() {
        if (coverAnimator == null) {
            coverAnimator = ValueAnimator.ofFloat(0f, 1f);
            coverAnimator.setDuration(ANIMATION_DURATION);
            coverAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateAlpha(BookCoverView.this, animation.getAnimatedFraction());
                }
            });
        }

        if (getVisibility() == VISIBLE) {
            coverAnimator.start();
        }
    }

    /**
     * Example: alpha 0.25 gives defaultCoverPaint (0.75 * 255) = 191 and coverPaint 63 after the
     * int casts. drawCover and drawDefaultCover read coverAlpha on the redraw queued here.
     */
    private void applyAlpha(float alpha) {
        this.coverAlpha = alpha;

        defaultCoverPaint.setAlpha((int) ((1f - coverAlpha) * 255));
        coverPaint.setAlpha((int) (coverAlpha * 255));

        invalidateView();
    }

    private void drawBottomLine(Canvas canvas) {
        if (hasBottomLine) {
            canvas.drawRect(bottomLineRect, bottomLinePaint);
        }
    }

    /**
     * A cover whose bitmap is missing or recycled is skipped, since drawing a recycled bitmap
     * throws. Any Throwable from the draw itself is swallowed so the remaining layers still paint.
     * The left shadow is drawn whenever coverDrawable exists, loaded or not.
     */
    private void drawCover(Canvas canvas) {
        if (coverDrawable != null) {
            // The filter turns on anti-aliasing and bitmap filtering for every later draw on this
            // canvas in the same pass, not only for the cover.
            canvas.setDrawFilter(canvasFilter);

            boolean loaded = coverDrawable != null && coverDrawable.getSourceBitmap() != null && !coverDrawable.getSourceBitmap().isRecycled();

            if (loaded) {
                coverDrawable.setBounds(coverRect);
                coverAlpha = coverAlpha > 1 ? 1 : coverAlpha;
                coverDrawable.setAlpha((int) (coverAlpha * 255));

                try {
                    coverDrawable.draw(canvas);
                } catch (Throwable ignored) {
                }
            }

            drawImageShadow(canvas);
        }
    }

    /**
     * The placeholder shows while the fade is unfinished or no cover bitmap is set, and only if
     * gradientEnabled is true. Its alpha is the inverse of coverAlpha: at 0.6 it gets (0.4 * 255)
     * = 102.
     */
    private void drawDefaultCover(Canvas canvas) {
        if (coverAlpha != 1f || coverDrawable == null || coverDrawable.getSourceBitmap() == null) {
            if (defaultCoverDrawable.getSourceBitmap() != null && gradientEnabled) {
                defaultCoverDrawable.setBounds(coverRect.left, coverRect.top, coverRect.right, coverRect.bottom);
                coverAlpha = coverAlpha > 1 ? 1 : coverAlpha;
                defaultCoverDrawable.setAlpha((int) ((1 - coverAlpha) * 255));
                defaultCoverDrawable.draw(canvas);
            }
        }
    }

    /**
     * RadialGradient rejects a radius of 0 or less, and gradientRadius is 0 until the first
     * layout, hence the guard. The shader is built from the centre and radius current at that draw
     * and is rebuilt only after onThemeChanged clears it.
     */
    private void drawGradient(Canvas canvas) {
        if (gradientEnabled && gradientRadius > 0) {
            if (gradientShader == null) {
                gradientShader = new RadialGradient(gradientCenterX, gradientCenterY,
                        gradientRadius, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);

                gradientPaint.setShader(gradientShader);
            }

            RectF rect = new RectF(coverRect);

            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradientPaint);
        }
    }

    private void drawImageShadow(Canvas canvas) {
        if (hasImageShadow && leftShadowBitmap != null) {
            canvas.drawBitmap(leftShadowBitmap, null, leftShadowRect, null);
        }
    }

    /**
     * Each save is matched by a restore at the end. The second translate adds to the first, so the
     * second pair of bands lands 2 * MAGAZINE_OFFSET up and left of coverRect; both pairs use the
     * same bounds, a top band MAGAZINE_OFFSET high across the cover's width and a left band
     * MAGAZINE_OFFSET wide below it.
     */
    private void drawMagazineBackground(Canvas canvas) {
        if (!hasBackground || coverType != TYPE_MAGAZINE) {
            return;
        }
        canvas.save();
        canvas.translate(-MAGAZINE_OFFSET, -MAGAZINE_OFFSET);
        magazineTopLeftDrawable.setBounds(coverRect.left, coverRect.top, coverRect.right, coverRect.top + MAGAZINE_OFFSET);
        magazineTopLeftDrawable.draw(canvas);
        magazineBottomLeftDrawable.setBounds(coverRect.left, coverRect.top + MAGAZINE_OFFSET, coverRect.left + MAGAZINE_OFFSET, coverRect.bottom);
        magazineBottomLeftDrawable.draw(canvas);

        canvas.save();
        canvas.translate(-MAGAZINE_OFFSET, -MAGAZINE_OFFSET);
        magazineTopRightDrawable.setBounds(coverRect.left, coverRect.top, coverRect.right, coverRect.top + MAGAZINE_OFFSET);
        magazineTopRightDrawable.draw(canvas);
        magazineBottomRightDrawable.setBounds(coverRect.left, coverRect.top + MAGAZINE_OFFSET, coverRect.left + MAGAZINE_OFFSET, coverRect.bottom);
        magazineBottomRightDrawable.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    private void drawOverlay(Canvas canvas) {
    }

    /**
     * rankRect is reused on every draw instead of allocating. With coverRect right 300, margin 10
     * and width 40, the badge spans x 250 to 290 and runs from coverRect.top down rankHeight
     * pixels.
     */
    private void drawRank(Canvas canvas) {
        if (rankDrawable != null) {
            rankRect.set(coverRect.right - rankRightMargin - rankWidth, coverRect.top, coverRect.right - rankRightMargin, coverRect.top + rankHeight);
            rankDrawable.setBounds(rankRect);
            rankDrawable.draw(canvas);
        }
    }

    /**
     * Painted with shadowPaint, whose colour is color_book_bottom_shadow.
     */
    private void drawRightLine(Canvas canvas) {
        if (hasRightLine) {
            canvas.drawRect(rightLineRect, shadowPaint);
        }
    }

    /**
     * Must run before any draw or setter touches the paints or defaultCoverDrawable, which the
     * constructor guarantees. The casts assume default_cover and book_left_shadow are bitmap
     * drawables; any other drawable type would throw ClassCastException here.
     */
    private void initResources() {
        resources = getResources();

        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tagPaint.setTextSize(Util.dipToPixel(getContext(), 10));
        tagPaint.setColor(resources.getColor(R.color.item_book_tv_tag_operation_color));

        defaultCoverDrawable = new CoverDrawable();
        defaultCoverDrawable.setCornerRadius(cornerRadius);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) APP.getResources().getDrawable(R.drawable.default_cover);
        if (bitmapDrawable != null) {
            defaultCoverDrawable.setBitmap(bitmapDrawable.getBitmap());
        }

        bitmapDrawable = (BitmapDrawable) (APP.getResources().getDrawable(R.drawable.book_left_shadow));
        if (bitmapDrawable != null) {
            leftShadowBitmap = bitmapDrawable.getBitmap();
        }

        backgroundDrawable = APP.getResources().getDrawable(R.drawable.base_shadow_bg);
        shadowLeftDrawable = APP.getResources().getDrawable(R.drawable.shadow_left);
        shadowTopDrawable = APP.getResources().getDrawable(R.drawable.shadow_top);
        shadowRightDrawable = APP.getResources().getDrawable(R.drawable.shadow_right);
        shadowBottomDrawable = APP.getResources().getDrawable(R.drawable.shadow_bottom);

        bottomLinePaint.setColor(resources.getColor(R.color.color_book_bottom_line));
        shadowPaint.setColor(resources.getColor(R.color.color_book_bottom_shadow));

        fullRect = new Rect();
        coverRect = new Rect();
        innerRect = new RectF();
        rightLineRect = new RectF();
        leftShadowRect = new RectF();
        bottomGradientRect = new RectF();
        bottomLineRect = new RectF();
        rankRect = new Rect();

        gradientStartColor = resources.getColor(R.color.item_book_cover_gradient_start_color);
        gradientEndColor = resources.getColor(R.color.item_book_cover_gradient_end_color);

        rankWidth = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_width);
        rankHeight = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_height);
        rankRightMargin = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_right_margin);

        shadowOffsetDip = SHADOW_OFFSET;
        shadowInsetDip = SHADOW_INSET;
        shadowSpreadDip = SHADOW_SPREAD_LARGE;
        //for 图片锯齿
        canvasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Both left bands share one colour and both right bands the other.
        magazineTopLeftDrawable = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));
        magazineBottomLeftDrawable = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));
        magazineTopRightDrawable = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
        magazineBottomRightDrawable = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
    }

    /**
     * postInvalidateOnAnimation, available from API 16, defers the redraw to the next display
     * frame; older versions redraw through invalidate.
     */
    private void invalidateView() {
        if (Build.VERSION.SDK_INT >= 16) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    /**
     * Example for a 300 x 404 view without a right line: bottomGradientRect starts at 16 * 404 /
     * 19 = 340, leftShadowRect is 300 / 10 = 30 wide, and innerThree is 300 * 15 / 23 = 195 in
     * integer math, giving an inner box 195 wide and 260 high around the centre. The gradient
     * centre (90, 82.5) uses width for both axes, and the radius, about 384, is the distance to
     * coverRect's bottom-right corner.
     */
    private void layoutCover(int w, int h) {
        fullRect.set(0, 0, w, h);
        coverRect.set(fullRect);

        if (hasRightLine) {
            coverRect.right -= RIGHT_LINE_WIDTH;
        }

        if (hasBottomGradient) {
            bottomGradientRect.set(coverRect.left, 16 * coverRect.bottom / 19,
                    coverRect.right, coverRect.bottom);
        }

        if (hasImageShadow) {
            int left = coverRect.left;
            leftShadowRect.set(left, coverRect.top, left + coverRect.width() / 10, coverRect.bottom);
        }

        if (hasRightLine) {
            rightLineRect.set(coverRect.right - RIGHT_LINE_WIDTH, coverRect.top, coverRect.right, coverRect.bottom);
        }

        if (hasBottomLine) {
            bottomLineRect.set(coverRect.left, coverRect.bottom - BOTTOM_LINE_HEIGHT,
                    coverRect.right, coverRect.bottom);
        }

        float innerThree = coverRect.width() * 15 / 23;
        innerRect.set(coverRect.centerX() - innerThree / 2, coverRect.centerY() - 4 * innerThree / 3 / 2,
                coverRect.centerX() + innerThree / 2, coverRect.centerY() + 4 * innerThree / 3 / 2);

        gradientCenterX = coverRect.width() * 0.3f;
        gradientCenterY = coverRect.width() * 0.275f;
        gradientRadius = (float) Math.sqrt((coverRect.width() - gradientCenterX) * (coverRect.width() - gradientCenterX) + (coverRect.height() - gradientCenterY) * (coverRect.height() - gradientCenterY));
    }
}
