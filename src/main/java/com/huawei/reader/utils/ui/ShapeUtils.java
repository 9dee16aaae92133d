package com.huawei.reader.utils.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds rectangle backgrounds with a fill, an optional stroke and rounded corners.
 */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    public static Drawable getShape(ShapeParams params) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(params.bgColor);
        if (params.strokeWidth > 0) {
            drawable.setStroke(params.strokeWidth, params.strokeColor);
        }
        if (params.corners != null) {
            drawable.setCornerRadii(params.corners);
        } else {
            drawable.setCornerRadius(params.corner);
        }
        return drawable;
    }

    /**
     * What the shape looks like; every setter returns this, so calls can be chained.
     */
    public static class ShapeParams {
        private int bgColor;

        private int strokeColor;

        private int strokeWidth;

        private float corner;

        private float[] corners;

        public ShapeParams setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public ShapeParams setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public ShapeParams setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * Same radius on all four corners.
         */
        public ShapeParams setCorner(float corner) {
            this.corner = corner;
            this.corners = null;
            return this;
        }

        /**
         * Radius of each corner: top left, top right, bottom left, bottom right.
         */
        public ShapeParams setCorners(float topLeft, float topRight, float bottomLeft, float bottomRight) {
            this.corners = new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft};
            return this;
        }
    }
}
