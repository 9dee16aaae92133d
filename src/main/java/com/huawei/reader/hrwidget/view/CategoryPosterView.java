/*
 * Shows category covers in a poster. In double mode the main cover sits at the left and a second
 * cover overlaps it from the right, lowered by a top margin; in single mode only the main cover
 * shows, centred. onMeasure derives the cover size from the available width at a 4:3
 * height-to-width ratio, and onLayout places the children from that size. Images load by URL, and
 * a failed load shows a placeholder background on that cover.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BaseImageLoader;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 分类海报view，支持单封面与双封面
 */
public class CategoryPosterView extends FrameLayout {
    /**
     * These pixel sizes are computed once, when the class loads, from the application context.
     */
    public static final int topMargin = ResourceUtils.dp2Px(AppContext.getContext(), 8.0F);
    public static final int overlapWidth = ResourceUtils.dp2Px(AppContext.getContext(), 22.0F);
    public static final int cornerRadius = ResourceUtils.dp2Px(AppContext.getContext(), 4.0F);
    public CustomImageView mainCover;
    public int coverHeight;
    public CustomImageView subCover;
    public int coverWidth;
    public boolean doubleMode = true;

    public CategoryPosterView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CategoryPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CategoryPosterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        mainCover = new CustomImageView(context);
        mainCover.setCornerRadius(cornerRadius);
        subCover = new CustomImageView(context);
        subCover.setCornerRadius(cornerRadius);
        addView(mainCover);
        addView(subCover);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned on every pass, also when a mode switch leaves the poster's own
        // bounds unchanged.
        if (doubleMode) {
            mainCover.layout(0, 0, coverWidth, coverHeight);
            subCover.layout(coverWidth - overlapWidth, topMargin, getMeasuredWidth(), coverHeight);
        } else {
            int offsetWidth = getMeasuredWidth();
            // Single mode centres the main cover: with width 300 and cover width 164 it spans x 68
            // to 232.
            mainCover.layout((offsetWidth - coverWidth) >> 1, 0, (offsetWidth + coverWidth) >> 1, coverHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // coverWidth is half of the width plus the overlap and a margin term, so the sub cover on
        // the right fills the rest. With widthSize 300, topMargin 8 and overlapWidth 22 pixels, 8
        // / 1.33 gives 6, (6 + 300 + 22) / 2 gives 164, and the height is 218.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 封面高宽比1.33
        coverWidth = (int) (topMargin / 1.33333334f + widthSize + overlapWidth) >> 1;
        coverHeight = (int) (coverWidth * 1.33333334f);
        setMeasuredDimension(widthSize, coverHeight);
        mainCover.measure(MeasureSpec.makeMeasureSpec(coverWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(coverHeight, MeasureSpec.EXACTLY));
        // The sub cover is widthSize - coverWidth + overlapWidth wide and topMargin shorter, 158
        // by 210 in the example, matching its layout from x 142 to 300 and y 8 to 218.
        subCover.measure(MeasureSpec.makeMeasureSpec(widthSize - coverWidth + overlapWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(coverHeight - topMargin, MeasureSpec.EXACTLY));
    }

    /**
     * 回收图片数据
     */
    public void recycleImage() {
        mainCover.setImageDrawable(null);
        subCover.setImageDrawable(null);
    }

    /**
     * 设置双封面模式
     *
     * @param doubleMode true：双封面 false：单封面
     */
    public void setDoubleMode(boolean doubleMode) {
        // Only a real change toggles the sub cover's visibility, and layout applies the new mode
        // on its next pass.
        if (this.doubleMode != doubleMode) {
            this.doubleMode = doubleMode;
            ViewUtils.setVisibility(subCover, doubleMode);
        }
    }

    /**
     * 设置封面文件
     *
     * @param mainUrl 主封面
     * @param subUrl  副封面
     */
    public void setImage(String mainUrl, String subUrl) {
        // Each cover gets its own callback, so a failure sets the placeholder only on the cover
        // that failed.
        mainCover.setImageUrl(mainUrl, new CoverLoadCallback(mainCover));
        if (doubleMode) {
            subCover.setImageUrl(subUrl, new CoverLoadCallback(subCover));
        } else {
            subCover.setImageDrawable(null);
        }
    }

    /**
     * 加载错误，主封面使用占位封面，副封面不显示
     */
    public void showError() {
        // Switching to single mode hides the sub cover before the main one gets the placeholder.
        setDoubleMode(false);
        mainCover.setBackgroundResource(R.drawable.hrwidget_default_cover_vertical);
    }

    public static class CoverLoadCallback implements BaseImageLoader.FailureCallback {
        public final CustomImageView cover;

        public CoverLoadCallback(@NonNull CustomImageView cover) {
            this.cover = cover;
        }

        /**
         * A successful load needs no extra work here.
         */
        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
        }

        @Override
        public void onFailure() {
            if (cover != null) {
                cover.setBackgroundResource(R.drawable.hrwidget_default_cover_vertical);
            }
        }
    }
}
