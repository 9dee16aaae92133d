package unnamed;

import com.google.zxing.NotFoundException;

public final class BarcodeBounds {
    public final a20 image;
    public final zz topLeft;
    public final zz bottomLeft;
    public final zz topRight;
    public final zz bottomRight;
    public final int         minX;
    public final int         maxX;
    public final int         minY;
    public final int         maxY;

    public BarcodeBounds(a20 image, zz topLeft, zz bottomLeft, zz topRight, zz bottomRight) throws NotFoundException {
        boolean leftNull  = topLeft == null || bottomLeft == null;
        boolean rightNull = topRight == null || bottomRight == null;
        if (leftNull && rightNull) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (leftNull) {
            topLeft    = new zz(0, topRight.getY());
            bottomLeft = new zz(0, bottomRight.getY());
        } else if (rightNull) {
            topRight = new zz(image.getWidth() - 1, topLeft.getY());
            bottomRight = new zz(image.getWidth() - 1, bottomLeft.getY());

        }
        this.image       = image;
        this.topLeft     = topLeft;
        this.bottomLeft  = bottomLeft;
        this.topRight    = topRight;
        this.bottomRight = bottomRight;
        this.minX        = (int) Math.min(topLeft.getX(), bottomLeft.getX());
        this.maxX        = (int) Math.max(topRight.getX(), bottomRight.getX());
        this.minY        = (int) Math.min(topLeft.getY(), topRight.getY());
        this.maxY        = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
    }

    public static BarcodeBounds merge(BarcodeBounds leftResult, BarcodeBounds rightResult) throws NotFoundException {
        if (leftResult == null) {
            return rightResult;
        } else if (rightResult == null) {
            return leftResult;
        }

        return new BarcodeBounds(leftResult.image, leftResult.topLeft, leftResult.bottomLeft, rightResult.topRight, rightResult.bottomRight);
    }

    public BarcodeBounds extendVertically(int top, int bottom, boolean left) throws NotFoundException {
        zz topLeftNew     = topLeft;
        zz bottomLeftNew  = bottomLeft;
        zz topRightNew    = topRight;
        zz bottomRightNew = bottomRight;

        if (top > 0) {
            zz           topAdd       = left ? topLeftNew : topRightNew;
            int          newTop       = (int) topAdd.getY() - top;
            int          newTopFinal  = newTop < 0 ? 0 : newTop;
            zz           newTopAdd    = new zz(topAdd.getX(), newTopFinal);
            if (left) {
                topLeftNew = newTopAdd;
            } else {
                topRightNew = newTopAdd;
            }
        }

        if (bottom > 0) {
            zz           bottomAdd       = left ? bottomLeftNew : bottomRightNew;
            int          newBottom       = (int) bottomAdd.getY() + bottom;
            int          newBottomFinal  = newBottom >= image.getHeight() ? (image.getHeight() - 1) : newBottom;
            zz           newBottomAdd    = new zz(bottomAdd.getX(), newBottomFinal);
            if (left) {
                bottomLeftNew = newBottomAdd;
            } else {
                bottomRightNew = newBottomAdd;
            }
        }
        return new BarcodeBounds(image, topLeftNew, bottomLeftNew, topRightNew, bottomRightNew);
    }

    public zz getBottomLeft() {
        return bottomLeft;
    }

    public zz getBottomRight() {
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

    public zz getTopLeft() {
        return topLeft;
    }

    public zz getTopRight() {
        return topRight;
    }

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
