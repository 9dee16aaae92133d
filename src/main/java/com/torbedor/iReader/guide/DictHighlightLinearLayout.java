/*
 * Draws a dark rounded bubble behind its children, with an optional triangular arrow aimed at the
 * midpoint of a TwoPointF span. The arrow is clamped so it stays inside the bubble's edges.
 * position places the arrow at the bottom (0), top (1, the default) or nowhere (2), and each
 * choice also sets padding to keep the children clear of the arrow. dispatchDraw paints the
 * bubble, then the children, then, in night mode, the same shape again in 60% black on top.
 * setTwoPointF must be called before the first draw, because drawHighlight reads it directly.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.Util;

public class DictHighlightLinearLayout extends LinearLayout {
    public Path path;
    public Paint paint;
    public Context mContext;
    public TwoPointF twoPointF;
    public int leftOffset;
    public int position = 1;
    /**
     * Pixel sizes converted from dp once in init. arrowSize is 10dp, cornerRadius 12dp and
     * bottomPadding 15dp.
     */
    public int dp4, dp5, dp6, dp14, cornerRadius, arrowSize, bottomPadding;

    public DictHighlightLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public DictHighlightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        dp4 = Util.dipToPixel(mContext, 4);
        dp5 = Util.dipToPixel(mContext, 5);
        dp6 = Util.dipToPixel(mContext, 6);
        dp5 = Util.dipToPixel(mContext, 5);
        arrowSize = Util.dipToPixel(mContext, 10);
        cornerRadius = Util.dipToPixel(mContext, 12);
        dp14 = Util.dipToPixel(mContext, 14);
        bottomPadding = Util.dipToPixel(mContext, 15);

        paint = new Paint();
        paint.setAntiAlias(true);

        path = new Path();

        setWillNotDraw(false);
    }

    private void drawHighlight(Canvas canvas) {
        // The midpoint of the two points, shifted by leftOffset into this view's coordinates. For
        // example, x values of 100 and 300 with leftOffset 50 give left = 150.
        float left = twoPointF.mPoint1.x + (twoPointF.mPoint2.x - twoPointF.mPoint1.x) / 2 - leftOffset;
        float realLeft = left - arrowSize;
        float right = left + arrowSize;
        // Clamping keeps the full arrow base inside a dp5 margin. With dp5 = 15px and arrowSize =
        // 30px, left = 20 gives realLeft = -10, which is below 15, so left becomes 45 and the
        // triangle's left corner lands at 15px.
        if (realLeft < dp5) {
            left = dp5 + arrowSize;
        } else if (right > getWidth() - dp5) {
            left = getWidth() - dp5 - arrowSize;
        }
        switch (position) {
            // 箭头在底部
            case 0:
                // Padding is set during drawing, so a new position only moves the children after a
                // later layout pass.
                setPadding(0, 0, 0, bottomPadding);

                path.reset();
                // The tip sits on the bottom edge, and the rounded rect above stops arrowSize
                // short of it so the triangle joins the bubble.
                path.moveTo(left, getHeight());
                path.lineTo(left - arrowSize, getHeight() - arrowSize);
                path.lineTo(left + arrowSize, getHeight() - arrowSize);
                path.close();
                canvas.drawPath(path, paint);

                RectF rectCenter = new RectF(0, 0, getWidth(), getHeight() - arrowSize);
                canvas.drawRoundRect(rectCenter, cornerRadius, cornerRadius, paint);
                break;
            // 无箭头
            case 2:
                setPadding(0, 0, 0, dp5);
                // The rectangle still stops arrowSize short of the bottom, as in the bottom-arrow
                // case.
                RectF rectLeft = new RectF(0, 0, getWidth(), getHeight() - arrowSize);
                canvas.drawRoundRect(rectLeft, cornerRadius, cornerRadius, paint);
                break;
            // 箭头在顶部
            case 1:
                setPadding(0, arrowSize, 0, dp5);
                path.reset();
                path.moveTo(left, 0);
                path.lineTo(left - arrowSize, arrowSize);
                path.lineTo(left + arrowSize, arrowSize);
                path.close();
                canvas.drawPath(path, paint);

                // The rect starts arrowSize down, leaving room for the upward-pointing triangle
                // above it.
                RectF rectRight = new RectF(0, arrowSize, getWidth(), getHeight());
                canvas.drawRoundRect(rectRight, cornerRadius, cornerRadius, paint);
                break;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        paint.setColor(0xff202224);
        drawHighlight(canvas);

        super.dispatchDraw(canvas);

        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            // Alpha is round(0.6 × 255) = 153. Repeating the bubble shape in this color after the
            // children have drawn darkens both the bubble and its contents.
            paint.setColor(Color.argb(Math.round(0.6f * 255f), 0, 0, 0));
            drawHighlight(canvas);
        }
    }

    public void setParamsLeft(int left) {
        this.leftOffset = left;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTwoPointF(TwoPointF twoPointF) {
        this.twoPointF = twoPointF;
    }
}
