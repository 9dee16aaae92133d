/*
 * Holds the four corners of a barcode region in a ZXing BitMatrix along with its integer bounding
 * box. Merging or stretching a region builds a new instance rather than changing one. A side may
 * be missing when built: a missing left edge goes to column 0 and a missing right edge to the last
 * column, each keeping the other side's rows. The box takes the outermost corner of each pair,
 * truncated to int.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.ResultPoint;

import com.google.zxing.NotFoundException;

public final class BarcodeBounds {
    public final BitMatrix image;
    public final ResultPoint topLeft;
    public final ResultPoint bottomLeft;
    public final ResultPoint topRight;
    public final ResultPoint bottomRight;
    public final int         minX;
    public final int         maxX;
    public final int         minY;
    public final int         maxY;

    /**
     * Throws NotFoundException only when both sides are missing. A side counts as missing if
     * either of its two corners is null.
     */
    public BarcodeBounds(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint bottomRight) throws NotFoundException {
        boolean leftNull  = topLeft == null || bottomLeft == null;
        boolean rightNull = topRight == null || bottomRight == null;
        if (leftNull && rightNull) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (leftNull) {
            topLeft    = new ResultPoint(0, topRight.getY());
            bottomLeft = new ResultPoint(0, bottomRight.getY());
        } else if (rightNull) {
            topRight = new ResultPoint(image.getWidth() - 1, topLeft.getY());
            bottomRight = new ResultPoint(image.getWidth() - 1, bottomLeft.getY());

        }
        this.image       = image;
        this.topLeft     = topLeft;
        this.bottomLeft  = bottomLeft;
        this.topRight    = topRight;
        this.bottomRight = bottomRight;
        // Example: topLeft x 10.7 and bottomLeft x 12.2 give minX 10. topRight x 80.9 and
        // bottomRight x 79.5 give maxX 80.
        this.minX        = (int) Math.min(topLeft.getX(), bottomLeft.getX());
        this.maxX        = (int) Math.max(topRight.getX(), bottomRight.getX());
        this.minY        = (int) Math.min(topLeft.getY(), topRight.getY());
        this.maxY        = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
    }

    /**
     * Takes the left corners from the left bounds and the right corners from the right, and the
     * image from the left. If one argument is null the other is returned as is, so two nulls
     * return null.
     */
    public static BarcodeBounds merge(BarcodeBounds leftResult, BarcodeBounds rightResult) throws NotFoundException {
        if (leftResult == null) {
            return rightResult;
        } else if (rightResult == null) {
            return leftResult;
        }

        return new BarcodeBounds(leftResult.image, leftResult.topLeft, leftResult.bottomLeft, rightResult.topRight, rightResult.bottomRight);
    }

    /**
     * Moves only one side: left picks the left corners, otherwise the right ones are moved. An
     * amount of zero or less leaves that edge alone. Rows are clamped to the image: top 5 from y 3
     * gives 0, and bottom 20 from y 95 in 100 rows gives 99. x is kept.
     */
    public BarcodeBounds extendVertically(int top, int bottom, boolean left) throws NotFoundException {
        ResultPoint topLeftNew     = topLeft;
        ResultPoint bottomLeftNew  = bottomLeft;
        ResultPoint topRightNew    = topRight;
        ResultPoint bottomRightNew = bottomRight;

        if (top > 0) {
            ResultPoint           topAdd       = left ? topLeftNew : topRightNew;
            int          newTop       = (int) topAdd.getY() - top;
            int          newTopFinal  = newTop < 0 ? 0 : newTop;
            ResultPoint           newTopAdd    = new ResultPoint(topAdd.getX(), newTopFinal);
            if (left) {
                topLeftNew = newTopAdd;
            } else {
                topRightNew = newTopAdd;
            }
        }

        if (bottom > 0) {
            ResultPoint           bottomAdd       = left ? bottomLeftNew : bottomRightNew;
            int          newBottom       = (int) bottomAdd.getY() + bottom;
            int          newBottomFinal  = newBottom >= image.getHeight() ? (image.getHeight() - 1) : newBottom;
            ResultPoint           newBottomAdd    = new ResultPoint(bottomAdd.getX(), newBottomFinal);
            if (left) {
                bottomLeftNew = newBottomAdd;
            } else {
                bottomRightNew = newBottomAdd;
            }
        }
        return new BarcodeBounds(image, topLeftNew, bottomLeftNew, topRightNew, bottomRightNew);
    }

    public ResultPoint getBottomLeft() {
        return bottomLeft;
    }

    public ResultPoint getBottomRight() {
        return bottomRight;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public ResultPoint getTopLeft() {
        return topLeft;
    }

    public ResultPoint getTopRight() {
        return topRight;
    }

    /**
     * Copies every field without checking or recomputing; the image and corner points are shared
     * with the source.
     */
    public BarcodeBounds(BarcodeBounds barcodeBounds) {
        image       = barcodeBounds.image;
        topLeft     = barcodeBounds.getTopLeft();
        bottomLeft  = barcodeBounds.getBottomLeft();
        topRight    = barcodeBounds.getTopRight();
        bottomRight = barcodeBounds.getBottomRight();
        minX        = barcodeBounds.getMinX();
        maxX        = barcodeBounds.getMaxX();
        minY        = barcodeBounds.getMinY();
        maxY        = barcodeBounds.getMaxY();
    }
}
