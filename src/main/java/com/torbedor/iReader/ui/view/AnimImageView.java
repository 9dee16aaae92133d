/*
 * Custom View that draws a cover image inside its padding, framed by four edge shadow bitmaps, and
 * fades from a placeholder to the set bitmap. setImageBitmap stores the bitmap and can start an
 * AlphaAnimator; its progress writes alphaProgress and requests a redraw, and onDraw reads that
 * value to fade the dimmed placeholder out and the bitmap in. onMeasure fixes the height from the
 * width and hwRatio. onSizeChanged derives the centered placeholder rect and the full bitmap rect
 * from the size and padding. A pressed flag adds a dark overlay, and an optional radial-gradient
 * shine is drawn last.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;

import unnamed.DrawAnimation;

public class AnimImageView extends View {
    public RadialGradient shaderGradient;
    public Paint shaderPaint;
    /**
     * Converted from dp once, when the class loads, through the app context; setIsDrawAroundShadow
     * applies them as padding.
     */
    public static final int SHADOW_PADDING_HORIZONTAL = Util.dipToPixel2(APP.getAppContext(), 4);
    public static final int SHADOW_PADDING_TOP = Util.dipToPixel2(APP.getAppContext(), 4);
    public static final int SHADOW_PADDING_BOTTOM = Util.dipToPixel2(APP.getAppContext(), 5);

    public Paint bitmapPaint;
    public Paint maskPaint;
    public Paint coverPaint;
    public Bitmap defBitmap;
    public Bitmap bitmap;
    public Rect defRect;
    public Rect bitmapRect;
    /**
     * Null when no fade was requested or after resetAnimation.
     */
    public AlphaAnimator animator;
    /**
     * Blend weight for the fade: below 1 the placeholder is drawn, above 0 the bitmap is drawn,
     * and in between both are drawn.
     */
    public float alphaProgress;
    /**
     * Content height per unit of content width; with the default 0.5, content is half as tall as
     * it is wide.
     */
    public float hwRatio = 0.5f;
    public boolean drawCoverShadow = false;
    /**
     * onDraw draws the edge bitmaps into whatever padding exists; this flag only chooses that
     * padding.
     */
    public boolean drawAroundShadow = false;

    public boolean pressed = false;

    // Shader
    public Bitmap shaderLeftBitmap;
    public Bitmap shaderRightBitmap;
    public Bitmap shaderTopBitmap;
    public Bitmap shaderBottomBitmap;
    public Rect leftRect;
    public Rect rightRect;
    public Rect topRect;
    public Rect bottomRect;
    public float shineCenterX;
    public float shineCenterY;
    public float shineRadius;
    public int shineStartColor;
    public int shineEndColor;

    public class AlphaAnimator extends DrawAnimation {

        @Override
        public void onProgress(float val) {
            super.onProgress(val);
            alphaProgress = val;
            // postInvalidate queues a redraw and may be called from any thread.
            postInvalidate();
        }

        @Override
        public void initialize() {
            super.initialize();
        }

        @Override
        public void cancel() {
            super.cancel();
            // Resetting to 0 makes the next draw show the placeholder again.
            alphaProgress = 0;
        }
    }

    public AnimImageView(Context context) {
        super(context);
        initViews();
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Null and recycled bitmaps both count as missing, so onDraw checks this before it touches the
     * bitmap.
     */
    public boolean isBmpRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }

    @Override
    public void onDraw(Canvas c) {
        if (animator != null) {
            // Each draw is handed to the animator so a running fade can move forward.
            animator.onCallDraw(this);
        }

        // Without a fade, a usable bitmap is shown fully opaque; e.g. setImageBitmap(b, false)
        // leaves alphaProgress at 0 after resetAnimation, and this step raises it to 1.
        if (!isBmpRecycled() && (animator == null || animator.hasEnded())) {
            alphaProgress = 1;
        }

        // Set on every draw from the current size and padding.
        leftRect.set(0, getPaddingTop(), getPaddingLeft(), getHeight() - getPaddingBottom());
        // The left and right strips span only between the top and bottom padding, while the top
        // and bottom strips span the full width and so cover the corners.
        rightRect.set(getWidth() - getPaddingRight(), getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        topRect.set(0, 0, getWidth(), getPaddingTop());
        bottomRect.set(0, getHeight() - getPaddingBottom(), getWidth(), getHeight());

        // A null source rect scales each whole edge bitmap into its strip; with zero padding the
        // strips are empty.
        c.drawBitmap(shaderLeftBitmap, null, leftRect, null);
        c.drawBitmap(shaderRightBitmap, null, rightRect, null);
        c.drawBitmap(shaderTopBitmap, null, topRect, null);
        c.drawBitmap(shaderBottomBitmap, null, bottomRect, null);

        if (alphaProgress < 1) {

            // The mask fades with progress: at 0 the alpha is 25 (25.5 truncated), and at 0.5 it
            // is 12.
            maskPaint.setAlpha((int) (25.5f * (1 - alphaProgress)));
            c.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), maskPaint);
            c.drawBitmap(defBitmap, null, defRect, null);
        }

        if (alphaProgress > 0) {
            if (!isBmpRecycled()) {
                // Maps progress to paint alpha, e.g. 0.4 gives 102 of 255.
                bitmapPaint.setAlpha((int) (alphaProgress * 255));
                c.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
            }
        }

        if (isClickable() && pressed) {
            c.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), coverPaint);
        }

        if (drawCoverShadow) {
            drawShine(c);
        }
    }

    /**
     * Called from every constructor so the rects, paints and bitmaps exist before onSizeChanged
     * and onDraw use them.
     */
    private void initViews() {
        bitmapRect = new Rect();
        defRect = new Rect();
        leftRect = new Rect();
        rightRect = new Rect();
        topRect = new Rect();
        bottomRect = new Rect();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // The 0x19 alpha here is replaced on every draw by onDraw's setAlpha.
        maskPaint.setColor(0x19222222);
        maskPaint.setStyle(Paint.Style.FILL);
        coverPaint = new Paint();
        coverPaint.setColor(0x28000000);

        // onSizeChanged reads this bitmap's width and height to center it.
        defBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.digest_list_default);

        shaderPaint = new Paint();
        shineStartColor = 0x00000000;
        shineEndColor = 0x1e000000;

        // The four edge bitmaps are loaded once here and drawn on every frame.
        shaderLeftBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.bookshelf_shader_left);
        shaderRightBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.bookshelf_shader_right);
        shaderTopBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.bookshelf_shader_top);
        shaderBottomBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.bookshelf_shader_bottom);
    }

    /**
     * 动态设置高宽比
     *
     * @param ratio
     */
    public void setHWRatio(float ratio) {
        // Takes effect at the next measure; no layout is requested here.
        hwRatio = ratio;
    }

    public void setDefBitmap(int resid) {
        // defRect is recomputed for the new bitmap's size.
        defBitmap = VolleyLoader.getInstance().get(getContext(), resid);
        // Passing the current size as both new and old also clears shaderGradient, so the shine is
        // rebuilt.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode; e.g. w=200, padding 4/4/4/5 and
        // ratio 0.5 give a height of 192*0.5 + 9 = 105.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, (int) ((w - getPaddingLeft() - getPaddingRight()) * hwRatio) +
                getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Slack between the content area and the placeholder; e.g. content 100x140 with a 60x60
        // placeholder gives 40 and 80, so the insets are 20 and 40.
        int defWidth = width - defBitmap.getWidth();
        int defHeight = height - defBitmap.getHeight();
        // When the placeholder is larger than the content, the slack is not positive, the inset is
        // 0, and defRect fills the content area, scaling the placeholder down.
        int left = (defWidth > 0 ? defWidth / 2 : 0) + getPaddingLeft();
        int top = (defHeight > 0 ? defHeight / 2 : 0)  + getPaddingTop();
        // right and bottom are distances from the right and bottom edges, subtracted on the next
        // step.
        int right = (defWidth > 0 ? defWidth / 2 : 0) + getPaddingRight();
        int bottom = (defHeight > 0 ? defHeight / 2 : 0) + getPaddingBottom();

        // An odd slack is halved with integer division; e.g. 41 gives 20 per side and a
        // 61-pixel-wide rect.
        defRect.set(left, top, getWidth() - right, getHeight() - bottom);
        bitmapRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() -
                getPaddingBottom());
        // The cached gradient depends on the size.
        shaderGradient = null;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is unmasked, so secondary-pointer events fall to the default branch.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }
        // The superclass still handles click detection and supplies the return value.
        return super.onTouchEvent(event);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The local flag drives the overlay in onDraw, and invalidate shows or removes it at once.
        this.pressed = pressed;
        invalidate();
    }

    public void setIsDrawAroundShadow(boolean isDrawAroundShadow) {
        drawAroundShadow = isDrawAroundShadow;
        if(drawAroundShadow){
            setPadding(SHADOW_PADDING_HORIZONTAL, SHADOW_PADDING_TOP, SHADOW_PADDING_HORIZONTAL, SHADOW_PADDING_BOTTOM);
        }else{
            // Clears all padding, including any padding set elsewhere.
            setPadding(0, 0, 0, 0);
        }
    }

    public void setIsDrawCoverShadow(boolean isDrawShadow) {
        // No redraw is requested; the change shows on the next draw.
        drawCoverShadow = isDrawShadow;
    }

    public void resetAnimation() {
        if (animator != null) {
            // AlphaAnimator.cancel also zeroes alphaProgress; the assignment below covers the case
            // where there is no animator.
            animator.cancel();
            animator = null;
        }
        alphaProgress = 0;
    }

    public void setImageBitmap(Bitmap bitmap, boolean showAnimation) {
        // A null bitmap is allowed; onDraw then shows only the placeholder.
        this.bitmap = bitmap;

        // Any running fade is dropped so a new one starts from 0.
        resetAnimation();
        if (showAnimation) {
            animator = new AlphaAnimator();
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        invalidate();
    }

    /**
     * 在封面上绘制径向渐变的阴影
     */
    private void drawShine(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        shineCenterX = w * 0.3f;
        // The vertical center is derived from the width, not the height; e.g. w=200, h=280 gives a
        // center of (60, 55).
        shineCenterY = w * 0.275f;
        // The radius reaches the bottom-right corner, so the end color is full there; e.g.
        // sqrt(140² + 225²) = 265 for that size.
        shineRadius = (float) Math.sqrt((w - shineCenterX) * (w - shineCenterX) + (h - shineCenterY) * (h - shineCenterY));
        // RadialGradient rejects a radius that is not positive, so a view with no size skips the
        // shine.
        if (shineRadius > 0) {
            // Created once per size; onSizeChanged clears it so the next draw rebuilds it.
            if (shaderGradient == null) {
                shaderGradient = new RadialGradient(shineCenterX, shineCenterY, shineRadius, shineStartColor, shineEndColor, Shader.TileMode.CLAMP);
                shaderPaint.setShader(shaderGradient);
            }
            // CLAMP keeps the end color beyond the radius, and the rect limits the shine to the
            // content area.
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), shaderPaint);
        }
    }
}
