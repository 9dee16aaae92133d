/*
 * Shows previous and next page controls, each a text label plus a custom-drawn arrow, inflated
 * from a layout into a centred vertical container. All four views share one click handler, which
 * forwards taps to a TurnPageListener. fillData stores whether a previous and a next chapter exist
 * and, only when either flag changes, refreshView recolours the labels and switches the arrows'
 * drawn state. Each arrow draws itself by clipping the canvas to a rounded triangle path and
 * filling it with colour; the previous arrow is marked once at setup to be drawn turned 180
 * degrees.
 */
package com.huawei.reader.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import unnamed.AppContext2;
import unnamed.ResUtils;
import unnamed.SafeClickListener;

/**
 * 电子书翻页控件
 */
public class TurnPageView extends LinearLayout {
    public ArrowView previousArrow;

    public TextView previousText;

    public ArrowView nextArrow;

    public TextView nextText;

    /**
     * Both colours are resolved once, when the instance is created, through the application
     * context rather than the view's own context.
     */
    public int enabledTextColor = ResUtils.getColor(AppContext2.getContext(),
            R.color.black_100_opacity);

    public int disabledTextColor = ResUtils.getColor(AppContext2.getContext(),
            R.color.reader_harmony_a16_dialog);

    public TurnPageListener turnPageListener;

    /**
     * Both flags start false, so the refresh run by the constructor shows both sides in the
     * disabled colour until fillData reports chapters.
     */
    public boolean hasPrevious;

    public boolean hasNext;

    public TurnPageView(Context context) {
        // Passes null attributes; the two-argument constructor does all of the setup.
        this(context, null);
    }

    /**
     * 点击事件监听
     */
    private SafeClickListener ocl = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // With no listener set, taps are dropped.
            if (turnPageListener == null) {
                return;
            }
            // Matching by identity means the label and the arrow of one side trigger the same
            // callback, and any other view is ignored. The handler does not consult hasPrevious or
            // hasNext.
            if (previousText == view || previousArrow == view) {
                turnPageListener.onTurnPrevious();
            } else if (nextText == view || nextArrow == view) {
                turnPageListener.onTurnNext();
            }
        }
    };

    public TurnPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as root attaches the layout's children directly, so initViews
        // can find them by id; it must run before refreshView, which dereferences those views.
        LayoutInflater.from(context).inflate(R.layout.reader_common_view_turn_page, this);
        initViews();
        refreshView();
    }

    /**
     * findViewById
     */
    private void initViews() {
        previousArrow = findViewById(R.id.arrow_previous);
        previousText = findViewById(R.id.tv_previous);
        nextText = findViewById(R.id.tv_next);
        nextArrow = findViewById(R.id.arrow_next);

        previousText.setOnClickListener(ocl);
        previousArrow.setOnClickListener(ocl);
        nextText.setOnClickListener(ocl);
        nextArrow.setOnClickListener(ocl);

        // Only the previous arrow is rotated, so both arrows share one path and point opposite
        // ways.
        previousArrow.rotate();
    }

    /**
     * 填充数据
     *
     * @param hasPreviousChapter 有上一章
     * @param hasNextChapter     有下一章
     */
    public void fillData(boolean hasPreviousChapter, boolean hasNextChapter) {
        // Refreshes only on a change; for example, fillData(false, false) on a fresh view does
        // nothing, because the constructor already drew that state.
        if (hasPreviousChapter != hasPrevious || hasNextChapter != hasNext) {
            hasPrevious = hasPreviousChapter;
            hasNext = hasNextChapter;
            refreshView();
        }
    }

    /**
     * 刷新控件状态
     */
    public void refreshView() {
        // Each side is handled on its own: the label takes the enabled or disabled colour and the
        // arrow gets the same flag, which triggers its redraw.
        if (hasPrevious) {
            previousText.setTextColor(enabledTextColor);
            previousArrow.setEnable(true);
        } else {
            previousText.setTextColor(disabledTextColor);
            previousArrow.setEnable(false);
        }
        if (hasNext) {
            nextText.setTextColor(enabledTextColor);
            nextArrow.setEnable(true);
        } else {
            nextText.setTextColor(disabledTextColor);
            nextArrow.setEnable(false);
        }
    }

    public void setOnTurnPageListener(TurnPageListener l) {
        // Replaces any earlier listener; passing null stops callbacks.
        turnPageListener = l;
    }

    /**
     * 自定义箭头控件
     */
    public static class ArrowView extends View {

        /**
         * Starts false, so the arrow paints in the disabled colour until setEnable(true).
         */
        public boolean arrowEnabled;

        public boolean rotated;

        public ArrowView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void rotate() {
            // Only sets the flag; onDraw applies the turn about the view centre on every draw. No
            // method clears it again.
            rotated = true;
            invalidate();
        }

        /**
         * Reused across draws and reset before each trace, so onDraw allocates no new Path.
         */
        public Path path = new Path();

        @Override
        public void onDraw(Canvas canvas) {
            // corner is 10% of the width and sets the rounding; for a 40-pixel-wide view, corner
            // is 4 and centerX is 20.
            int corner = (int) (getWidth() * 0.1F);
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;

            // -1 marks that nothing was saved, so restore below runs only after a matching save.
            int saveCount = -1;
            if (rotated) {
                saveCount = canvas.save();
                canvas.rotate(180F, centerX, centerY);
            }
            path.reset();
            // Traces a triangle with a flat top edge and its point at the bottom centre: along the
            // top to the right corner, curving down to (width, corner), diagonally to just above
            // the tip, across the tip, up to (0, corner), and back to the start.
            path.moveTo(corner, 0);
            path.lineTo(getWidth() - corner, 0);
            path.cubicTo(getWidth() - corner, 0, getWidth(), 0, getWidth(), corner);
            path.lineTo(centerX + corner, getHeight() - corner);
            path.cubicTo(centerX + corner, getHeight() - corner, centerX, getHeight(),
                    centerX - corner, getHeight() - corner);
            path.lineTo(0, corner);
            path.quadTo(0, corner, corner, 0);
            // After clipping, filling the whole canvas paints only the triangle, using the same
            // two colour resources as the labels.
            canvas.clipPath(path);
            canvas.drawColor(arrowEnabled ? ResUtils.getColor(getContext(),
                    R.color.black_100_opacity) : ResUtils.getColor(getContext(),
                    R.color.reader_harmony_a16_dialog));
            if (saveCount != -1) {
                canvas.restore();
            }
        }

        /**
         * Named setEnable rather than setEnabled, so it changes only the drawn colour and leaves
         * the View's own enabled state and click handling untouched.
         */
        public void setEnable(boolean enable) {
            this.arrowEnabled = enable;
            invalidate();
        }
    }

    /**
     * 翻页控件监听器
     */
    public interface TurnPageListener {
        /**
         * 点击上一页
         */
        void onTurnPrevious();

        /**
         * 点击下一页
         */
        void onTurnNext();
    }
}
