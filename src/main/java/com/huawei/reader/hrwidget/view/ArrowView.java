/*
 * Draws a filled arrowhead that points down when unrotated, with rounded corners. It clips the
 * canvas to a triangle path and fills it with one of two colors chosen by the enabled flag. The
 * setters store the enabled flag or a rotation angle and call invalidate, so each change is
 * applied on the next draw, turning the shape about the view centre.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import unnamed.ResUtils;

public class ArrowView extends View {
    public boolean enabled;
    public float rotation;
    public Path path = new Path();

    public ArrowView(Context context) {
        super(context);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Corner inset, 10% of the width; a 40 px wide view gives c = 4, rounding each corner over
        // 4 px.
        int c = (int) (getWidth() * 0.1f);
        int halfW = getWidth() / 2;
        int halfH = getHeight() / 2;
        // Saving first lets the restore at the end undo the rotation and clip, so they do not leak
        // into later drawing on this canvas.
        int currentTag = canvas.save();
        canvas.rotate(rotation, halfW, halfH);
        // The path field is reused on every draw, so it must be cleared or each frame would append
        // a second outline.
        path.reset();
        path.moveTo(c, 0);
        path.lineTo(getWidth() - c, 0);
        path.cubicTo(getWidth() - c, 0, getWidth(), 0, getWidth(), c);
        path.lineTo(halfW + c, getHeight() - c);
        // Rounds the bottom tip through (halfW, height), the point of the arrow before rotation.
        path.cubicTo(halfW + c, getHeight() - c, halfW, getHeight(), halfW - c, getHeight() - c);
        path.lineTo(0, c);
        path.quadTo(0, c, c, 0);
        canvas.clipPath(path);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(enabled ? ResUtils.getColor(getContext(), R.color.black_pure) : ResUtils.getColor(
                getContext(), R.color.reader_harmony_a16_dialog));
        if (currentTag != -1) {
            canvas.restore();
        }
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        invalidate();
    }

    public void setLeft() {
        this.rotation = 90;
        invalidate();
    }

    public void setRotate(float rotate) {
        this.rotation = rotate;
        invalidate();
    }

    public void setUp() {
        this.rotation = 180;
        invalidate();
    }
}
