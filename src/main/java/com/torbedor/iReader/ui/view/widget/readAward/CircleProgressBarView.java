/*
 * Draws a circular progress indicator in three layers: a filled background disc, a full ring over
 * it, and a progress arc or pie slice. The progress layer starts at the top and sweeps clockwise
 * in proportion to progress over max. Colours, stroke width, limits and style come from XML
 * attributes, with resource colours as fallbacks, and onThemeChanged reloads the colours from
 * resources. setProgress clamps into 0..max and requests a redraw with postInvalidate, so callers
 * need not be on the UI thread. The getters and setters synchronize on the view.
 */
package com.torbedor.iReader.ui.view.widget.readAward;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

/**
 * 圆形进度条
 */

public class CircleProgressBarView extends View implements OnThemeChangedListener {
    public static final String TAG = "CircleProgressBarView";

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 圆形背景颜色
     */
    public int bgColor;

    /**
     * 圆环颜色
     */
    public int ringColor;

    /**
     * 圆环进度颜色
     */
    public int progressColor;

    /**
     * 圆弧宽度
     */
    public float strokeWidth;

    /**
     * 最大进度
     */
    public int max;

    /**
     * 当前进度
     */
    public int progress;

    /**
     * 是否能显示为扇形 0：圆弧，1：扇形 <p/>
     * STYLE_ARC 圆弧
     * STYLE_PIE 扇形
     */
    public int style = STYLE_ARC;

    /**
     * These are the values read for style; any other value makes onDraw skip the progress layer
     * and draw only the disc and ring.
     */
    public static final int STYLE_ARC = 0;
    public static final int STYLE_PIE = 1;

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    public CircleProgressBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads attributes by styleable index: 0 max (default 100), 1 progress (default 0), 2 progress
     * colour, 3 background, 4 ring, 5 stroke width (default 2.5dp), 6 style. recycle must come
     * after the last read. Progress read here is not clamped.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBarView_styleable);
        bgColor = typedArray.getColor(3, Util.getColor(com.huawei.hwireader.R.color.read_award_round_bg_color));
        ringColor = typedArray.getColor(4, Util.getColor(com.huawei.hwireader.R.color.read_award_round_color));
        progressColor = typedArray.getColor(2, Util.getColor(com.huawei.hwireader.R.color.read_award_round_progress_color));
        strokeWidth = typedArray.getDimension(5, Util.dipToPixel(context, 2.5f));
        max = typedArray.getInteger(0, 100);
        progress = typedArray.getInteger(1, 0);
        style = typedArray.getInt(6, STYLE_ARC);
        typedArray.recycle();
    }

    /**
     * 获取最大进度
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取当前进度
     */
    public synchronized int getProgress() {
        // Clamps the stored value on read because setMax does not re-clamp it. With max 100, a
        // stored -5 returns 0 and 150 returns 100.
        if (progress <= 0) {
            return 0;
        } else if (progress > 0 && progress < max) {
            return progress;
        }
        return max;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取圆心坐标（中心点）
        int centerWidth = getWidth() / 2;
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius uses half the smaller side, and the centre is placed at (centerX,
        // centerY). A 100x60 view draws around (50, 30).
        if (getWidth() > getHeight()) {
            centerWidth = getHeight() / 2;
        }
        // 圆半径
        int roundWidth = (int) (centerWidth - strokeWidth / 2);

        // 绘制圆背景
        paint.setAntiAlias(true);
        // 设置画笔颜色 - 圆背景颜色
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        // 设置空心边框宽度
        paint.setStrokeWidth(strokeWidth);
        // 画出圆背景
        canvas.drawCircle(centerX, centerY, (int) (centerWidth - strokeWidth), paint);

        // 绘制圆环
        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        // 设置空心边框宽度
        paint.setStrokeWidth(strokeWidth);
        // 画出圆环
        canvas.drawCircle(centerX, centerY, roundWidth, paint);

        // 绘制圆弧，画笔宽度为圆环宽度
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(centerX - roundWidth, centerY
                - roundWidth, centerX + roundWidth, centerY
                + roundWidth); // 用于定义的圆弧的形状和大小的界限
        switch (style) {
            case STYLE_ARC:
                paint.setStyle(Paint.Style.STROKE);
                // Angle 270 is the top of the circle, since Android angles run clockwise from
                // three o'clock. The sweep uses integer math with the multiplication first, so
                // progress 25 of max 100 gives 25 * 360 / 100 = 90 degrees, a quarter turn.
                canvas.drawArc(oval, 270, progress * 360 / max, false, paint);
                break;
            case STYLE_PIE:
                // Filling with useCenter true draws a solid wedge from the centre, whereas the arc
                // case strokes only the rim.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawArc(oval, 270, progress * 360 / max, true, paint);
                break;
            default:
                break;
        }
    }

    @Override
    public void onThemeChanged(boolean isChecked) {
        bgColor = Util.getColor(com.huawei.hwireader.R.color.read_award_round_bg_color);
        ringColor = Util.getColor(com.huawei.hwireader.R.color.read_award_round_color);
        progressColor = Util.getColor(com.huawei.hwireader.R.color.read_award_round_progress_color);
        postInvalidate();
    }

    /**
     * 设置最大进度
     */
    public synchronized void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置当前进度
     */
    public synchronized void setProgress(int progress) {
        // Negative values become 0 and values above max become max. For example, with max 100,
        // setProgress(130) stores 100.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > max ? max : progress;
        postInvalidate();
    }
}
