/*
 * Shows one bitmap stretched to fill the padded content area. The view's width comes from its
 * measured height and the stored width/height ratio. While there is no bitmap, it draws a filled
 * placeholder with a default cover on top. loadBitmap takes a cached bitmap for the URL when there
 * is one, otherwise loads it asynchronously, and either way fades the view in. setAdBitmap sets
 * the bitmap and the aspect ratio directly.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import unnamed.BitmapUtil;

public class CustomScaleView extends View {
    public static final String TAG = "HWBannerView";
    /**
     * These defaults set the aspect ratio until setWH replaces them.
     */
    public static int DEFAULT_WIDTH = 1080;
    public static int DEFAULT_HEIGHT = 607;//1080/16*9
    public Paint bitmapPaint;
    /**
     * While this is null, drawContent draws the placeholder instead.
     */
    public Bitmap bitmap;
    public int width = DEFAULT_WIDTH;
    public int height = DEFAULT_HEIGHT;
    public Shader shader;
    public Matrix shaderMatrix;
    public RectF contentRect;
    public PaintFlagsDrawFilter drawFilter;
    public static final int ANIM_DURATION = 300;
    public Paint placeholderPaint;
    public RectF placeholderRect;
    public Bitmap defaultBitmap;

    public CustomScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CustomScaleView(Context context) {
        this(context, null);
    }

    private void initPaints(Context context) {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        placeholderPaint = new Paint();
        placeholderPaint.setAntiAlias(true);
        placeholderPaint.setStyle(Paint.Style.FILL);
        placeholderPaint.setColor(0xfff8f8f8);

        defaultBitmap = VolleyLoader.getInstance().get(context, R.drawable.default_cover);

        // Adds anti-aliasing and bitmap filtering flags to every draw made while this filter is
        // set on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        contentRect = new RectF();
        placeholderRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        contentRect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());
        if (bitmap == null) {
            // The fill uses the padded rectangle, but the default cover is stretched over the
            // whole view, padding included.
            placeholderRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRect(contentRect, placeholderPaint);
            canvas.drawBitmap(defaultBitmap,null, placeholderRect, placeholderPaint);
            return;
        }
        // The shader is rebuilt on every draw, so a new bitmap or a new size takes effect on the
        // next frame.
        applyBitmapShader(bitmap, bitmapPaint, contentRect);
        canvas.drawRect(contentRect, bitmapPaint);
    }

    // 将图片拉伸填满 rect
    private void applyBitmapShader(Bitmap bitmap, Paint paint, RectF rect) {
        // The old shader is cleared first, so with missing inputs the paint is left with no
        // shader.
        if (paint != null) {
            paint.setShader(null);
        }
        if (bitmap == null || paint == null || rect == null)
            return;

        // preScale applies the scale before the translation. Example: a 500x500 bitmap in a
        // 1000x500 rect at (20,10) is scaled by 2 and 1 and starts at (20,10). The aspect ratio is
        // not kept.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix = new Matrix();
        shaderMatrix.setTranslate(rect.left, rect.top);
        float maxScale = rect.width() / bitmap.getWidth();
        shaderMatrix.preScale(maxScale, rect.height() / bitmap.getHeight());
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
    }

    public void setAdBitmap(Bitmap bitmap, int w, int h) {
        // A recycled bitmap is ignored entirely, including its dimensions.
        if (BitmapUtil.isRecycle(bitmap)) {
            return;
        } else {
            setWH(w, h);
            this.bitmap = bitmap;
            invalidate();
        }
    }

    public void loadBitmap(String url) {
        if (TextUtils.isEmpty(url))
            return;

        // The cache key is derived from the URL. A cached bitmap that is not recycled is used at
        // once; otherwise the image is loaded asynchronously with the same key.
        final String cacheKey = PluginRely.getDownloadFullIconPathHashCode(url);
        Bitmap cBitmap = VolleyLoader.getInstance().getCachedBitmap(cacheKey);
        if (BitmapUtil.isRecycle(cBitmap)) {
            PluginRely.volleyGetWh(new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                    // The fallback text is logged only when no error object is given.
                    LOG.E(TAG, "error: " + (error != null ? error.getMessage() : "\u56fe\u7247\u52a0\u8f7d\u9519\u8bef"));
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    // A response whose key differs from this request's key is dropped. The fade-in
                    // that follows redraws the view with the new bitmap.
                    if (response.mBitmap != null && response.mCacheKey.equals(cacheKey)) {
                        bitmap = response.mBitmap;
                        startAnim();
                    }
                }
            }, url, cacheKey);
            return;
        }

        bitmap = cBitmap;
        startAnim();
    }

    public void setWH(int w, int h) {
        // Zero values are ignored, which keeps height non-zero for the division in onMeasure.
        if (w == 0 || h == 0)
            return;
        width = w;
        height = h;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored. With the default 1080x607 ratio and a height of 300, the
        // width is 1080 * 300 / 607 = 533 (integer division).
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int w = width * h / height;
        setMeasuredDimension(w, h);
    }

    public void startAnim() {
        // Any running fade is cancelled first. Fill-after keeps the view fully opaque once the
        // fade ends, and the end callback asks for one more redraw.
        clearAnimation();
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setFillAfter(true);
        aa.setDuration(ANIM_DURATION);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(aa);
    }
}
