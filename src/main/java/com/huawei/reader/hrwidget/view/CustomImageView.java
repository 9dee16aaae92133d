/*
 * An image view with rounded corners that shows an image from a resource id or a URL. It drops the
 * displayed image when detached and reloads it when attached again. It can draw a frame, a corner
 * mark and an overlay bitmap on top of the image. imageResId and imageUrl record the source:
 * setImageUrl and setImageResId each set one and clear the other, onAttachedToWindow replays
 * whichever is set, and onDetachedFromWindow clears the picture but keeps the source. A URL load
 * first shows a default cover with FIT_CENTER. Any later non-null, non-GIF drawable switches back
 * to FIT_XY and drops the default background. onMeasure can derive one dimension from the other
 * through aspectRatio.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.utils.img.RoundedImageView;

import unnamed.RtlUtils;
import unnamed.FloatUtils;
import unnamed.ResultCallback11;
import unnamed.SwallowtailCornerViewUtils;
import unnamed.ResourceUtils;
import unnamed.BaseImageLoader;
import unnamed.StringUtils;
import unnamed.ReaderImageLoader;
import unnamed.DeviceUtils;

/**
 * 自定义图片对象
 * 不可见时自动清理内存对象。
 */
public class CustomImageView extends RoundedImageView {
    /**
     * When true, onMeasure derives the height from the width; when false, it derives the width
     * from the height.
     */
    public boolean basedWidth = true;

    /**
     * Width divided by height. A value of 0 or less turns off aspect-ratio sizing.
     */
    public float aspectRatio;

    /**
     * Radius used for the frame and for building corner mark bitmaps. setCornerRadius also passes
     * it to the superclass.
     */
    public int cornerRadius;

    /**
     * A positive value means the image came from a resource and is reapplied on attach.
     * setImageUrl, setImageBitmap and setImageDrawable reset it to 0.
     */
    public int imageResId;

    public String imageUrl;

    public int cornerMarkVisibility = View.VISIBLE;

    /**
     * Null when no corner mark is set.
     */
    public Bitmap cornerMarkBitmap;

    public final Rect cornerMarkRect = new Rect();

    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int frameColor;

    public float frameStrokeWidth;

    public final RectF frameRect = new RectF();

    public boolean drawFrame = true;

    /**
     * Null means the default cover leaves the background untouched and later drawables do not
     * clear it.
     */
    public Integer defaultBackgroundColor;

    /**
     * When set, setImageUrl only downloads the bitmap and hands it to this listener; it does not
     * load the image into the view.
     */
    public ResultCallback11<Bitmap> imageListener;

    public BaseImageLoader.FailureCallback imageCallback;

    /**
     * Stays null on e-ink devices, so pressing does not change the color filter there.
     */
    public Integer pressedOverlayColor;

    /**
     * Bitmap drawn at the top-left corner after everything else, so it covers the image, frame and
     * corner mark.
     */
    public Bitmap roundedOverlapBitmap;

    /**
     * 构造函数
     *
     * @param ctx 上下文
     */
    public CustomImageView(Context ctx) {
        this(ctx, null);
    }

    /**
     * 构造函数
     *
     * @param ctx   上下文
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public CustomImageView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param ctx      上下文
     * @param attrs    AttributeSet
     * @param defStyle 默认的 style
     */
    public CustomImageView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        // Loaded images are stretched to fill the view.
        setScaleType(ScaleType.FIT_XY);
        // Non-e-ink devices get a press overlay, a default filter tint and a 1px frame. E-ink
        // devices get a pure black frame whose width comes from a dimension resource, and no press
        // overlay.
        if (!DeviceUtils.isEinkVersion()) {
            // 按压颜色
            pressedOverlayColor = ResourceUtils.getColor(ctx, R.color.black_5_opacity);
            // 默认叠加的滤镜颜色
            setColorFilter(0x05000000);
            // 边框颜色
            frameColor = ResourceUtils.getColor(ctx, R.color.reader_color_a6_normal_background_alpha2);
            frameStrokeWidth = 1.0f;
        } else {
            frameColor = ResourceUtils.getColor(ctx, R.color.black_pure);
            frameStrokeWidth = ResourceUtils.getDimensionPixelOffset(ctx, R.dimen.reader_bg_card_border_stroke_width);
        }
        // setFrameColor and setFrameStrokeWidth later change this paint directly; they do not
        // update frameColor or frameStrokeWidth.
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(frameColor);
        framePaint.setStrokeWidth(frameStrokeWidth);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On reattach, a resource id takes priority over a URL. A URL is reloaded with whatever
        // failure callback was saved with it.
        if (imageResId > 0) {
            setImageResource(imageResId);
        } else if (imageUrl != null) {
            if (imageCallback == null) {
                setImageUrl(imageUrl);
            } else {
                setImageUrl(imageUrl, imageCallback);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // setImageBitmap resets imageResId to 0, so the id is saved and restored around the clear;
        // this lets onAttachedToWindow reapply it. imageUrl is not touched, so a URL source
        // survives the detach as well.
        if (imageResId > 0 || imageUrl != null) {
            final int resId = imageResId;
            setImageBitmap(null);
            imageResId = resId;
        }
    }

    /**
     * 视图回收。
     * 视图被回收，清理图像内存。
     */
    public void onViewRecycled() {
        // The overridden setImageDrawable ignores null, so the superclass method is called
        // directly to actually release the drawable. imageResId and imageUrl stay as they were.
        super.setImageDrawable(null);
    }

    /**
     * 设置默认背景颜色，只在显示默认缺省图时使用。
     *
     * @param backgroundColor 背景颜色
     */
    public void setBackgroundColor4DefaultCover(Integer backgroundColor) {
        defaultBackgroundColor = backgroundColor;
    }

    /**
     * 设置进行图片尺寸调整的标准：宽度或者高度。
     *
     * @param basedWidth true 代表基准尺寸是宽度
     */
    public void setBasedWidth(boolean basedWidth) {
        this.basedWidth = basedWidth;
        requestLayout();
    }

    /**
     * 设置这个ImageView要展示的图片和宽高比。
     *
     * @param aspectRatio 宽高比
     */
    public void setAspectRatio(float aspectRatio) {
        // The comparison avoids a relayout when the ratio has not changed.
        if (!FloatUtils.isEqual(this.aspectRatio, aspectRatio)) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * 获得图片的特征值，即宽高比。
     *
     * @return 宽高比
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 获取圆角
     *
     * @return 圆角
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * 设置角标
     *
     * @param resId 资源 ID
     * @param text  文本
     */
    public void setCornerMark(@DrawableRes int resId, String text) {
        // A resId of 0 removes the mark. Otherwise the bitmap is built with the current
        // cornerRadius and is not rebuilt when the radius changes later, so set the radius first.
        if (resId == 0) {
            cornerMarkBitmap = null;
        } else {
            cornerMarkBitmap = SwallowtailCornerViewUtils.getSwallowtailCornerBitmap(resId, text, cornerRadius);
        }

        invalidate();
    }

    /**
     * 设置角标
     *
     * @param resId        资源 ID
     * @param text         内容
     * @param tintColor    tint 颜色
     * @param isLargerSize 是否为大尺寸
     */
    public void setCornerMark(@DrawableRes int resId, String text, @ColorInt int tintColor, boolean isLargerSize) {
        if (resId == 0) {
            cornerMarkBitmap = null;
        } else {
            cornerMarkBitmap = SwallowtailCornerViewUtils
                    .getSwallowtailCornerBitmap(resId, text, cornerRadius, true, tintColor, isLargerSize);
        }
        invalidate();
    }

    /**
     * 设置（the corner mark view）的显示状态
     *
     * @param cornerMarkVisibility 可见标识
     */
    public void setCornerMarkVisibility(int cornerMarkVisibility) {
        // Setting the same visibility again skips the redraw.
        if (cornerMarkVisibility == this.cornerMarkVisibility) {
            return;
        }
        this.cornerMarkVisibility = cornerMarkVisibility;
        invalidate();
    }

    /**
     * 设置图片和角标的圆角
     *
     * @param cornerRadius 圆角
     */
    public void setCornerRadius(int cornerRadius) {
        setRadius(cornerRadius);
        this.cornerRadius = cornerRadius;
    }

    /**
     * 设置是否绘制边框
     *
     * @param drawFrame true 绘制边框
     */
    public void setDrawFrame(boolean drawFrame) {
        this.drawFrame = drawFrame;
        invalidate();
    }

    /**
     * 设置边框颜色
     *
     * @param frameColor 边框颜色
     */
    public void setFrameColor(@ColorInt int frameColor) {
        // No invalidate is called here, so the new color shows on the next draw.
        framePaint.setColor(frameColor);
    }

    /**
     * 设置边框宽度
     *
     * @param frameSize 边框宽度
     */
    public void setFrameStrokeWidth(int frameSize) {
        framePaint.setStrokeWidth(frameSize);
    }

    /**
     * 异步设置图片。
     * 当目前不可见时，会自动清除该图片对象，以节约内存。
     * 当重新可见时，会进行重新设置新图片的操作。
     *
     * @param url 图片链接
     */
    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    /**
     * 异步设置图片。
     * 当目前不可见时，会自动清除该图片对象，以节约内存。
     * 当重新可见时，会进行重新设置新图片的操作。
     *
     * @param url      图片链接
     * @param callback 图片成功 or 失败回调
     */
    public void setImageUrl(final String url, BaseImageLoader.FailureCallback callback) {
        // Clearing the resource id makes a later reattach reload from this URL.
        imageResId = 0;
        imageUrl = url;
        imageCallback = callback;

        // While detached, the URL and callback are only recorded; onAttachedToWindow calls
        // setImageUrl again to start the load.
        if (isAttachedToWindow()) {
            applyDefaultCover();

            if (imageListener != null) {
                ReaderImageLoader.downloadImage(url, new BaseImageLoader.FailureCallback() {
                    @Override
                    public void onSuccess(@Nullable Bitmap res) {
                        // A result is delivered only if imageUrl still equals the requested url,
                        // so a download finishing after the URL changed is dropped. Failures are
                        // ignored.
                        if (StringUtils.isEqual(imageUrl, url) && imageListener != null && res != null) {
                            imageListener.callback(res);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else if (imageCallback == null) {
                ReaderImageLoader.loadImage(getContext(), this, url);
            } else {
                ReaderImageLoader.loadImage(getContext(), this, url, imageCallback);
            }

        }
    }

    public void applyDefaultCover() {
        // The default cover is centered rather than stretched. setImageDrawable switches the scale
        // type back to FIT_XY when a real image arrives.
        setScaleType(ScaleType.FIT_CENTER);

        if (defaultBackgroundColor != null) {
            setBackgroundColor(defaultBackgroundColor);
        }

        if (DeviceUtils.isEinkVersion()) {
            setImageResource(R.drawable.hrwidget_default_cover_square_hmw);
        } else {
            setImageResource(R.drawable.hrwidget_default_cover_square);
        }
    }

    /**
     * Sets a value for pressedOverlayColor
     *
     * @param pressedOverlayColor value for pressedOverlayColor
     */
    public void setPressedOverlayColor(Integer pressedOverlayColor) {
        this.pressedOverlayColor = pressedOverlayColor;
    }

    /**
     * 同步设置图片资源。
     *
     * @param resId 资源id
     */
    public void setImageResId(int resId) {
        // Uses the superclass loader and then records the id, so a later reattach reapplies this
        // resource instead of a URL.
        super.setImageResource(resId);
        this.imageResId = resId;
        this.imageUrl = null;
    }

    /**
     * 实际设置图片对象。同时也是配置图片资源属性的入口。
     *
     * @param bitmap 图片资源
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Clears the resource id so a bitmap set directly is not overwritten by a resource on
        // reattach.
        imageResId = 0;

        super.setImageBitmap(bitmap);
    }

    /**
     * 设置图片，空图片和GIF图片会被忽略，其它图片按照FIT_XY进行显示。
     *
     * @param drawable 图片
     */
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Null and GIF drawables are ignored and the current image stays. Otherwise the scale type
        // returns to FIT_XY, and the background is removed if a default background color had been
        // set.
        if (drawable != null && !(drawable instanceof GifDrawable)) {
            imageResId = 0;

            setScaleType(ScaleType.FIT_XY);

            if (defaultBackgroundColor != null) {
                setBackground(null);
            }

            super.setImageDrawable(drawable);
        }
    }

    /**
     * Sets a value for imageListener
     *
     * @param imageListener value for imageListener
     */
    public void setImageListener(ResultCallback11<Bitmap> imageListener) {
        this.imageListener = imageListener;
    }

    /**
     * 重载父类中的方法，实现设置高亮等相应的处理。
     *
     * @param pressed 是否高亮显示。
     */
    @Override
    public void setPressed(boolean pressed) {
        if (pressedOverlayColor != null) {
            // When pressed, the overlay color is applied; when released, the constructor's default
            // filter color is restored. This only happens if pressedOverlayColor is not null.
            if (pressed) {
                setColorFilter(pressedOverlayColor);
            } else {
                setColorFilter(0x05000000);
            }
        }

        super.setPressed(pressed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No frame is drawn while the image resource is the transparent color. The rect is inset
        // by half the stroke so the whole line stays visible; for example, a stroke of 1 on a
        // width of 100 gives a rect from 0.5 to 99.5.
        if (drawFrame && imageResId != R.color.transparent) {
            final float space = framePaint.getStrokeWidth() / 2;
            frameRect.set(space, space, getWidth() - space, getHeight() - space);
            canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, framePaint);
        }

        // The mark is drawn at its bitmap size. It sits at the left edge, or at the right edge in
        // RTL; for example, width 200 and a mark 40 wide give 0..40, or 160..200 in RTL.
        if (cornerMarkBitmap != null && !cornerMarkBitmap.isRecycled() && cornerMarkVisibility == View.VISIBLE) {
            // 右侧角标布局镜像镜像翻转-从左到右
            boolean needMirror = RtlUtils.isDirectionRTL();
            int cornerMarkLeft = needMirror ? getWidth() - cornerMarkBitmap.getWidth() : 0;
            int cornerMarkRight = needMirror ? getWidth() : cornerMarkBitmap.getWidth();
            cornerMarkRect.set(cornerMarkLeft, 0, cornerMarkRight, cornerMarkBitmap.getHeight());
            canvas.drawBitmap(cornerMarkBitmap, null, cornerMarkRect, null);
        }

        // The overlay is drawn unscaled from the top-left corner.
        if (roundedOverlapBitmap != null) {
            canvas.drawBitmap(roundedOverlapBitmap, 0, 0, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The derived spec is EXACTLY, whatever the mode of the source spec. For example, width
        // 300 with a ratio of 0.75 gives height round(300/0.75) = 400; with basedWidth false,
        // height 400 gives width 300.
        if (aspectRatio > 0) {
            if (basedWidth) {
                heightMeasureSpec = MeasureSpec
                        .makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec) / aspectRatio),
                                MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec
                        .makeMeasureSpec(Math.round(MeasureSpec.getSize(heightMeasureSpec) * aspectRatio),
                                MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRoundedOverlap(Bitmap roundedOverlap) {
        // Passing null removes the overlay; the redraw then shows the view without it.
        roundedOverlapBitmap = roundedOverlap;
        invalidate();
    }

}
