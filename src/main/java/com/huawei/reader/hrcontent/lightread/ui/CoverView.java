/*
 * ImageView for content covers that can keep a width-to-height ratio, load the cover for a
 * recommended item and draw a text badge, the corner name, over the image. setAspectRatio feeds
 * onMeasure, which derives the height from the width. setContentRecommendedItem stores the item,
 * and loadCover acts on it only once the view has a width, which onLayout retries whenever the
 * bounds change. onDraw paints the image, an optional black border, then the badge rectangle and
 * its truncated text.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.reader.hrcommon.R;

import unnamed.AppSignatureChecker;
import unnamed.ContentBean;
import unnamed.FloatUtils;
import unnamed.LightImageUtils;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.ZineUtils;

/**
 * 封面控件，支持绘制角标并按比例测量
 *
 */
public class CoverView extends AppCompatImageView {
    public float aspectRatio;

    /**
     * Badge bounds reused on each draw; the constructor fixes its height as the reader_margin_xl
     * size, and onDraw only moves it and sets its width.
     */
    public final Rect cornerRect = new Rect();

    public String cornerName;

    public boolean cornerIsBottomCenter;

    /**
     * Shared paint that first fills the badge background and then, after a colour change, draws
     * the badge text.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint borderPaint;

    public ContentBean contentRecommendedItem;

    public boolean isSmallCover;

    public CoverView(@NonNull Context context) {
        this(context, null);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        cornerRect.set(0, ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_l), 0, 0);
        cornerRect.bottom = cornerRect.top + ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_xl);
    }

    private void loadCover() {
        // Loading needs a laid-out width, so a call before layout does nothing and onLayout
        // repeats it once the bounds change.
        if (contentRecommendedItem != null && getWidth() > 0) {
            // Content type 10 drops the badge and goes through ZineUtils, choosing the small or
            // regular variant from isSmallCover; other types show the item's corner name and load
            // through LightImageUtils.
            if (contentRecommendedItem.getContentType() == 10) {
                setCornerName(null);
                if (isSmallCover) {
                    ZineUtils.showZineCoverSmall(this, contentRecommendedItem);
                } else {
                    ZineUtils.showZineCover(this, contentRecommendedItem);
                }
            } else {
                setCornerName(contentRecommendedItem.getCornerName());
                LightImageUtils.loadImage(this, contentRecommendedItem);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (AppSignatureChecker.isEinkVersion()) {
            // The border paint is created lazily on the first such draw; the later badge border
            // draw relies on it being set here first, since both run under the same isEinkVersion
            // check.
            if (borderPaint == null) {
                borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStrokeWidth(
                        ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_bg_card_border_stroke_width));
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(Color.BLACK);
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
        if (StringUtils4.isEmpty(cornerName)) {
            return;
        }
        // 画角标
        if (cornerIsBottomCenter) {
            textPaint.setTextSize(ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_text_size_b10_sub_title3));
            textPaint.setFakeBoldText(false);
        } else {
            textPaint.setTextSize(ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_text_size_b9_sub_title2));
            textPaint.setFakeBoldText(true);
        }

        String showName = cornerName;
        float textWidth = textPaint.measureText(showName);
        // Removes two characters at a time while the text is wider than half the view and longer
        // than two characters, measuring with the ellipsis appended so the width matches what is
        // drawn. Example: a 200px view gives a 100px limit, and a 130px name is cut until name
        // plus ellipsis is at most 100px.
        while (textWidth > getWidth() / 2f && showName.length() > 2) {
            showName = showName.substring(0, showName.length() - 2);
            textWidth = textPaint.measureText(showName + "...");
        }
        if (!StringUtils4.isEqual(cornerName, showName)) {
            showName += "...";
        }

        float right;
        if (cornerIsBottomCenter) {
            right = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_padding_m);
        } else {
            right = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_padding_l);
        }

        float left = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_padding_m);
        boolean ltr = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
        if (ltr) {
            cornerRect.left = 0;
            // The badge width is the text width plus both paddings; in LTR it starts at the left
            // edge and, when bottom-centred, shifts right by half the spare width.
            cornerRect.right = (int) (left + textWidth + right);
            //底部居中 居中处理
            if (cornerIsBottomCenter) {
                cornerRect.offset((getWidth() - cornerRect.width()) / 2, 0);
            }
        } else {
            // In RTL the badge hugs the right edge instead, and the centring shift moves it left
            // by the same half of the spare width.
            cornerRect.left = (int) (getWidth() - (left + textWidth + right));
            cornerRect.right = getWidth();

            //底部居中 居中处理
            if (cornerIsBottomCenter) {
                cornerRect.offset(-(getWidth() - cornerRect.width()) / 2, 0);
            }
        }

        if (cornerIsBottomCenter) {
            int top = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_m);
            // Moving to top 0 first makes the next offset absolute, so the badge bottom ends
            // reader_margin_m above the view's bottom.
            cornerRect.offset(0, -cornerRect.top);
            cornerRect.offset(0, getHeight() - cornerRect.height() - top);
        } else {
            cornerRect.offsetTo(cornerRect.left, ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_l));
        }
        if (AppSignatureChecker.isEinkVersion()) {
            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setColor(ResUtils.getColor(getContext(), R.color.reader_harmony_brand_color));
        }
        canvas.drawRect(cornerRect, textPaint);
        if (AppSignatureChecker.isEinkVersion()) {
            canvas.drawRect(cornerRect, borderPaint);
            textPaint.setColor(Color.BLACK);
        } else {
            textPaint.setColor(ResUtils.getColor(getContext(), R.color.white_66_opacity));
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The text starts the right padding in from the badge's left edge in LTR and the left
        // padding in RTL; subtracting half of fontMetrics.top plus bottom centres the glyph box on
        // the badge's vertical centre.
        canvas.drawText(showName, cornerRect.left + (ltr ? right : left),
                cornerRect.centerY() - fontMetrics.top / 2f - fontMetrics.bottom / 2f, textPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            loadCover();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (aspectRatio > 0) {
            // Example: a width of 300 with aspectRatio 0.75 gives round(300 / 0.75) = 400, forced
            // as an exact height; a ratio of 0 or less leaves the height spec untouched.
            height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置图片比例
     *
     * @param aspectRatio 比例
     */
    public void setAspectRatio(float aspectRatio) {
        // A relayout is requested only when the ratio really changes, as judged by
        // FloatUtils.isEqual.
        if (!FloatUtils.isEqual(this.aspectRatio, aspectRatio)) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * 设置推荐项
     *
     * @param contentRecommendedItem 推荐项
     * @param isSmallCover           是否是小封面
     */
    public void setContentRecommendedItem(ContentBean contentRecommendedItem, boolean isSmallCover) {
        this.contentRecommendedItem = contentRecommendedItem;
        this.isSmallCover = isSmallCover;
        loadCover();
    }

    /**
     * 设置角标居底部居中
     *
     * @param cornerIsBottomCenter 角标居底部居中
     */
    public void setCornerIsBottomCenter(boolean cornerIsBottomCenter) {
        this.cornerIsBottomCenter = cornerIsBottomCenter;
        invalidate();
    }

    /**
     * 设置角标文案
     *
     * @param cornerName 角标
     */
    public void setCornerName(String cornerName) {
        this.cornerName = cornerName;
        invalidate();
    }

}
