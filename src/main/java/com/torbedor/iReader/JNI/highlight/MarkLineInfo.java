package com.torbedor.iReader.JNI.highlight;

import android.graphics.RectF;

/**
 * The first and last line of a selection: the marks' and the lines' rectangles, and whether the
 * text runs vertically.
 */
public class MarkLineInfo {
    public RectF topMarkRect = new RectF();
    public RectF bottomMarkRect = new RectF();
    public RectF topLineRect = new RectF();
    public RectF bottomLineRect = new RectF();
    public boolean isVerticalLayout;
}
