package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.view.CustomImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CenterCropTransformation;
import com.huawei.reader.hrwidget.view.cornerview.SwallowtailCornerViewUtils;
import unnamed.StringUtils;
import unnamed.RtlUtils;
import com.huawei.reader.hrwidget.utils.SmallBitmapLruCache;
import unnamed.NumberUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ImageTransformConfig;

/**
 * Book cover view
 */
public class BookCoverView extends CustomImageView implements ImageTransformConfig {

    /**
     * Padding of the headphone icon from the cover edges
     */
    public static final int dpCornerPadding = ResourceUtils.dp2Px(6f);

    /**
     * Headphone Icon Width
     */
    public static final int headsetIconSize = ResourceUtils.dp2Px(22f);

    /**
     * Headphone to text spacing
     */
    public static final int headsetTextGap = ResourceUtils.dp2Px(2f);

    /**
     * Shadow height
     */
    public static final int shadowHeight = ResourceUtils.dp2Px(30f);

    /**
     * Headphone text size
     */
    public static final int headsetTextSize = ResourceUtils.dp2Px(10f);

    /**
     * Cornermark distance from top
     */
    public static final int cornerTagTop2 = ResourceUtils.dp2Px(8f);

    /**
     * Headphone Icon Buffer Key
     */
    public static final String headsetIconKey = BookCoverView.class.getName() + "headset_icon";

    /**
     * The default view when there is no picture
     */
    public Drawable placeholderDrawable;

    /**
     * The default cover view when there is no cover picture
     */
    public Drawable defaultCoverDrawable;

    /**
     * Target
     */
    public Rect dstRect = new Rect();

    /**
     * Headphone text paint
     */
    public Paint textPaint;

    /**
     * Shadow gradient paint
     */
    public Paint shadowPaint;

    /**
     * Square covers get no transformation, other covers get the cover transformation
     */
    public boolean isSquare;

    /**
     * Corner tag text
     */
    public String cornerTagText2;

    /**
     * Corner tag bitmap
     */
    public Bitmap cornerTagBitmap;

    /**
     * Headphone baseline
     */
    public Float textBaseline;

    /**
     * Whether the book is audio
     */
    public boolean isAudio;

    /**
     * Whether HeadSet is displayed
     */
    public boolean showHeadset = true;

    /**
     * Headset text
     */
    public String headsetText;

    /**
     * Whether to have real pictures
     */
    public boolean hasRealImage;

    /**
     * Previous view height
     */
    public int lastHeight;

    /**
     * Parameters:
     *
     * @param context parameter
     */
    public BookCoverView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Parameters:
     *
     * @param context parameter
     * @param attrs attribute set
     */
    public BookCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs the overridden setAspectRatio, so a new view starts as a vertical (non-square)
        // cover, with defaultCoverDrawable and isSquare set before any image arrives.
        setAspectRatio(0.75f);
        setCornerRadius(CatalogLayoutUtils.getBookCoverRadius());
        // setImageDrawable compares drawables by identity, so only this exact instance counts as
        // the placeholder; an equal-looking ColorDrawable from elsewhere would count as a real
        // image.
        placeholderDrawable = new ColorDrawable(ResourceUtils.getColor(R.color.content_picture_default));
    }

    /**
     * Initialize shadow paint
     */
    private void initShadowPaint() {
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The gradient uses absolute view coordinates covering the bottom shadowHeight pixels, so
        // it is only right for the height it was built with. onLayout rebuilds it when the height
        // changes.
        int viewHeight = getHeight();
        Shader shader = new LinearGradient(0, viewHeight - shadowHeight, 0, viewHeight, 0x09000000, 0x88000000,
                Shader.TileMode.CLAMP);
        shadowPaint.setShader(shader);
    }

    /**
     * Initialize the text paint
     */
    private void initTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(headsetTextSize);
        }
    }

    /**
     * Get the SVG of play_button_circle_play
     * and convert it to bitmap
     *
     * @return: bitmap
     */
    private Bitmap getBitmapFromSVG() {
        // SVG must be converted into a Drawable
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.hrwidget_ic_play_button_circle_play);
        if (drawable == null) {
            return null;
        }
        // The bitmap is rendered at the drawable's own size and later scaled into the
        // headsetIconSize square by drawBitmap.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);

        Bitmap drawableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawableBitmap);
        drawable.draw(canvas);
        return drawableBitmap;
    }

    /**
     * Preloaded empty pictures
     */
    @Override
    public void prepareForLoad() {
        // Goes through super to skip this class's setImageDrawable, and clears hasRealImage so no
        // shadow or headset is drawn over the default cover.
        super.setImageDrawable(defaultCoverDrawable);
        hasRealImage = false;
    }

    /**
     * Callback of views
     *
     * @param canvas Painter
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the corner tag first
        if (StringUtils.isNotEmpty(cornerTagText2)) {
            // The corner tag is rebuilt on every draw and drawn whether or not a real image is
            // shown. In RTL it sits against the right edge, otherwise against the left,
            // cornerTagTop2 pixels from the top.
            cornerTagBitmap = SwallowtailCornerViewUtils.getSwallowtailCornerBitmap("", cornerTagText2);
            if (cornerTagBitmap != null) {
                boolean isRtl = RtlUtils.isDirectionRTL();
                int left = isRtl ? getWidth() - cornerTagBitmap.getWidth() : 0;
                int right = isRtl ? getWidth() : cornerTagBitmap.getWidth();
                dstRect.set(left, cornerTagTop2, right, cornerTagTop2 + cornerTagBitmap.getHeight());
                canvas.drawBitmap(cornerTagBitmap, null, dstRect, null);
            }
        }
        // If it's not a real image, there's no need to show Headset later
        if (!hasRealImage) {
            return;
        }
        // Return directly if you don't need to show Headset
        if (!showHeadset) {
            return;
        }
        // One headset bitmap is shared by all cover views through the cache key. If the drawable
        // cannot be loaded, the bitmap stays null, so the cache is checked again and creation
        // retried on each later draw.
        Bitmap headsetBitmap = SmallBitmapLruCache.getInstance().getBitmap(headsetIconKey);
        if (headsetBitmap == null) {
            headsetBitmap = getBitmapFromSVG();
            SmallBitmapLruCache.getInstance().putBitmap(headsetIconKey, headsetBitmap);
        }
        if (headsetBitmap != null) {
            // Shadow gradient
            int canvasHeight = canvas.getHeight();
            // shadowPaint is built in onLayout, which runs before the first draw.
            canvas.drawRect(0, canvasHeight - shadowHeight, canvas.getWidth(), canvasHeight, shadowPaint);
            // Headphones
            dstRect.set(
                    dpCornerPadding,
                    canvasHeight - dpCornerPadding - headsetIconSize,
                    dpCornerPadding + headsetIconSize,
                    canvasHeight - dpCornerPadding);
            canvas.drawBitmap(headsetBitmap, null, dstRect, null);
            // Headset text
            if (!TextUtils.isEmpty(headsetText)) {
                initTextPaint();
                // Initialize the baseline, only run once
                if (textBaseline == null) {
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    float textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
                    // Centres the text line on the icon square and then moves it 2 px down. For
                    // example, a rect with bottom 394 and height 22, ascent -9.3, descent 2.4 and
                    // leading 0 gives textHeight 11.7 and a baseline of 394 - 5.15 - 2.4 + 2 =
                    // 388.45.
                    textBaseline = dstRect.bottom - (dstRect.height() - textHeight) / 2 - fontMetrics.descent + 2f;
                }
                // Draw
                canvas.drawText(headsetText, dstRect.right + headsetTextGap, textBaseline, textPaint);
            }
        } else {
            Logger.w("Content_BookCoverView", "headsetBitmap is null");
        }
    }

    /**
     * Rebuilds the shadow paint and resets the text baseline when the view height changes
     *
     * @param changed true if differed from the last view
     * @param left View to the left of the parent
     * @param top View above the parent
     * @param right View to the right of the parent
     * @param bottom View to the bottom of the parent
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewHeight = bottom - top;
        // The shadow gradient has fixed coordinates, so it is rebuilt on the first layout and
        // whenever the height changes.
        if ((shadowPaint == null) || (lastHeight != viewHeight)) {
            initShadowPaint();
        }
        if (lastHeight != viewHeight) {
            textBaseline = null;
        }
        lastHeight = viewHeight;
    }

    /**
     * Sets the width and height ratio of the cover image
     *
     * @param aspectRatio width and height ratio
     */
    @Override
    public void setAspectRatio(float aspectRatio) {
        super.setAspectRatio(aspectRatio);

        int defaultCoverRes;
        // Only a ratio equal to 1 counts as square. Every other ratio uses the vertical default
        // cover and gets the cover transformation.
        if (NumberUtils.isEqual(aspectRatio, 1f)) {
            defaultCoverRes = R.drawable.hrwidget_default_cover_square;
            isSquare = true;
        } else {
            defaultCoverRes = R.drawable.hrwidget_default_cover_vertical;
            isSquare = false;
        }
        // Changing the ratio swaps the default drawable but does not show it. prepareForLoad is
        // what applies it.
        defaultCoverDrawable = ResourceUtils.getDrawable(defaultCoverRes);
    }

    /**
     * Set corner marks
     *
     * @param cornerTagText to set the corner tag text
     */
    @Override
    public void setCornerTagText(String cornerTagText) {
        cornerTagText2 = cornerTagText;
    }

    /**
     * Set the drawer
     *
     * @param drawable picture drawable
     */
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);

        // The cover and placeholder are not considered real images
        hasRealImage = ((drawable != null) && (drawable != defaultCoverDrawable) && (drawable != placeholderDrawable));
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    /**
     * Show the Headset icon with the given text
     *
     * @param text text
     */
    public void setShowHeadSet(String text) {
        // Also turns the headset back on, even after setShowHeadset(false).
        showHeadset = true;
        headsetText = text;
    }

    /**
     * Whether to show the Headset icon
     *
     * @param showHeadset Whether or not to show it
     */
    public void setShowHeadset(boolean showHeadset) {
        this.showHeadset = showHeadset;
    }

    /**
     * Transformations applied to the loaded cover; none for square covers
     *
     * @return List<BitmapTransformation> object
     */
    @Override
    public List<BitmapTransformation> transform() {
        // A null list means the loaded cover is shown without any transformation.
        if (isSquare) {
            return null;
        }

        List<BitmapTransformation> transForms = new ArrayList<>(1);
        transForms.add(new CenterCropTransformation());
        return transForms;
    }
}
