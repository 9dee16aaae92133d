/*
 * Draws a box icon with three light overlays next to a rounded colored label carrying text, and
 * animates between an expanded and a settled look. playExpandAnimation and playCollapseAnimation
 * each run a 2-second ValueAnimator whose update listener converts the fraction into shared fields
 * (flags, offsets, scales, alphas) and then invalidates. onDraw only reads those fields. onMeasure
 * derives every drawing rectangle from the text width, so performShowView requests layout before
 * the label can be drawn in place. showViewAsExpandedState and performOnThemeChange set resting
 * values directly without an animator.
 */
package com.torbedor.iReader.read.ui.floatmessage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

public class FloatMessageView extends View {

    /**
     * Sizes from Util.dipToPixel2 that onMeasure and the update methods combine; for example the
     * view width is WIDTH_OFFSET plus the measured text width.
     */
    public static final int WIDTH_OFFSET = Util.dipToPixel2(69);
    public static final int VIEW_HEIGHT = Util.dipToPixel2(56);
    public static final int LAYOUT_HEIGHT = Util.dipToPixel2(41);
    public static final int ICON_TOP = Util.dipToPixel2(38);
    public static final int TEXT_BOTTOM = Util.dipToPixel2(37);
    public static final int CORNER_RADIUS = Util.dipToPixel2(33);
    public static final int ICON_INSET = Util.dipToPixel2(23);
    public static final int TEXT_TOP = Util.dipToPixel2(22);

    public static final int PADDING_SMALL = Util.dipToPixel2(15);
    public static final int PADDING = Util.dipToPixel2(8);
    public static final int RIGHT_INSET = Util.dipToPixel2(6);
    // 抖动幅度
    public static final int SHAKE_AMPLITUDE = Util.dipToPixel2(3);
    public static final int SMALL_GAP = Util.dipToPixel2(2);
    private float boxRotation = 0;
    private float light1Scale = 1;
    private float light2Scale = 1;
    private float shakeOffset = 0;
    private float openBoxOffset = 0;
    /**
     * Length of one shake or rotation step in progress units: 2/30 of the 2000 ms run, about 133
     * ms.
     */
    private float timeUnit = 2f / 30;
    private float closedBoxAlpha = 1.0f;
    private float openBoxAlpha = 1.0f;
    private float light1Alpha = 1.0f;
    private float light2Alpha = 1.0f;
    private float light3Alpha = 1.0f;
    /**
     * Horizontal shift of label and background: 0 shows them in place, totalWidth pushes them
     * fully past their clip so they are invisible.
     */
    private float textOffset = 0;
    private boolean hideBackground = false;
    // 关闭宝箱的隐藏/显示（整个阶段）
    private boolean hideBox = false;
    // 打开宝箱 隐藏/显示（整个阶段）
    private boolean hideOpenBox = false;
    // 各种光 隐藏/显示（时间段）
    private boolean showLight1 = true;
    private boolean showLight2 = true;
    private boolean showLight3 = true;
    private Bitmap closedBoxBitmap;
    private Bitmap openBoxBitmap;
    private Bitmap lightBitmap1;
    private Bitmap lightBitmap2;
    private Bitmap lightBitmap3;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint bitmapPaint;

    // 宝箱绘制范围矩形
    private RectF openBoxRect;
    private RectF openBoxDrawRect;
    // 关闭宝箱的绘制矩形范围
    private RectF closedBoxRect;
    private RectF closedBoxDrawRect;
    // 光照的绘制矩形范围
    private RectF lightRect;
    // 背景的绘制范围矩形
    private RectF backgroundRect;
    private RectF backgroundDrawRect;
    private RectF textBounds;
    // 裁剪范围
    private RectF clipRect;
    // 绘制的文字
    private String text;
    private float textWidth;
    private String subtitle;
    private boolean nightMode;
    // 背景的颜色
    private int themeColor;

    private String label;
    private String hint;
    private String extra;
    // 背景和文字的总宽度
    private float totalWidth;
    private int textColor;
    // 动画，展开和还原
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;

    public FloatMessageView(Context context) {
        this(context, null);
    }

    public FloatMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * The rounded rectangle is drawn shifted right by textOffset but clipped to backgroundRect
     * less RIGHT_INSET on the right, so it slides in or out at that edge. At night the color comes
     * from Util.getColorWithAlpha with 0.1 instead of the plain theme color.
     */
    private void drawBackground(Canvas canvas) {
        float x = backgroundRect.left + textOffset;
        float width = backgroundRect.width();
        backgroundDrawRect.set(x, backgroundRect.top, x + width, backgroundRect.bottom);
        clipRect.set(backgroundRect.left, backgroundRect.top, backgroundRect.right - RIGHT_INSET, backgroundRect.bottom);
        if (nightMode) {
            int color = Util.getColorWithAlpha(0.1f, themeColor);
            backgroundPaint.setColor(color);
        } else {
            backgroundPaint.setColor(themeColor);
        }
        canvas.save();
        canvas.clipRect(clipRect);
        canvas.drawRoundRect(backgroundDrawRect, CORNER_RADIUS, CORNER_RADIUS, backgroundPaint);
        canvas.restore();
    }

    /**
     * Text is clipped to textBounds and shifted by the same textOffset as the background, so both
     * move together.
     */
    private void drawText(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float textOffsetLeft = textBounds.left + textOffset;
        float centerTextVerticalOffset = backgroundRect.centerY();
        Paint.FontMetricsInt inset = textPaint.getFontMetricsInt();
        // Centers the span from font top to bottom on backgroundRect: with top -12 and bottom 3
        // the baseline sits 4.5 px below the center.
        centerTextVerticalOffset = centerTextVerticalOffset + (inset.bottom - inset.top) / 2.0f - inset.bottom;
        // 文字的颜色
        textPaint.setColor(textColor);
        canvas.save();
        canvas.clipRect(textBounds);
        canvas.drawText(text,textOffsetLeft,centerTextVerticalOffset,textPaint);
        canvas.restore();
    }

    private float interpolate(float from, float to, float fraction) {
        return from + (to / timeUnit * fraction);
    }

    /**
     * If decoding throws OutOfMemoryError the remaining bitmaps stay null; each draw method checks
     * isRecycled first, so a missing bitmap is simply not drawn.
     */
    private void initResources(Context context) {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTextSize(Util.dipToPixel2(10));
        textPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        try {
            closedBoxBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_box);
            openBoxBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_box_open);
            lightBitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_light_1);
            lightBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_light_2);
            lightBitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_light_3);
        } catch (OutOfMemoryError error) {
        }
        textBounds = new RectF();
        backgroundRect = new RectF();
        backgroundDrawRect = new RectF();
        clipRect = new RectF();
        closedBoxRect = new RectF();
        closedBoxDrawRect = new RectF();
        openBoxRect = new RectF();
        openBoxDrawRect = new RectF();
        lightRect = new RectF();
    }

    // 重置各种值
    private void resetState() {
        boxRotation = 0;
        light1Scale = 1;
        light2Scale = 1;
        light1Alpha = 1.0f;
        light2Alpha = 1.0f;
        light3Alpha = 1.0f;
        shakeOffset = 0;
        openBoxOffset = 0;
        timeUnit = 2f / 30;
        closedBoxAlpha = 1.0f;
        textOffset = 0;
        hideBackground = false;
        hideBox = false;
        hideOpenBox = false;
        showLight1 = true;
        showLight2 = true;
        showLight3 = true;
    }

    /**
     * Expand timeline: the label is absent until 0.41. The open box shows from 0.50 to 0.96, and
     * the closed box is hidden from 0.51 to 0.96, so both appear during 0.50 to 0.51. Lights 1, 2
     * and 3 are drawn only within 0.4 to 0.5, 0.5 to 0.6 and 0.6 to 0.66.
     */
    private void updatePhaseFlags(float progress) {
        // 0 - 0.41 不显示背景
        hideBackground = progress < 0.41f;
        // 0.51 -0.96 隐藏宝箱
        hideBox = !(progress < 0.51f || progress > 0.96f);
        // 隐藏打开宝箱
        hideOpenBox = (progress < 0.5f || progress > 0.96f);
        // 决定各种显示
        showLight1 = !(progress >= 0.4f && progress <= 0.5f);
        showLight2 = !(progress >= 0.5f && progress <= 0.6f);
        showLight3 = !(progress >= 0.6f && progress <= 0.66f);
    }

    /**
     * Collapse timeline: the label shows up to 0.33 and is hidden after, only the closed box is
     * drawn, and no light is drawn at any point.
     */
    private void updateExpandedFlags(float progress) {
        hideBackground = !(progress <= 0.33f);
        hideBox = false;
        hideOpenBox = true;
        showLight1 = true;
        showLight2 = true;
        showLight3 = true;
    }
    /**
     * Slides the label in between 0.41 and 0.66: at 0.535 percent is 0.5 and textOffset is half of
     * totalWidth, and after 0.66 it rests at 0. Frames where the label is hidden leave textOffset
     * as it was.
     */
    private void updateTextOffset(float progress) {
        if (isBackgroundHidden()) {
            return;
        }
        if (progress >= 0.41f && progress <= 0.66f) {
            float percent = (progress - 0.41f) / 0.25f;
            textOffset = totalWidth * (1.0f - percent);
        } else if (progress > 0.66f) {
            textOffset = 0;
        } else {
            textOffset = totalWidth;
        }
    }

    /**
     * Reverse slide over 0 to 0.33: at 0.165 textOffset is half of totalWidth, at 0.33 it equals
     * totalWidth, and later frames keep that value while the label is hidden.
     */
    private void updateTextOffsetEarly(float progress) {
        if (isBackgroundHidden()) {
            return;
        }
        if (progress >= 0f && progress <= 0.33f) {
            textOffset = totalWidth * (progress / 0.33f);
        }
    }

    /**
     * Rotation in degrees about the closed box center, with four swings starting from plus or
     * minus 12 before 0.26 and 0 from then on; skipped while the closed box is hidden.
     */
    private void updateRotation(float progress) {
        if (isBoxHidden()) {
            return;
        }
        if (progress >= 0 && progress < 0.06f) {
            boxRotation = interpolate(-12f, progress, 24f);
        } else if (progress >= 0.06f && progress < 0.13f) {
            boxRotation = interpolate(12f, -(progress - 0.06f), 24f);
        } else if (progress >= 0.13f && progress < 0.2f) {
            boxRotation = interpolate(-12f, (progress - 0.13f), 24f);
        } else if (progress >= 0.2f && progress < 0.26f) {
            boxRotation = interpolate(12f, -(progress - 0.2f), 12f);
        } else {
            boxRotation = 0f;
        }
    }

    /**
     * Lifts the closed box by up to SHAKE_AMPLITUDE (negative is up) between 0.26 and 0.4. At 0.3
     * it is about half the amplitude up; from 0.33 it starts near the full amplitude and returns
     * toward 0 by 0.4.
     */
    private void updateShake(float progress) {
        if (isBoxHidden()) {
            return;
        }
        if (progress >= 0 && progress < 0.26f) {
            shakeOffset = 0;
        } else if (progress >= 0.26f && progress < 0.33f) {
            shakeOffset = -SHAKE_AMPLITUDE * (progress - 8f / 30) / timeUnit;
        } else if (progress > 0.33f && progress < 0.4f) {
            shakeOffset = -SHAKE_AMPLITUDE * (1 - (progress - 0.33f) / timeUnit);
        } else {
            shakeOffset = 0;
        }
    }

    /**
     * Vertical bounce of the open box from 0.5 to 0.96 in steps of about 0.11, swinging between
     * 0.1 and -0.1 of ICON_INSET and reaching 0 at 0.96. With ICON_INSET 23 px, 0.5 gives 2.3 px
     * down and 0.61 gives 2.3 px up.
     */
    private void updateOpenBoxOffset(float progress) {
        if (isOpenBoxHidden()) {
            return;
        }
        if (progress >= 0.5f && progress < 0.61f) {
            openBoxOffset = 0.1f * ICON_INSET - 0.2f * ICON_INSET * ((progress - 0.5f) / 0.11f);
        } else if (progress >= 0.61f && progress < 0.73f) {
            openBoxOffset = -0.1f * ICON_INSET + 0.2f * ICON_INSET * ((progress - 0.61f) / 0.11f);
        } else if (progress >= 0.73f && progress < 0.85f) {
            openBoxOffset = 0.1f * ICON_INSET - 0.2f * ICON_INSET * ((progress - 0.73f) / 0.11f);
        } else if (progress >= 0.85f && progress <= 0.96f) {
            openBoxOffset = -0.1f * ICON_INSET + 0.1f * ICON_INSET * ((progress - 0.85f) / 0.11f);
        } else {
            openBoxOffset = 0;
        }
    }

    /**
     * Full opacity (0.5 at night) until 0.5, then a fade to 0 within 0.01 of progress, about 20
     * ms: by day 0.505 gives 0.5, while at night the 0 clamp is reached at 0.505. From 0.96 the
     * box is opaque again as the open box disappears.
     */
    private void updateBoxAlpha(float progress) {
        if (isBoxHidden()) {
            return;
        }
        if (progress >= 0 && progress < 0.5f) {
            closedBoxAlpha = nightMode ? 0.5f : 1f;
        } else if (progress >= 0.5f && progress <= 0.51f) {
            closedBoxAlpha = nightMode ? 0.5f :1;
            closedBoxAlpha = closedBoxAlpha - (progress - 0.5f) / 0.01f;
            if (closedBoxAlpha < 0) {
                closedBoxAlpha = 0;
            }
        } else if (progress >= 0.96f && progress <= 1) {
            closedBoxAlpha = nightMode ? 0.5f : 1;
        } else {
            closedBoxAlpha = 0;
        }
    }

    /**
     * Collapse fade of the closed box: by day it goes from 1 at 0.66 toward half, 0.74 giving
     * 0.75, and rests at 0.5 after 0.83; at night it stays 0.3 throughout.
     */
    private void updateBoxAlphaLate(float progress) {
        if (isBoxHidden()) {
            return;
        }

        if (progress < 0.66f) {
            closedBoxAlpha = nightMode ? 0.3f : 1;
        } else if (progress >= 0.66f && progress <= 0.83f) {
            if(nightMode){
                closedBoxAlpha = 0.3f;
            }else{
                closedBoxAlpha = 1 - (progress - 0.66f) / 0.16f * 0.5f;
            }
        } else {
            closedBoxAlpha = nightMode ? 0.3f : 0.5f;
        }
    }

    /**
     * Open box opacity is fixed per mode, 1 by day and 0.5 at night; progress is not used.
     */
    private void updateOpenBoxAlpha(float progress) {
        if (isOpenBoxHidden()) {
            return;
        }
        openBoxAlpha = nightMode ? 0.5f : 1.0f;
    }

    /**
     * Light 1 grows from 0.2 to 0.9 across 0.4 to 0.5, so 0.45 gives 0.55. Light 2 grows from 0.9
     * to 1.1 across 0.5 to 0.56. Each is updated only in the window where it is drawn.
     */
    private void updateLightScale(float progress) {
        if (!isLight1Hidden()) {
            if (progress >= 0.4f && progress < 0.5f) {
                light1Scale = (progress - 0.4f) / 0.1f * 0.7f + 0.2f;
            } else {
                light1Scale = 0.9f;
            }
        }

        if (!isLight2Hidden()) {
            if (progress >= 0.5f && progress < 0.56f) {
                light2Scale = 0.9f + (progress - 0.5f) / 0.06f * 0.2f;
            } else {
                light2Scale = 1.1f;
            }
        }
    }

    /**
     * Light 2 fades from 0.56 and light 3 from 0.63, each losing full opacity over 0.03 of
     * progress and clamped at 0; by day light 2 at 0.575 is 0.5.
     */
    private void updateLightAlpha(float progress) {
        if (!isLight1Hidden()) {
            if (progress >= 0.4f && progress < 0.5f) {
                light1Alpha = nightMode ? 0.5f : 1.0f;
            }
        }

        if (!isLight2Hidden()) {
            if (progress >= 0.56f && progress < 0.6f) {
                light2Alpha = (nightMode ? 0.5f : 1.0f) - (progress - 0.56f) / 0.03f;
                if (light2Alpha < 0) {
                    light2Alpha = 0;
                }
            } else {
                light2Alpha = nightMode ? 0.5f : 1.0f;
            }
        }

        if (!isLight3Hidden()) {
            if (progress >= 0.63f && progress < 0.66f) {
                light3Alpha = (nightMode ? 0.5f : 1.0f) - (progress - 0.63f) / 0.03f;
                if (light3Alpha < 0) {
                    light3Alpha = 0;
                }
            } else {
                light3Alpha = nightMode ? 0.5f : 1.0f;
            }
        }
    }

    /**
     * Paint alphas are reset before each pass because the draw methods leave per-layer alpha on
     * the shared paints; background and text go first so the box and lights lie on top.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        bitmapPaint.setAlpha(0xFF);
        backgroundPaint.setAlpha(255);
        drawBackgroundAndText(canvas);
        backgroundPaint.setAlpha(255);
        bitmapPaint.setAlpha(255);
        drawForeground(canvas);
    }

    private void drawForeground(Canvas canvas) {
        drawBox(canvas);
        drawOpenBox(canvas);
        drawLight1(canvas);
        drawLight2(canvas);
        drawLight3(canvas);
    }

    private void drawBackgroundAndText(Canvas canvas) {
        if (isBackgroundHidden()) {
            return;
        }
        drawBackground(canvas);
        drawText(canvas);
    }

    private boolean isBoxHidden() {
        return hideBox;
    }

    private boolean isOpenBoxHidden() {
        return hideOpenBox;
    }

    private boolean isLight1Hidden() {
        return showLight1;
    }

    private boolean isLight2Hidden() {
        return showLight2;
    }

    private boolean isLight3Hidden() {
        return showLight3;
    }

    private boolean isBackgroundHidden() {
        return hideBackground;
    }

    /**
     * A null bitmap, as left by a failed decode, counts as recycled so draw methods skip it.
     */
    private boolean isRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Shake moves the rect vertically, rotation turns it about its own center, and the +0.5 rounds
     * alpha so 0.5 becomes 128.
     */
    private void drawBox(Canvas canvas) {
        if (isRecycled(closedBoxBitmap)) {
            return;
        }
        if (isBoxHidden()) {
            return;
        }
        canvas.save();
        closedBoxDrawRect.set(closedBoxRect.left, closedBoxRect.top + shakeOffset, closedBoxRect.right, closedBoxRect.bottom + shakeOffset);
        int alpha = (int) (255 * closedBoxAlpha + 0.5f);
        bitmapPaint.setAlpha(alpha);
        canvas.rotate(boxRotation, closedBoxDrawRect.centerX(), closedBoxDrawRect.centerY());
        canvas.drawBitmap(closedBoxBitmap, null, closedBoxDrawRect, bitmapPaint);
        canvas.restore();
    }

    /**
     * Moved vertically by openBoxOffset only; the open box is never rotated.
     */
    private void drawOpenBox(Canvas canvas) {
        if (isRecycled(openBoxBitmap)) {
            return;
        }
        if (isOpenBoxHidden()) {
            return;
        }
        canvas.save();
        openBoxDrawRect.set(openBoxRect.left, openBoxRect.top + openBoxOffset, openBoxRect.right, openBoxRect.bottom + openBoxOffset);
        int alpha = (int) (255 * openBoxAlpha + 0.5f);
        backgroundPaint.setAlpha(alpha);
        canvas.drawBitmap(openBoxBitmap, null, openBoxDrawRect, backgroundPaint);
        canvas.restore();
    }


    /**
     * Scaling about the light rect center keeps the glow centered on the box while it grows.
     */
    private void drawLight1(Canvas canvas) {
        if (isRecycled(lightBitmap1)) {
            return;
        }
        if (isLight1Hidden()) {
            return;
        }
        canvas.save();
        int alpha = (int) (255 * light1Alpha + 0.5f);
        bitmapPaint.setAlpha(alpha);
        canvas.scale(light1Scale, light1Scale, lightRect.centerX(), lightRect.centerY());
        canvas.drawBitmap(lightBitmap1, null, lightRect, bitmapPaint);
        canvas.restore();
    }

    private void drawLight2(Canvas canvas) {
        if (isRecycled(lightBitmap2)) {
            return;
        }
        if (isLight2Hidden()) {
            return;
        }
        canvas.save();
        int alpha = (int) (255 * light2Alpha + 0.5f);
        bitmapPaint.setAlpha(alpha);
        canvas.scale(light2Scale, light2Scale, lightRect.centerX(), lightRect.centerY());
        canvas.drawBitmap(lightBitmap2, null, lightRect, bitmapPaint);
        canvas.restore();
    }

    /**
     * Unlike the other two lights, light 3 is drawn unscaled and only fades.
     */
    private void drawLight3(Canvas canvas) {
        if (isRecycled(lightBitmap3)) {
            return;
        }
        if (isLight3Hidden()) {
            return;
        }
        canvas.save();
        int alpha = (int) (255 * light3Alpha + 0.5f);
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(lightBitmap3, null, lightRect, bitmapPaint);
        canvas.restore();
    }


    /**
     * Icon rectangles start PADDING left of the label's right end, so the box overlaps the label:
     * with a 100 px text and PADDING of 8 px, totalWidth is 116 and the icon starts at 108. With
     * empty text the icon starts at -PADDING. The incoming specs are ignored: width is
     * WIDTH_OFFSET plus the text width, rounded, and height is VIEW_HEIGHT.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!TextUtils.isEmpty(text)) {
            textWidth = textPaint.measureText(text);
            totalWidth = textWidth + PADDING + PADDING;
        } else {
            textWidth = 0;
            totalWidth = 0;
        }

        float offset = totalWidth - PADDING;
        float left = offset;
        float top = Util.dipToPixel2(18);
        float right = offset + ICON_INSET;
        float bottom = top + ICON_INSET;
        closedBoxRect.set(left, top, right, bottom);
        openBoxRect.set(left, top, right, bottom);
        lightRect.set(left, top, right, bottom);
        textBounds.set(RIGHT_INSET, TEXT_TOP, RIGHT_INSET + textWidth, TEXT_BOTTOM);
        backgroundRect.set(0, TEXT_TOP, 0 + totalWidth, TEXT_TOP + PADDING_SMALL);
        setMeasuredDimension((int) (WIDTH_OFFSET + textWidth + 0.5f), VIEW_HEIGHT);
    }

    /**
     * Re-reads night mode and sets the closed box to its resting dim alpha; during a running
     * animation the next frame overwrites these values.
     */
    public void performOnThemeChange(int themeColor, int textColor) {
        this.themeColor = themeColor;
        this.textColor = textColor;
        nightMode = PluginRely.getEnableNight();
        closedBoxAlpha = nightMode ? 0.3f : 0.5f;
        invalidate();
    }

    /**
     * Requests layout because onMeasure computes the text width and every rectangle; nothing here
     * starts an animation.
     */
    public void performShowView(String text, int themeColor, int textColor) {
        this.text = text;
        this.themeColor = themeColor;
        this.textColor = textColor;
        requestLayout();
    }

    /**
     * State is reset even when a collapse animator is already running, and that one then continues
     * from the reset values. Otherwise a fresh 2-second animator from 0 to 1 replaces any finished
     * one.
     */
    public void playCollapseAnimation() {
        nightMode = PluginRely.getEnableNight();
        resetState();
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            return;
        }
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
            collapseAnimator.removeAllListeners();
            collapseAnimator = null;
        }
        collapseAnimator = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        collapseAnimator.addUpdateListener(collapseUpdateListener);
        collapseAnimator.start();
    }

    /**
     * Same replacement rules as playCollapseAnimation, but driving the expand listener.
     */
    public void playExpandAnimation() {
        nightMode = PluginRely.getEnableNight();
        resetState();
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }
        if (expandAnimator != null) {
            expandAnimator.cancel();
            expandAnimator.removeAllListeners();
            expandAnimator = null;
        }
        expandAnimator = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        expandAnimator.addUpdateListener(expandUpdateListener);
        expandAnimator.start();
    }

    /**
     * Sets the look the collapse animation ends with: label hidden, only the closed box shown,
     * dimmed to 0.5 by day or 0.3 at night.
     */
    public void showViewAsExpandedState() {
        nightMode = PluginRely.getEnableNight();
        hideBackground = true;
        hideBox = false;
        hideOpenBox = true;
        showLight1 = true;
        showLight2 = true;
        showLight3 = true;
        shakeOffset = 0;
        boxRotation = 0;
        closedBoxAlpha = nightMode ? 0.3f : 0.5f;
        invalidate();
    }

    /**
     * Phase flags are set first because each update that follows returns early for parts those
     * flags hide.
     */
    private ValueAnimator.AnimatorUpdateListener expandUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = animation.getAnimatedFraction();
            updatePhaseFlags(progress);
            updateTextOffset(progress);
            updateRotation(progress);
            updateShake(progress);
            updateLightScale(progress);
            updateBoxAlpha(progress);
            updateOpenBoxAlpha(progress);
            updateLightAlpha(progress);
            updateOpenBoxOffset(progress);
            invalidate();
        }
    };

    /**
     * updateExpandedFlags runs first, so the closed box is visible when updateBoxAlphaLate checks
     * it.
     */
    private ValueAnimator.AnimatorUpdateListener collapseUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = animation.getAnimatedFraction();
            updateExpandedFlags(progress);
            updateTextOffsetEarly(progress);
            updateBoxAlphaLate(progress);
            invalidate();
        }
    };
}
