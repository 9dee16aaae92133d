/*
 * An image view that can clip itself to rounded corners or an oval, fix its height from its width
 * through an aspect ratio, draw a text corner tag over the image, and tint itself while pressed.
 * The image source is remembered as either a resource id or a URL, and setting one clears the
 * other. The image is reapplied from that source on attach, and a null bitmap is set on detach.
 * URL loads through ReaderImageLoader start only while the view is attached. The clip path is
 * built lazily in onDraw and dropped whenever the size or the radius changes.
 */
package com.huawei.reader.content.impl.cataloglist.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huawei.reader.content.impl.R;

import com.huawei.reader.hrwidget.view.cornerview.SwallowtailCornerViewUtils;
import unnamed.StringUtils;
import unnamed.RtlUtils;
import unnamed.ReaderImageLoader;
import unnamed.NumberUtils;
import unnamed.ResourceUtils;

/**
 * 特殊处理cornerRadius的imageView
 *
 */
public class CustomImageView extends AppCompatImageView {
    /**
     * Vertical offset of the corner tag from the top edge, computed once in pixels when the class
     * loads.
     */
    public static final int cornerTagTop = ResourceUtils.dp2Px(8.0F);

    /**
     * Width divided by height; zero or a negative value leaves the height to the normal measure
     * spec.
     */
    public float aspectRatio;
    public int cornerRadius;

    public String cornerTagText;

    public int imageResId;
    public String imageUrl;
    public Path clipPath;
    public Integer pressedOverlayColor = ResourceUtils.getColor(R.color.content_image_press_overlay);
    public RectF ovalBounds;
    public Rect cornerTagRect;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerTagRect = new Rect();
        setScaleType(ScaleType.FIT_XY);
        setColorFilter(0x05000000);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A resource id takes precedence over a URL; it must be positive because setImageUrl
        // stores 0 to mean no resource.
        if (imageResId > 0) {
            setImageResource(imageResId);
        }
        else if (imageUrl != null) {
            setImageUrl(imageUrl);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imageResId > 0 || imageUrl != null) {
            setImageBitmap(null);
        }
    }

    /**
     * 绘制四角圆角角标
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            int width = getWidth();
            int height = getHeight();
            if (clipPath == null) {
                clipPath = new Path();
                // A radius equal to half the width or half the height (integer division) switches
                // to an oval inscribed in the view bounds. For a 100x60 view, a radius of 50 or 30
                // gives an oval instead of rounded corners.
                if (cornerRadius == width / 2 || cornerRadius == height / 2) // 当圆角半径时近似于圆的时候
                {
                    if (ovalBounds == null) {
                        ovalBounds = new RectF();
                    }
                    ovalBounds.set(0, 0, width, height);
                    clipPath.addOval(ovalBounds, Path.Direction.CCW);
                }
                else {
                    // Each corner is a quadratic curve whose control point is the view's corner,
                    // giving a rounded corner of size cornerRadius joined by straight edges.
                    clipPath.moveTo(0, cornerRadius);
                    clipPath.quadTo(0, 0, cornerRadius, 0);
                    clipPath.lineTo(width - cornerRadius, 0);
                    clipPath.quadTo(width, 0, width, cornerRadius);
                    clipPath.lineTo(width, height - cornerRadius);
                    clipPath.quadTo(width, height, width - cornerRadius, height);
                    clipPath.lineTo(cornerRadius, height);
                    clipPath.quadTo(0, height, 0, height - cornerRadius);
                    clipPath.close();
                }
            }
            // The clip is applied before super.onDraw and is never restored, so the image and the
            // corner tag drawn afterwards both stay inside the path.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);

        if (StringUtils.isNotEmpty(cornerTagText)) {
            Bitmap scBitmap = SwallowtailCornerViewUtils.getSwallowtailCornerBitmap("", cornerTagText);
            if (scBitmap != null) {
                boolean rtl = RtlUtils.isDirectionRTL();
                // In right-to-left layouts the tag is aligned to the right edge, otherwise to the
                // left. For example, in a 200-wide view a 60-wide bitmap spans x 140 to 200 in RTL
                // and 0 to 60 otherwise.
                int leftCrop = rtl ? getWidth() - scBitmap.getWidth() : 0;
                int rightCrop = rtl ? getWidth() : scBitmap.getWidth();
                cornerTagRect.set(leftCrop, cornerTagTop, rightCrop, scBitmap.getHeight() + cornerTagTop);
                canvas.drawBitmap(scBitmap, null, cornerTagRect, null);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            clipPath = null; // 如果大小变化，则clipPath改变
        }
    }

    /**
     * 保持固定的宽高比
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a ratio is set, the height becomes width divided by the ratio, measured exactly; a
        // width of 300 px with a ratio of 0.75 gives a height of 400.
        super.onMeasure(widthMeasureSpec, aspectRatio > 0 ? MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        if (!NumberUtils.isEqual(this.aspectRatio, aspectRatio)) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            // Dropping the cached path makes onDraw rebuild it for the new radius.
            this.clipPath = null;
            invalidate();
        }
    }

    public void setCornerTagText(String text) {
        this.cornerTagText = text;
        invalidate();
    }

    /**
     * 忽略null及GifDrawable
     */
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A null drawable is ignored and the current image stays; a GifDrawable is ignored the
        // same way.
        if (drawable != null) {
            if (drawable instanceof GifDrawable) {
                return;
            }
            super.setImageDrawable(drawable);
        }
    }

    public void setImageResId(int imageResId) {
        // Applies the image at once, whether or not the view is attached, then records the id so
        // that onAttachedToWindow can reapply it.
        super.setImageResource(imageResId); // 不用重写
        this.imageResId = imageResId;
        imageUrl = null;
    }

    public void setImageUrl(String imageUrl) {
        this.imageResId = 0;
        this.imageUrl = imageUrl;
        // While detached, only the URL is stored, and onAttachedToWindow calls this method again
        // to start the load; prepareForLoad runs just before each load.
        if (isAttachedToWindow()) {
            prepareForLoad();
            ReaderImageLoader.loadImage(getContext(), CustomImageView.this, imageUrl);
        }
    }

    /**
     * 预加载 加载前要设置什么东西实现留给子类做不同的处理
     */
    public void prepareForLoad() {
    }

    /**
     * 按压效果
     */
    @Override
    public void setPressed(boolean pressed) {
        // Pressing applies pressedOverlayColor as the color filter and releasing restores the
        // filter the constructor sets; with a null overlay color the filter is left untouched.
        if (pressedOverlayColor != null) {
            if (pressed) {
                setColorFilter(pressedOverlayColor);
            }
            else {
                setColorFilter(0x05000000);
            }
        }
        super.setPressed(pressed);
    }

    /**
     * The argument is used directly as a color value in setPressed, and null turns the press tint
     * off.
     */
    public void setPressedOverlayColor(Integer colorRes) {
        this.pressedOverlayColor = colorRes;
    }
}
