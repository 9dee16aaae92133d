/*
 * Draws a tap-here hint: an optional dark speech bubble with an upward tip behind the text, and a
 * red pulsing dot whose horizontal position follows the align mode. startAnim sets the alignment
 * and an offset adjustment, then starts a one-second PulseAnimation that repeats forever. That
 * animation writes its progress into the view and invalidates it on every frame. Nothing is drawn,
 * text included, until startAnim moves align off -1.
 */
package com.torbedor.iReader.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * 引导点击区域按钮
 */
public class GuiTouchView extends TextView {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    public Paint paint;
    public Path path;
    public boolean showRect = true;
    public float progress = 0.0f;
    public PulseAnimation animation = new PulseAnimation();

    /**
     * -1 means not started. onDraw returns before calling super, so the text is hidden as well.
     */
    public int align = -1;

    public Context context;
    public int offset;

    public GuiTouchView(Context context) {
        super(context);
        init(context);
    }

    public GuiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // This is the TextView's own text paint, shared with text rendering. Its font metrics also
        // set the bubble's height.
        paint = getPaint();
        path = new Path();
    }

    // DisplayMetrics（dpi）转成Pixel（px）
    public final int dipToPixel(Context mContext, int dip) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();// 获取屏幕信息
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
        // Adding 1 before truncating rounds up even whole values: 27dp at density 2.0 is 54.0 and
        // becomes 55px, while 54.4 also becomes 55px.
        int re = (int) (1.0f + scale);// 加1消除误差
        return re;
    }


    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (align == -1)
            return;
        path.reset();
        paint.setAntiAlias(true);
        paint.setARGB(200, 0, 0, 0);
        // Any align value other than the three constants keeps this centered default. ALIGN_CENTER
        // ignores the offset field.
        int offset = getWidth() / 2;
        switch (align) {
            case ALIGN_LEFT:
                // 27dp in from the left, plus the caller's offset. At density 2.0 with offset 10,
                // the dot sits at x = 65px.
                offset = dipToPixel(context, 27) + this.offset;
                break;
            case ALIGN_CENTER:
                offset = getWidth() / 2;
                break;
            case ALIGN_RIGHT:
                // 27dp in from the right, plus the caller's offset; a negative offset moves the
                // dot further left.
                offset = getWidth() - dipToPixel(context, 27) + this.offset;
                break;
        }
        if (showRect) {
            // 画三角尖
            path.moveTo(offset, getPaddingTop() - dipToPixel(context, 20));
            path.lineTo(offset - dipToPixel(context, 10), getPaddingTop() - dipToPixel(context, 10));
            path.lineTo(offset + dipToPixel(context, 10), getPaddingTop() - dipToPixel(context, 10));
            path.close();
            canvas.drawPath(path, paint);
            // 矩形
            Paint.FontMetricsInt fnmet = paint.getFontMetricsInt();
            // The rect spans from 10dp above the top padding to 13dp plus one text line height
            // below it, with a 20px corner radius. Its top edge meets the base of the triangle.
            canvas.drawRoundRect(
                    new RectF(0,
                            getPaddingTop() - dipToPixel(context, 10),
                            getWidth(),
                            getPaddingTop() + dipToPixel(context, 13) + fnmet.bottom - fnmet.top),
                    20,
                    20, paint);
        }
        super.onDraw(canvas);

        // Same ring sizing as the ripple: radii of up to 27dp, 22dp and 17dp around a solid 12dp
        // core, all centered 27dp down from the top.
        float degress = progress * 100;
        if (this.progress > 0.5f) {
            if (degress > 75) {
                degress = 75;
            }
            paint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(offset, dipToPixel(context, 27), dipToPixel(context, 12 + (int) degress / 5), paint);
        }
        if (this.progress > 0.25f) {
            if (degress > 50) {
                degress = 50;
            }
            paint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(offset, dipToPixel(context, 27), dipToPixel(context, 12 + (int) degress / 5), paint);
        }
        if (this.progress > 0.0f) {
            if (degress > 25) {
                degress = 25;
            }
            paint.setARGB(127, 232, 85, 77);
            canvas.drawCircle(offset, dipToPixel(context, 27), dipToPixel(context, 12 + (int) degress / 5), paint);
        }
        paint.setARGB(255, 232, 85, 77);
        canvas.drawCircle(offset, dipToPixel(context, 27), dipToPixel(context, 12), paint);
    }

    public class PulseAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            invalidate();
        }


        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setRepeatMode(Animation.RESTART);
            // -1 is Animation.INFINITE, so the pulse continues until the animation is cleared or
            // replaced.
            setRepeatCount(-1);
        }
    }

    /**
     * 设置是否显示背景框
     */
    public void setIsShowRect(boolean isTrue) {
        showRect = isTrue;
    }

    /**
     * 显示引导操作动画
     *
     * @param align  起始点位置对齐
     * @param offset 起始点微调整偏移
     */
    public void startAnim(int align, int offset) {
        // offset only affects the ALIGN_LEFT and ALIGN_RIGHT positions.
        this.offset = offset;
        this.align = align;
        animation.setDuration(1000);
        this.startAnimation(animation);
    }

}
