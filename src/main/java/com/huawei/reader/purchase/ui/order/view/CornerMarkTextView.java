/*
 * Draws a text view and, when enabled, paints a small rounded badge with its own short label in
 * the top end corner, above the normal text. The setters only store the badge colours, sizes,
 * radius, label and enable flag, and nothing here calls invalidate, so new values show on the next
 * draw. onDraw lets the superclass draw first. It then loads the stored values into the paints,
 * moves the canvas to the badge corner for the layout direction, fills the rounded rectangle and
 * centres the ellipsized label inside it.
 */
package com.huawei.reader.purchase.ui.order.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.RtlUtils;

public class CornerMarkTextView extends HwTextView {
    /**
     * Checked on every draw; while false, onDraw does nothing beyond the superclass drawing.
     */
    public boolean needDrawCornerMark;

    public int cornerMarkWidth;

    public int cornerMarkHeight;

    public String cornerMarkTextString;

    public float cornerMarkTextSize;

    public int cornerMarkRadius;

    public int cornerMarkBackgroundColor;

    public int cornerMarkTextColor;

    public Paint backgroundPaint;

    public Paint textPaint;

    /**
     * A copy of textPaint made once in initPaints; onDraw only updates its size, and it is used
     * only to measure the label for ellipsizing.
     */
    public TextPaint ellipsizeTextPaint;

    /**
     * Reused on every draw; left and top stay at zero, so after the translation the badge spans
     * from the corner origin to width by height.
     */
    public RectF cornerMarkRect;

    public CornerMarkTextView(Context context) {
        super(context);
        initPaints();
    }

    public CornerMarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CornerMarkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Every constructor calls this, so the paints and rectangle exist before the first onDraw.
     * Centre alignment on textPaint lets drawText take the badge's horizontal midpoint as x.
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        ellipsizeTextPaint = new TextPaint(textPaint);
        cornerMarkRect = new RectF();
    }

    public int getCornerMarkBackgroundColor() {
        return cornerMarkBackgroundColor;
    }

    public int getCornerMarkHeight() {
        return cornerMarkHeight;
    }

    public int getCornerMarkRadius() {
        return cornerMarkRadius;
    }

    public int getCornerMarkTextColor() {
        return cornerMarkTextColor;
    }

    public float getCornerMarkTextSize() {
        return cornerMarkTextSize;
    }

    public String getCornerMarkTextString() {
        return cornerMarkTextString;
    }

    public int getCornerMarkWidth() {
        return cornerMarkWidth;
    }

    public boolean isNeedDrawCornerMark() {
        return needDrawCornerMark;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.needDrawCornerMark) {
            int width = getWidth();
            int paddingEnd = getPaddingEnd();
            int paddingTop = getPaddingTop();

            backgroundPaint.setColor(this.cornerMarkBackgroundColor);
            textPaint.setColor(this.cornerMarkTextColor);
            textPaint.setTextSize(this.cornerMarkTextSize);

            ellipsizeTextPaint.setTextSize(this.cornerMarkTextSize);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // These locals shadow the fields and hold the label's drawing point: half the badge
            // width, and a baseline that centres the glyph box vertically. For a 40 px badge with
            // font top -20 and bottom 5: 20 + 12.5 - 5 = 27.5, cut to 27.
            int cornerMarkWidth = (int) (this.cornerMarkWidth / 2f);
            int cornerMarkHeight = (int) (this.cornerMarkHeight / 2f + (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom);

            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            canvas.save();

            // In right-to-left layouts the badge sits at the left, inset by paddingEnd. Otherwise
            // its right edge meets the end padding; for example, width 300, paddingEnd 16 and
            // badge width 60 give x = 224.
            if (RtlUtils.isDirectionRTL()) {
                canvas.translate(paddingEnd, paddingTop);
            } else {
                canvas.translate(width - paddingEnd - this.cornerMarkWidth, paddingTop);
            }

            this.cornerMarkRect.right = this.cornerMarkWidth;
            this.cornerMarkRect.bottom = this.cornerMarkHeight;
            canvas.drawRoundRect(this.cornerMarkRect, (float) this.cornerMarkRadius, (float) this.cornerMarkRadius, backgroundPaint);

            // The label is cut with an ellipsis to fit the full badge width and written back into
            // the field, so later draws start from the shortened text.
            String cornerMarkText = TextUtils.ellipsize(this.cornerMarkTextString, ellipsizeTextPaint, this.cornerMarkWidth, TextUtils.TruncateAt.END).toString();
            this.cornerMarkTextString = cornerMarkText;

            canvas.drawText(cornerMarkText, cornerMarkWidth, (float) cornerMarkHeight, textPaint);

            // Balances the earlier save so the translation is undone.
            canvas.restore();
        }
    }

    public void setCornerMarkBackgroundColor(int cornerMarkBackgroundColor) {
        this.cornerMarkBackgroundColor = cornerMarkBackgroundColor;
    }

    public void setCornerMarkHeight(int cornerMarkHeight) {
        this.cornerMarkHeight = cornerMarkHeight;
    }

    public void setCornerMarkRadius(int cornerMarkRadius) {
        this.cornerMarkRadius = cornerMarkRadius;
    }

    public void setCornerMarkTextColor(int cornerMarkTextColor) {
        this.cornerMarkTextColor = cornerMarkTextColor;
    }

    public void setCornerMarkTextSize(float cornerMarkTextSize) {
        this.cornerMarkTextSize = cornerMarkTextSize;
    }

    public void setCornerMarkTextString(String cornerMarkTextString) {
        this.cornerMarkTextString = cornerMarkTextString;
    }

    public void setCornerMarkWidth(int cornerMarkWidth) {
        this.cornerMarkWidth = cornerMarkWidth;
    }

    public void setNeedDrawCornerMark(boolean needDrawCornerMark) {
        this.needDrawCornerMark = needDrawCornerMark;
    }
}
