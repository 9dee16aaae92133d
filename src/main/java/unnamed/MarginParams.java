/*
 * Mutable holder for start and end margins, a height and a color int. The fields are public, so
 * the accessors add no checks.
 */
package unnamed;

import androidx.annotation.ColorInt;

public class MarginParams {
    /**
     * Sentinel color value. The constructor and setColor store any value they are given, this one
     * included, without checking it.
     */
    public static final int NO_COLOR = -1;

    public int marginStart;
    public int marginEnd;
    public int height;
    @ColorInt
    public int color;

    public MarginParams(int start, int end, int height, @ColorInt int color) {
        marginStart = start;
        marginEnd = end;
        this.height = height;
        this.color = color;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
