package com.huawei.reader.user.impl.feedback.photo.wideget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * ImageView that shows its picture through a base matrix (the picture fitted to the view as the
 * display type says) and a user matrix (zoom and pan on top of it). Subclasses drive zoom and pan
 * from gestures; this class keeps the picture inside the view while doing so.
 */
public class ImageViewTouchBase extends ImageView {
    /**
     * How the picture is fitted to the view before any zoom.
     */
    public enum DisplayType {
        /**
         * Original size, centred.
         */
        NONE,
        /**
         * Scaled to fit the view, up or down.
         */
        FIT_TO_SCREEN,
        /**
         * Scaled down to fit when bigger than the view, else original size.
         */
        FIT_IF_BIGGER
    }

    private static final float MAX_ZOOM = 4f;

    private static final float MIN_ZOOM = 1f;

    protected final RectF viewPortRect = new RectF();

    protected long defaultAnimationDuration = 200L;

    protected int minFlingVelocity;

    protected int maxFlingVelocity;

    protected boolean userInteracted;

    private final Matrix baseMatrix = new Matrix();

    private final Matrix suppMatrix = new Matrix();

    private final Matrix displayMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    private boolean bitmapChanged;

    private Animator currentAnimation;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Called once from the constructor; subclasses set up their gesture detectors here.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != null && type != displayType) {
            displayType = type;
            userInteracted = false;
            requestLayout();
        }
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmapChanged = true;
        if (getWidth() > 0 && getHeight() > 0) {
            onBoundsChanged(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    /**
     * true from a new picture until it has been fitted to the view.
     */
    public boolean getBitmapChanged() {
        return bitmapChanged;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || bitmapChanged) {
            onBoundsChanged(left, top, right, bottom);
        }
    }

    /**
     * The view's bounds or its picture changed: fits the picture anew and clears the user zoom.
     */
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        viewPortRect.set(0, 0, right - left, bottom - top);
        computeBaseMatrix();
        suppMatrix.reset();
        bitmapChanged = false;
        applyMatrix();
    }

    private void computeBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable == null || viewPortRect.isEmpty()) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float fit = Math.min(viewPortRect.width() / width, viewPortRect.height() / height);
        float scale;
        switch (displayType) {
            case FIT_TO_SCREEN:
                scale = fit;
                break;
            case FIT_IF_BIGGER:
                scale = Math.min(1f, fit);
                break;
            default:
                scale = 1f;
                break;
        }
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewPortRect.width() - width * scale) / 2f,
            (viewPortRect.height() - height * scale) / 2f);
    }

    /**
     * Puts the picture back to its fitted position.
     */
    public void resetMatrix() {
        stopAnimations();
        suppMatrix.reset();
        userInteracted = false;
        applyMatrix();
    }

    /**
     * User zoom: 1 is the fitted picture.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMaxScale() {
        return MAX_ZOOM;
    }

    public float getMinScale() {
        return MIN_ZOOM;
    }

    /**
     * The picture's bounds on screen, or an empty rectangle without a picture.
     */
    public RectF getBitmapRect() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageViewMatrix().mapRect(rect);
        }
        return rect;
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Zooms to the given scale around the point, keeping the picture inside the view.
     */
    public void zoomAroundPoint(float scale, float centerX, float centerY) {
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, centerX, centerY);
        keepInside();
        applyMatrix();
    }

    /**
     * Zooms to the scale around the view's centre over the given time.
     */
    public void zoomTo(float scale, long durationMs) {
        animateZoomTo(scale, viewPortRect.centerX(), viewPortRect.centerY(), durationMs);
    }

    public void animateZoomTo(final float scale, final float centerX, final float centerY, long durationMs) {
        stopAnimations();
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomAroundPoint((Float) animation.getAnimatedValue(), centerX, centerY);
            }
        });
        currentAnimation = animator;
        animator.start();
    }

    /**
     * Moves the picture, as far as it may go without leaving empty space it could cover.
     */
    public void scrollBy(float distanceX, float distanceY) {
        suppMatrix.postTranslate(distanceX, distanceY);
        keepInside();
        applyMatrix();
    }

    public void animateScrollBy(final float distanceX, final float distanceY, long durationMs) {
        stopAnimations();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                float step = fraction - done;
                done = fraction;
                scrollBy(distanceX * step, distanceY * step);
            }
        });
        currentAnimation = animator;
        animator.start();
    }

    public void stopAnimations() {
        if (currentAnimation != null) {
            currentAnimation.cancel();
            currentAnimation = null;
        }
    }

    /**
     * A picture smaller than the view is centred; a bigger one may not uncover the view's edges.
     */
    private void keepInside() {
        RectF rect = getBitmapRect();
        float deltaX = 0;
        float deltaY = 0;
        if (rect.width() <= viewPortRect.width()) {
            deltaX = viewPortRect.centerX() - rect.centerX();
        } else if (rect.left > viewPortRect.left) {
            deltaX = viewPortRect.left - rect.left;
        } else if (rect.right < viewPortRect.right) {
            deltaX = viewPortRect.right - rect.right;
        }
        if (rect.height() <= viewPortRect.height()) {
            deltaY = viewPortRect.centerY() - rect.centerY();
        } else if (rect.top > viewPortRect.top) {
            deltaY = viewPortRect.top - rect.top;
        } else if (rect.bottom < viewPortRect.bottom) {
            deltaY = viewPortRect.bottom - rect.bottom;
        }
        if (deltaX != 0 || deltaY != 0) {
            suppMatrix.postTranslate(deltaX, deltaY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }
}
