/*
 * A RoundedImageView that reads the HwRead_VSImageView XML attributes into public fields and
 * offers getters and setters for them. Most fields are only stored and returned here. This class
 * acts on four settings: it forces FIT_XY scaling, tints the image while pressed, sizes its height
 * from aspectRatio in onMeasure, and applies cornerRadius only under STRATEGY_ROUND. The static
 * lastMeasureWidth is shared by all instances to smooth small width differences.
 */
package com.huawei.reader.utils.img;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.reader.hrcommon.R;

import unnamed.FloatUtils;

/**
 * 包含了某些属性，并且能够根据属性提供对应的功能实现。
 */
public class VSImageView extends RoundedImageView {
    /** 通过裁剪进行居中缩放 */
    public static final String CENTER_CROP = "centerCrop";

    /** 居中完整显示 */
    public static final String CENTER_INSIDE = "centerInside";

    /** 按比例自适应缩放 */
    public static final String FILLED_FIT_CENTER = "filledFitCenter";

    /** 不进行裁剪和缩放 */
    public static final String NO_CROP = "noCrop";

    /** 按焦点裁剪缩放 */
    public static final String FOCUS_CROP = "focusCrop";

    /**
     * corner_strategy value for which needCropSrc returns true.
     */
    public static final int STRATEGY_CROP = 0;

    /**
     * corner_strategy value under which setCornerRadius passes the radius on to setRadius.
     */
    public static final int STRATEGY_ROUND = 1;

    /**
     * A third corner_strategy value; neither needCropSrc nor setCornerRadius acts on it.
     */
    public static final int STRATEGY_FILL = 2;

    /**
     * Used when the XML gives no corner_strategy.
     */
    public static final int DEFAULT_STRATEGY = STRATEGY_CROP;

    /**
     * Shared across every instance; -1 until a view with an aspect ratio has been measured.
     */
    public static int lastMeasureWidth = -1;

    /**
     * Read once from XML; final, so it can only be set there.
     */
    public final int firstGravity;

    // 是否是圆形图片
    public boolean roundAsCircle;

    // 渐显时间
    public int fadeDuration;

    // 占位图
    public Drawable placeholderImage;

    // 失败图
    public Drawable failureImage;

    // 指定一个颜色用作按压时的覆盖色
    public int pressedOverlayColor;

    // 图片缩放样式
    public String actualImageScaleType;

    // 该控件的方面比率，0表示不变
    public float aspectRatio = 0;

    // 焦点X坐标
    public float focusPointX = 0;

    // 焦点Y坐标
    public float focusPointY = 0;

    // 圆角大小
    public int cornerRadius;

    // 圆角策略
    public int strategy;

    // 模糊半径
    public float blurEffectRadius = 4;

    // 通过线性插值改变透明度
    public boolean linearAlpha = false;

    // 是否支持高斯模糊
    public boolean blurEffect = false;

    // 底部是否有倒影
    public boolean bottomReflection = false;

    /**
     * Read once from XML and exposed only through its getter.
     */
    public final int srcGravity;

    public VSImageView(Context context) {
        this(context, null);
    }

    public VSImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_XY stretches the drawable to the view's bounds, so the view's own shape decides the
        // image's proportions.
        setScaleType(ScaleType.FIT_XY);

        // get custom attrs
        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HwRead_VSImageView);

        roundAsCircle =
            typedArray.getBoolean(R.styleable.HwRead_VSImageView_roundAsCircle, false);

        fadeDuration = typedArray.getInt(R.styleable.HwRead_VSImageView_fadeDuration, 0);

        placeholderImage =
            typedArray.getDrawable(R.styleable.HwRead_VSImageView_placeholderImage);

        failureImage = typedArray.getDrawable(R.styleable.HwRead_VSImageView_failureImage);

        aspectRatio = typedArray.getFloat(R.styleable.HwRead_VSImageView_viewAspectRatio, 0);

        pressedOverlayColor =
            typedArray.getColor(R.styleable.HwRead_VSImageView_pressedStateOverlayImage, 0);

        actualImageScaleType =
            typedArray.getString(R.styleable.HwRead_VSImageView_actualImageScaleType_hwRead);

        focusPointX = typedArray.getFloat(R.styleable.HwRead_VSImageView_focusPointX, 0);

        focusPointY = typedArray.getFloat(R.styleable.HwRead_VSImageView_focusPointY, 0);

        blurEffectRadius =
            typedArray.getFloat(R.styleable.HwRead_VSImageView_blurEffectRadius, 4);

        linearAlpha =
            typedArray.getBoolean(R.styleable.HwRead_VSImageView_linearAlpha, false);

        // getDimensionPixelOffset converts the dimension to whole pixels, dropping any fraction.
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.HwRead_VSImageView_corner_radius, 0);

        // strategy must be read before setCornerRadius below, since that call checks it.
        strategy =
            typedArray.getInt(R.styleable.HwRead_VSImageView_corner_strategy_hwRead, DEFAULT_STRATEGY);

        srcGravity =
            typedArray.getInt(R.styleable.HwRead_VSImageView_srcGravity_hwRead, 0);

        blurEffect = typedArray.getBoolean(R.styleable.HwRead_VSImageView_blurEffect, false);

        firstGravity = typedArray.getInt(R.styleable.HwRead_VSImageView_HwRead_firstGravity, 0);
        // The XML radius takes effect only under STRATEGY_ROUND; otherwise it is just stored.
        setCornerRadius(cornerRadius);
        // recycle returns the array for reuse, so it must come after the last attribute read.
        typedArray.recycle();
    }

    /**
     * 是否需要图片裁剪
     *
     * @return true 需要裁剪
     */
    public boolean needCropSrc() {
        return this.strategy == STRATEGY_CROP;
    }

    /**
     * 更新图片被按下时的颜色渲染
     *
     * @param pressed 是否被按下
     */
    private void updatePressedOverlay(boolean pressed) {
        // A colour of 0 turns the feature off and leaves any existing colour filter alone.
        if (pressedOverlayColor == 0) {
            return;
        }
        if (pressed) {
            setColorFilter(pressedOverlayColor);
        } else {
            // A transparent colour filter leaves the image looking untinted again.
            setColorFilter(0);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        updatePressedOverlay(pressed);
        super.setPressed(pressed);
    }

    /**
     * When aspectRatio is non-zero, height is forced to width / aspectRatio with EXACTLY. Widths
     * within 2px of the last stored width reuse that width, so sibling views get equal heights.
     * For example, last 720 and now 721 gives height (int)(720 / 0.7) = 1028. The width spec
     * itself is passed on unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!FloatUtils.isEqual(aspectRatio, 0)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (Math.abs(width - lastMeasureWidth) <= 2) {
                width = lastMeasureWidth;
            } else {
                setLastMeasureWidth(width);
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
                MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public String getActualImageScaleType() {
        return actualImageScaleType;
    }

    public void setActualImageScaleType(String actualImageScaleType) {
        this.actualImageScaleType = actualImageScaleType;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        // Takes effect the next time the view is measured.
        this.aspectRatio = aspectRatio;
    }

    public float getBlurEffectRadius() {
        return blurEffectRadius;
    }

    public void setBlurEffectRadius(float blurEffectRadius) {
        this.blurEffectRadius = blurEffectRadius;
    }

    public boolean isBlurEffect() {
        return blurEffect;
    }

    public void setBlurEffect(boolean blurEffect) {
        this.blurEffect = blurEffect;
    }

    public boolean isBottomReflection() {
        return bottomReflection;
    }

    public void setBottomReflection(boolean bottomReflection) {
        this.bottomReflection = bottomReflection;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The radius is stored in every case but applied only under STRATEGY_ROUND.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        if (strategy == STRATEGY_ROUND) {
            setRadius(cornerRadius);
        }
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public Drawable getFailureImage() {
        return failureImage;
    }

    public void setFailureImage(Drawable failureImage) {
        this.failureImage = failureImage;
    }

    public int getFirstGravity() {
        return firstGravity;
    }

    public float getFocusPointX() {
        return focusPointX;
    }

    public void setFocusPointX(float focusPointX) {
        this.focusPointX = focusPointX;
    }

    public float getFocusPointY() {
        return focusPointY;
    }

    public void setFocusPointY(float focusPointY) {
        this.focusPointY = focusPointY;
    }

    public boolean isLinearAlpha() {
        return linearAlpha;
    }

    public void setLinearAlpha(boolean linearAlpha) {
        this.linearAlpha = linearAlpha;
    }

    public Drawable getPlaceholderImage() {
        return placeholderImage;
    }

    public void setPlaceholderImage(Drawable placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public int getSrcGravity() {
        return srcGravity;
    }

    public boolean isRoundAsCircle() {
        return roundAsCircle;
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        // Changing the strategy does not reapply cornerRadius; call setCornerRadius afterwards for
        // it to take effect.
        this.strategy = strategy;
    }

    /**
     * Static, so it changes the snapping width for every VSImageView.
     */
    public static void setLastMeasureWidth(int lastMeasureWidth) {
        VSImageView.lastMeasureWidth = lastMeasureWidth;
    }
}
