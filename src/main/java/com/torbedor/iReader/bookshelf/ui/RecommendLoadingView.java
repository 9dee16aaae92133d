/*
 * Draws a small stroked figure: a circle with a shape inside it made of a rectangle with rounded
 * left corners, a smaller rectangle and two short lines. In static mode every part is painted
 * finished at full opacity. Otherwise the circle sweeps out with progress and, once progress
 * passes 0.5, the inner segments appear one after another at fixed progress thresholds. init
 * derives all geometry once from UNIT_SIZE, and onDraw reads progress and staticMode, which
 * callers set through setRatio or the public fields before the next draw.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class RecommendLoadingView extends ImageView {
    public Paint circlePaint;
    public Paint thinPaint;
    public Paint strokePaint;
    
    /**
     * When true, onDraw ignores progress and paints every segment in its finished state, matching
     * what progress mode shows at 0.84 and above.
     */
    public boolean staticMode;
    /**
     * Read as a 0..1 fraction: at 0.5 and below only the partial circle is drawn, and only exactly
     * 1 switches the paints to full alpha.
     */
    public float progress;

    public static final int DIM_ALPHA = 160;
    public static final int FULL_ALPHA = 255;
    
    /**
     * These are converted from dp once, at class load, through the application context; every
     * other size in the view scales from UNIT_SIZE.
     */
    public static final float STROKE_WIDTH = Util.dipToPixel3(APP.getAppContext(), 1.0f);
    public static final float THIN_STROKE_WIDTH = Util.dipToPixel3(APP.getAppContext(), 0.5f);
    public static final int UNIT_SIZE = Util.dipToPixel2(APP.getAppContext(), 5);
    
    public RectF circleRect;
    public RectF arcRect;
    public int width;
    public int height;
    public int checkLeft;
    public int halfWidth;
    public int checkHeight;
    public int bottomY;

    public int checkWidth;
    public int checkTop;
    public float arcWidth;
    public float arcHeight;

    public RecommendLoadingView(Context context) {
        super(context);
        init(context);
    }

    public RecommendLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendLoadingView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(APP.getResources().getColor(R.color.book_shelf_head_loading_color));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(STROKE_WIDTH);
        
        thinPaint = new Paint();
        thinPaint.setAntiAlias(true);
        thinPaint.setColor(APP.getResources().getColor(R.color.book_shelf_head_loading_color));
        thinPaint.setStyle(Paint.Style.STROKE);
        thinPaint.setStrokeWidth(THIN_STROKE_WIDTH);
        
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(APP.getResources().getColor(R.color.book_shelf_head_loading_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
       
        int u = UNIT_SIZE;
        // Worked example with u = 10 px: halfWidth 45, bottomY 55, checkWidth 27, checkHeight 9,
        // checkLeft and checkTop both 9, and a 120 x 120 view.
        halfWidth = 9 * u / 2;
        bottomY = 11 * u / 2;
        checkWidth = halfWidth * 3 / 5;
        checkHeight = checkWidth / 3;
        checkLeft = (int)(7 * u * 0 + halfWidth * 2 / 5 / 2);
        checkTop = checkLeft;
        width = 12 * u;
        height = 12 * u;
        
        // The circle's bounds span 9u, or 90 px at u = 10; the later translate of 0.5u and u
        // shifts it to x 15..105 and y 20..110 inside the 120 px view.
        circleRect = new RectF(UNIT_SIZE, UNIT_SIZE, 10 * UNIT_SIZE, 10 * UNIT_SIZE);
        arcRect = new RectF();
        // The corner arc size is a fixed 6.5dp rather than a multiple of UNIT_SIZE, so its
        // proportion to the figure changes with UNIT_SIZE's pixel value.
        arcWidth = Util.dipToPixel3(getContext(), 6.5f);
        arcHeight = arcWidth;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        if (staticMode) {
            circlePaint.setAlpha(FULL_ALPHA);
            thinPaint.setAlpha(FULL_ALPHA);
            strokePaint.setAlpha(FULL_ALPHA);
            int u = UNIT_SIZE;
            // draw circle
            canvas.save();
            canvas.translate((float)( 0.5 * u), u);
            // Android measures angles clockwise from 3 o'clock, so 90 starts at the bottom, and a
            // -360 sweep closes the whole circle.
            canvas.drawArc(circleRect, 90, -360,
                    false, circlePaint);
            canvas.restore();
            // drawCheck
            canvas.save();
            // Moves the origin to the inner figure's top-left, so every coordinate below is
            // relative to that point.
            canvas.translate((float)( 3.7 * u), (float)( 3.85 * u));
            
            int right = halfWidth;
            int bottom = bottomY;
            int left = checkLeft;
            int width = checkWidth;
            int top = checkTop;
            int height = checkHeight;
            
            // line 1
            canvas.drawLine(arcWidth / 2, 0, halfWidth, 0, strokePaint);
            // line 2
            canvas.drawLine(right, 0, right, bottom, strokePaint);
            // check 1
            canvas.drawLine(left + width, top, left + width, top + height, thinPaint);
            // line 3
            canvas.drawLine(halfWidth, bottom, arcWidth / 2, bottom, strokePaint);
            // check2
            canvas.drawLine(left, top + height, left, top, thinPaint); // left,up part;
            canvas.drawLine(left, top, left + width, top, thinPaint); // left, checkUp;
            canvas.drawLine(left + width, top + height, left, top + height, thinPaint); // left, checkDown;
            // arc 1
            arcRect.set(0, bottom - arcHeight, arcWidth, bottom);
            // The 90..180 sweep is the bottom-left quarter of the oval, joining the bottom line to
            // the left edge.
            canvas.drawArc(arcRect, 90, 90, false, strokePaint); 
            
            // The left edge runs between the two corner arcs' leftmost points, which sit
            // arcHeight/2 from the bottom and from the top.
            canvas.drawLine(0, bottom - arcHeight / 2, 0, arcHeight / 2, strokePaint);
            // arc 2
            arcRect.set(0, 0, arcWidth, arcHeight);
            canvas.drawArc(arcRect, 180, 90, false, strokePaint); 
            
            // line small 1;
            canvas.drawLine(arcWidth / 10, 4.8f * u, halfWidth, 4.8f * u, thinPaint);
            // line small 2;
            canvas.drawLine(arcWidth / 9, 5.1f * u, halfWidth, 5.1f * u, thinPaint);
            
            canvas.restore();
            
            return;
        }

        int u = UNIT_SIZE;
        float p = progress;   
     
        // draw circle
        canvas.save();
        canvas.translate((float)( 0.5 * u), u);
        // This is an exact float comparison, so any progress below 1, such as 0.999, still draws
        // at DIM_ALPHA.
        if (progress == 1) {
            circlePaint.setAlpha(FULL_ALPHA);
        } else {
            circlePaint.setAlpha(DIM_ALPHA);
        }
        // The sweep is proportional to progress; for example, 0.25 gives -90, a quarter arc
        // running counterclockwise from the bottom to the right.
        canvas.drawArc(circleRect, 90, progress * -360,
                false, circlePaint);
        canvas.restore();
        
        // Below 0.5 the inner figure is skipped entirely, and the save/restore below is never
        // reached.
        if (progress < 0.5) {
            return;
        }

        canvas.save();
        canvas.translate((float) (3.7 * u), (float) (3.85 * u));
        
        if (progress == 1) {
            thinPaint.setAlpha(FULL_ALPHA);
            strokePaint.setAlpha(FULL_ALPHA);
        } else {
            thinPaint.setAlpha(DIM_ALPHA);
            strokePaint.setAlpha(DIM_ALPHA);
        }
        
        if (p > 0.5) {
            if (p >= 0.55) { // line 1
                canvas.drawLine(arcWidth / 2, 0, halfWidth, 0, strokePaint);
            } else {
                // The line grows rightward from arcWidth/2; for example, at p = 0.52 with
                // halfWidth 45 its end is 45 * 10 * 0.02 = 9 px past the start. At 0.55 it jumps
                // to the full halfWidth.
                canvas.drawLine(arcWidth / 2, 0, (int)(arcWidth / 2 + halfWidth * 10 * (p - 0.5f)), 0, strokePaint);
            }
        }
       
        if (p > 0.55f) { // line 1 complete
            if (p >= 0.6) {// line 2, rect 1
                canvas.drawLine(halfWidth, 0, halfWidth, bottomY, strokePaint);
            } else {
                // temp is ten times bottomY (550 at u = 10), so at p = 0.58 the right edge reaches
                // y = 16 before switching to full length at 0.6.
                int temp = 10 * (int)(11 * u / 2);
                canvas.drawLine(halfWidth, 0, halfWidth, (int)(temp * (p - 0.55)), strokePaint);
            }
            
            if (p >= 0.58) {// check1
                canvas.drawLine(checkLeft, checkTop, checkLeft + checkWidth, checkTop, thinPaint);
            } else {
                // The small rectangle's top edge grows from checkLeft in proportion to p - 0.55;
                // its right side only starts growing at 0.58.
                canvas.drawLine(checkLeft, checkTop, checkWidth * 10 * (p - 0.55f) + checkLeft, checkTop, thinPaint);
            }
            
            if (p >= 0.6) {// line 2 and rect 1 end.
                canvas.drawLine(checkLeft + checkWidth, checkTop, checkLeft + checkWidth, checkTop + checkHeight, thinPaint);
            } else {
                if (p >= 0.58) {
                    canvas.drawLine(checkLeft + checkWidth, checkTop, checkLeft + checkWidth, (float)(checkTop + checkHeight * 10 * (p - 0.58)), thinPaint);
                }
            }
        }
        
        if (p > 0.6f) { // line 2 complete, check 2
           
            if (p >= 0.65) { // line 3 ,rect 2
                canvas.drawLine(halfWidth, bottomY, arcWidth / 2, bottomY, strokePaint);
                // arc 1
                arcRect.set(0, bottomY - arcHeight, arcWidth, bottomY);
                canvas.drawArc(arcRect, 90, 90, false, strokePaint); 
            } else {
                if (p < 0.64) {
                    // Between 0.6 and 0.64 the bottom line slides from halfWidth toward arcWidth/2
                    // linearly; for example, at p = 0.62 it covers half that distance.
                    canvas.drawLine(halfWidth, bottomY, (int)(halfWidth - (halfWidth - arcWidth / 2) * (p - 0.6) / 0.04), bottomY, strokePaint);
                } else if (progress >= 0.64f) {
                    canvas.drawLine(halfWidth, bottomY, arcWidth / 2, bottomY, strokePaint);
                    arcRect.set(0, bottomY - arcHeight, arcWidth, bottomY);
                    // The factor of 9000 turns the 0.64..0.65 window into a 0..90 degree sweep;
                    // for example, 0.645 gives 45 degrees.
                    canvas.drawArc(arcRect, 90, (float)(90 * 100 * (progress - 0.64)), false, strokePaint); 
                }
            }
            
            if (p >= 0.63) { // curve 2
                canvas.drawLine(checkLeft + checkWidth, checkTop + checkHeight, checkLeft, checkTop + checkHeight, thinPaint);
            } else {
                canvas.drawLine(checkLeft + checkWidth, checkTop + checkHeight, 
                        (float) (checkLeft + checkWidth - checkWidth * 10 * (p - 0.6)), checkTop + checkHeight, thinPaint);
            }
            
            if (p >= 0.65f) {//check2
                canvas.drawLine(checkLeft, checkTop + checkHeight, checkLeft, checkTop, thinPaint);
            } else {
                if (p >= 0.63) {
                    canvas.drawLine(checkLeft, checkTop + checkHeight, checkLeft ,(float) (checkTop + checkHeight - checkHeight * 10 * (p - 0.63)), thinPaint);
                }
            }
        }
        
        if (p > 0.65f) { // arc2 ,progress 3
            if (p >= 0.7f) {
                canvas.drawLine(0, bottomY - arcHeight / 2, 0, arcHeight / 2, strokePaint);
                arcRect.set(0, 0, arcWidth, arcHeight);
                // The 180..270 sweep is the top-left quarter of the oval, closing the outline back
                // to the top line.
                canvas.drawArc(arcRect, 180, 90, false, strokePaint); 
            } else {
                if (p < 0.69f) {
                    canvas.drawLine(0, bottomY - arcHeight / 2, 0, (float)(bottomY - arcHeight / 2 - (bottomY - arcHeight / 2 - arcHeight / 2) * 10 * (progress - 0.61)), strokePaint);
                }
                if (progress > 0.69f) {
                    canvas.drawLine(0, bottomY - arcHeight / 2, 0, arcHeight / 2, strokePaint);
                    arcRect.set(0, 0, arcWidth, arcHeight);
                    canvas.drawArc(arcRect, 180, (float)(90 * 100 * (progress - 0.69)), false, strokePaint);
                }
            }
        }
        
        if (p > 0.7f) { //line 1
            if (p >= 0.75) {
                canvas.drawLine(arcWidth / 10, 4.8f * u, halfWidth, 4.8f * u, thinPaint);
            } else {
                // Over 0.7..0.75 the factor 20 scales the line from 0 to its full span; for
                // example, at 0.725 it reaches halfway to halfWidth.
                canvas.drawLine(arcWidth / 10, 4.8f * u, (int)(arcWidth / 10 + (halfWidth - arcWidth / 10) * 2.0f * 10.0f * (progress - 0.7)), 4.8f * u, thinPaint);
            }
            
        }
        
        if (p > 0.79f) {
            if (p >= 0.84f) { // line 2
                canvas.drawLine(arcWidth / 9, 5.1f * u, halfWidth, 5.1f * u, thinPaint);
            } else {
                canvas.drawLine(arcWidth / 9, 5.1f * u, (int)(arcWidth / 10 + (halfWidth - arcWidth / 10) * 2.0f * 10.0f * (progress - 0.79)), 5.1f * u, thinPaint);
            }
            
        }
        
        canvas.restore();
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored, so the view always measures as the fixed 12u square
        // computed in init.
        setMeasuredDimension(width, height);
    }
    
    public void setRatio(float ratio) {
        // This only stores the value; nothing here requests a redraw, so the new progress shows
        // the next time the view is drawn.
        progress = ratio;
    }
}
