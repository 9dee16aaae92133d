package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to a circle (avatars), with an optional ring. Subclasses place the image (mRect)
 * and the ring (mBorderRect, mDrawableRect and their radii) through generateImageRect /
 * generateBorderRect, e.g. to leave room for a frame.
 */
public class CircleImageView extends ImageView {
    public final RectF mRect = new RectF();
    public final RectF mDrawableRect = new RectF();
    public final RectF mBorderRect = new RectF();
    public float mDrawableRadius;
    public float mBorderRadius;
    public float mBorderWidth;
    public int mBorderColor = Color.WHITE;
    public Paint mBitmapPaint;
    public Paint mBorderPaint;
    public Bitmap mBitmap;
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Creates the paints; subclasses add their own state after super.init(). */
    public void init() {
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        setBorderPaint();
    }

    public void setBorderPaint() {
        if (mBorderPaint == null) {
            return;
        }
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    /** The ring fills the view; the image circle sits inside the ring. */
    public void generateBorderRect() {
        mBorderRect.set(0, 0, getWidth(), getHeight());
        mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2f, (mBorderRect.width() - mBorderWidth) / 2f);
        mDrawableRect.set(mBorderRect);
        mDrawableRect.inset(mBorderWidth, mBorderWidth);
        mDrawableRadius = Math.min(mDrawableRect.height() / 2f, mDrawableRect.width() / 2f);
    }

    /** Where the image is drawn. */
    public void generateImageRect() {
        mRect.set(mDrawableRect);
    }

    public boolean shouldDrawBorder() {
        return mBorderWidth > 0;
    }

    /** Takes the bitmap to show and lays out the circle and ring. */
    public void setup(Bitmap bitmap) {
        mBitmap = bitmap;
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        generateBorderRect();
        generateImageRect();
        if (mBitmap != null && !mBitmap.isRecycled() && mBitmapPaint != null) {
            BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = Math.max(mRect.width() / mBitmap.getWidth(), mRect.height() / mBitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(mRect.left + (mRect.width() - mBitmap.getWidth() * scale) / 2f,
                    mRect.top + (mRect.height() - mBitmap.getHeight() * scale) / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
        }
        invalidate();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setup(toBitmap(drawable));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        setup(bitmap);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setup(toBitmap(getDrawable()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawImage(canvas)) {
            super.onDraw(canvas);
            return;
        }
        if (shouldDrawBorder()) {
            canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mBorderRadius, mBorderPaint);
        }
    }

    /**
     * Draws the round image; false when there is none to draw (the plain ImageView drawing is used
     * then). Subclasses draw their own image (fades, placeholders) here.
     */
    public boolean drawImage(Canvas canvas) {
        if (isRecycled(mBitmap) || mBitmapPaint == null || mBitmapPaint.getShader() == null) {
            return false;
        }
        canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2f, mBitmapPaint);
        return true;
    }

    /** A missing or recycled bitmap. */
    public static boolean isRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }
}
