/*
 * Describes a GradientDrawable through chained setters and builds it on demand. The setters only
 * record values and flags; createShape reads them when build or into runs, so calls may come in
 * any order and dp() affects every size given before or after it. Flags such as mIsRadius and
 * mIsStroke decide whether their group of values is applied at all.
 */
package com.torbedor.iReader.widget.graphics.shape;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.anno.Style;
import com.torbedor.iReader.widget.graphics.api.IShape;

public class ZyShape implements IShape<Drawable, View> {
    /**
     * Holds a GradientDrawable shape code; the default 0 is a rectangle.
     */
    public int mShape = 0;
    public int  mStrokeColor;
    public int  mBackgroundColor;
    public int  mStrokeWidth;
    public boolean mIsStroke;
    public boolean mIsDashStroke;
    public int mTopLeftRadius;
    public int mTopRightRadius;
    public int mBottomLeftRadius;
    public int mBottomRightRadius;
    public boolean mIsRadius;
    public boolean mIsDp;
    public float   mDashWidth;
    public float   mDashGap;
    public int  mLeftPadding;
    public int  mTopPadding;
    public int  mRightPadding;
    public int  mBottomPadding;

    public static ZyShape create() {
        return new ZyShape();
    }


    private Drawable createShape() {
        GradientDrawable shapeDrawable = new GradientDrawable();
        // This chain maps 0, 1 and 2 to rectangle, oval and line and anything else to ring, but
        // the next call passes mShape itself, and that value is what the drawable keeps.
        if (mShape == 0) {
            shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        } else if (mShape == 1) {
            shapeDrawable.setShape(GradientDrawable.OVAL);
        } else if (mShape == 2) {
            shapeDrawable.setShape(GradientDrawable.LINE);
        } else {
            shapeDrawable.setShape(GradientDrawable.RING);
        }
        shapeDrawable.setShape(mShape);
        if (mIsRadius) {
            // setCornerRadii takes an x and a y radius per corner, clockwise from top left, so
            // bottom right precedes bottom left. Example: corners(8).tlCorners(0) gives
            // {0,0,8,8,8,8,8,8}.
            float[] corners = new float[]{
                    transfer(mTopLeftRadius), transfer(mTopLeftRadius),
                    transfer(mTopRightRadius), transfer(mTopRightRadius),
                    transfer(mBottomRightRadius), transfer(mBottomRightRadius),
                    transfer(mBottomLeftRadius), transfer(mBottomLeftRadius),
            };
            shapeDrawable.setCornerRadii(corners);
        }
        // A color of 0, also the default, counts as unset, so the drawable gets no fill color.
        if (mBackgroundColor != 0) {
            shapeDrawable.setColor(mBackgroundColor);
        }
        if (mIsStroke) {
            shapeDrawable.setStroke(transfer(mStrokeWidth), mStrokeColor);
        }
        // Runs after the solid stroke, so when both stroke kinds were set the dashed one wins.
        if (mIsDashStroke) {
            shapeDrawable.setStroke(transfer(mStrokeWidth), mStrokeColor, transfer(mDashWidth), transfer(mDashGap));
        }
        return shapeDrawable;
    }

    private int transfer(float param) {
        // Without dp() the value is truncated to whole pixels, so a dash width of 2.7 becomes 2;
        // with dp() the raw value goes to Util.dipToPixel2 instead.
        int res = (int) param;
        if (mIsDp) {
            res = Util.dipToPixel2(param);
        }
        return res;
    }

    /**
     * 设置形状
     *
     * @param mShape 形状
     */
    public ZyShape shape(@Style int mShape) {
        this.mShape = mShape;
        return this;
    }

    /**
     * 设置边框
     *
     * @param mStrokeWidth 边框宽度
     * @param mStrokeColor 边框颜色
     */
    public ZyShape stroke(int mStrokeWidth, @ColorInt int mStrokeColor) {
        this.mIsStroke = true;
        this.mStrokeWidth = mStrokeWidth;
        this.mStrokeColor = mStrokeColor;
        return this;
    }

    /**
     * 设置边框颜色
     *
     * @param mStrokeWidth 边框宽度
     * @param mStrokeColor 边框颜色
     */
    public ZyShape stroke(int mStrokeWidth, String mStrokeColor) {
        this.mIsStroke = true;
        this.mStrokeWidth = mStrokeWidth;
        this.mStrokeColor = Color.parseColor(mStrokeColor);
        return this;
    }


    /**
     * 设置边框
     *
     * @param mStrokeWidth 边框宽度
     * @param mStrokeColor 边框颜色
     * @param mDashWidth   虚线宽度
     * @param mDashGap     虚线距离
     */
    public ZyShape stroke(int mStrokeWidth, @ColorInt int mStrokeColor, float mDashWidth, float mDashGap) {
        // Shares mStrokeWidth and mStrokeColor with the plain stroke overloads, so whichever
        // stroke call came last sets width and color for both kinds.
        this.mIsDashStroke = true;
        this.mStrokeWidth = mStrokeWidth;
        this.mStrokeColor = mStrokeColor;
        this.mDashWidth = mDashWidth;
        this.mDashGap = mDashGap;
        return this;
    }


    /**
     * 设置边框
     *
     * @param mStrokeWidth 边框宽度
     * @param mDashWidth   虚线宽度
     * @param mDashGap     虚线距离
     */
    public ZyShape stroke(int mStrokeWidth, String mStrokeColor, float mDashWidth, float mDashGap) {
        this.mIsDashStroke = true;
        this.mStrokeWidth = mStrokeWidth;
        this.mStrokeColor =  Color.parseColor(mStrokeColor);
        this.mDashWidth = mDashWidth;
        this.mDashGap = mDashGap;
        return this;
    }

    /**
     * 设置背景颜色
     */
    public ZyShape solid( @ColorInt int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
        return this;
    }

    /**
     * 设置背景颜色
     */
    public ZyShape solid(String mBackgroundColor) {
        this.mBackgroundColor = Color.parseColor(mBackgroundColor);
        return this;
    }

    /**
     * 设置圆角
     */
    public ZyShape corners(int radius) {
        this.mIsRadius = true;
        // Sets all four corners, overwriting earlier per-corner values; call the single-corner
        // setters after this to change one.
        this.mTopRightRadius = this.mTopLeftRadius = this.mBottomRightRadius = this.mBottomLeftRadius = radius;
        return this;
    }

    /**
     * 转换为dp
     */
    public ZyShape dp() {
        this.mIsDp = true;
        return this;
    }

    /**
     * 设置左上角圆角
     */
    public ZyShape tlCorners(int radius) {
        // Turns corners on, so the other three keep their value, 0 if never set.
        this.mIsRadius = true;
        this.mTopLeftRadius = radius;
        return this;
    }

    /**
     * 设置右上角圆角
     */

    public ZyShape trCorners(int radius) {
        this.mIsRadius = true;
        this.mTopRightRadius = radius;
        return this;
    }

    /**
     * 设置左下角圆角
     */

    public ZyShape blCorners(int radius) {
        this.mIsRadius = true;
        this.mBottomLeftRadius = radius;
        return this;
    }

    /**
     * 设置右下角圆角
     */
    public ZyShape brCorners(int radius) {
        this.mIsRadius = true;
        this.mBottomRightRadius = radius;
        return this;
    }

    @Override
    public void into(View v) {
        if(v == null)return;
        // Each call builds a fresh drawable, so views never share one instance.
        v.setBackground(createShape());
    }

    @Override
    public Drawable build() {
        return createShape();
    }

    /**
     * 设置padding
     */
    public ZyShape setPadding(int left, int top, int right, int bottom) {
        this.mLeftPadding = left;
        this.mTopPadding = top;
        this.mRightPadding = right;
        this.mBottomPadding = bottom;
        return this;
    }

}
