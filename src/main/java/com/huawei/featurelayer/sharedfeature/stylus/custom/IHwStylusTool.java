/*
 * Contract for a stylus canvas engine. It covers setup, pen and eraser touch input, stroke drawing
 * and loading, undo and redo, content and visible ranges, thumbnails, change tracking, and saving
 * to a path or to a byte array. HwStylusTool forwards every method except save, saveBlob and
 * setEraserRatio.
 */
package com.huawei.featurelayer.sharedfeature.stylus.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.List;

public interface IHwStylusTool {

    /**
     * Five action mode codes, distinct ints from 0 to 4, with MODE_NONE at 0.
     */
    public static final int MODE_ERASER = 2;
    public static final int MODE_LASSO = 4;
    public static final int MODE_NONE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_SELECT = 3;

    boolean canRedo();

    boolean canUndo();

    void destroy();

    void drawStroke(Canvas canvas);

    boolean eraseAll();

    void eraseDown(float f, float f2, float f3);

    void eraseMove(float f, float f2, float f3);

    void eraseUp(float f, float f2, float f3);

    List<StrokePath> getAllStroke();

    Rect getContentRange();

    void getThumbnail(Bitmap bitmap, RectF rectF);

    Rect getVisibleRange();

    void init(Context context, int i, int i2);

    void initViewImpl(Context context);

    boolean isNoteChanged();

    boolean isNoteEmpty();

    void loadPathInfo(List<StrokePath> list);

    void onCancel(float f, float f2);

    void onDown(float f, float f2, float f3);

    void onMove(float f, float f2, float f3);

    /**
     * Overload of onMove that also carries the raw MotionEvent and a boolean alongside the three
     * floats.
     */
    void onMove(boolean z, MotionEvent motionEvent, float f, float f2, float f3);

    void onSizeChanged(int i, int i2, int i3, int i4);

    void onUp(float f, float f2);

    void redo();

    void resetChangedState();

    boolean save(String str);

    byte[] saveBlob();

    void setActionMode(int i);

    void setEraserRatio(int i);

    void setMaxPages(int i, int i2);

    void setPenColor(int i);

    void setPenType(int i);

    void setPenViewListener(IHwStylusToolListener iHwStylusToolListener);

    void setPenWidth(float f);

    void undo();
}
