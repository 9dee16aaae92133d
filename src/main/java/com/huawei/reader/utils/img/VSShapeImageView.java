/*
 * A VSImageView that switches between square and rectangular aspect ratios, loads URLs through
 * ReaderImageLoader, and can cover itself with a lock overlay. The overlay is a tinted fill with a
 * centred icon. onDraw draws the parent's image first and then the overlay when needLock is set.
 */
package com.huawei.reader.utils.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.reader.hrcommon.R;

import unnamed.ResUtils;
import unnamed.ReaderImageLoader;

public class VSShapeImageView extends VSImageView {
    /**
     * Width over height, so height = width / 0.7.
     */
    public float rectangleAspectRatio = 0.7f; // 矩形逻辑长宽比

    public float squareAspectRatio = 1.0f; // 正方形长宽比

    public boolean needLock;

    public VSShapeImageView(Context context) {
        super(context);
    }

    public VSShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the same drawable as both placeholder and failure image; returns this for chaining.
     */
    public VSShapeImageView setFailedDrawable(Drawable failedDrawable) {
        setFailureImage(failedDrawable);
        setPlaceholderImage(failedDrawable);
        return this;
    }

    public void setNeedLock(boolean needLock) {
        // Redraws only when the flag actually changes.
        if (this.needLock != needLock) {
            this.needLock = needLock;
            invalidate();
        }
    }

    private void drawLockOverlay(Canvas canvas) {
        // 绘制遮罩背景色
        canvas.drawColor(ResUtils.getColor(R.color.reader_color_child_lock_obscuration));

        // 将icon居中放在图片上
        Drawable lockDrawable = ResUtils.getDrawable(R.drawable.reader_common_children_lock);
        int iconLen = ResUtils.dp2Px(30);
        // Left and right margins are equal, so the icon sits centred. For example, with a width of
        // 200 and a 90px icon, left is 55 and the bounds run from 55 to 145.
        int left = (getWidth() - iconLen) / 2;
        int top = (getHeight() - iconLen) / 2;
        lockDrawable.setBounds(left, top, getWidth() - left, getHeight() - top);
        lockDrawable.draw(canvas);
    }

    /**
     * 设置图片填充模式为正方形
     *
     * @param isSquare 是否为正方形
     */
    public void setSquare(boolean isSquare) {
        // The new ratio is applied by onMeasure the next time the view is measured.
        setAspectRatio(isSquare ? squareAspectRatio : rectangleAspectRatio);
        invalidate();
    }

    /**
     * 加载Url图片
     *
     * @param url 图片Url
     */
    public void loadImageUrl(String url) {
        ReaderImageLoader.loadImage(getContext(), this, url);
    }

    /**
     * 加载Url图片
     *
     * @param url 图片Url
     * @param width 图片宽度
     */
    public void loadImageUrl(String url, int width) {
        float aspectRatio = getAspectRatio();
        // A zero or negative ratio falls back to square. For example, a width of 300 at 0.7
        // requests 300 × 428.
        aspectRatio = aspectRatio > 0 ? aspectRatio : squareAspectRatio;

        ReaderImageLoader.loadImage(getContext(), this, url, width, (int) (width / aspectRatio));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the overlay sits above the image and any gradient.
        if (needLock) {
            drawLockOverlay(canvas);
        }
    }
}
