/*
 * Contract for a stylus drawing surface driven by a hosting Android view: the host forwards its
 * lifecycle callbacks (attach, detach, visibility, size, configuration, draw) and touch events,
 * while callers set pen, eraser, grid and background styles, manage selection and tables, step
 * through undo and redo, and persist strokes to a path or a byte array. Only the method shapes are
 * fixed here; state such as the current tool action and the changed flag lives in the
 * implementation.
 */
package com.huawei.featurelayer.sharedfeature.stylus.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwSelection;
import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwSelectionChangeListener;
import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwSelectionData;

public interface IHwStylusView {
    /**
     * Five consecutive action codes, 0 to 4; as interface fields they are implicitly public,
     * static and final.
     */
    static final int TOOL_ACTION_0 = 0;
    static final int TOOL_ACTION_1 = 1;
    static final int TOOL_ACTION_2 = 2;
    static final int TOOL_ACTION_3 = 3;
    static final int TOOL_ACTION_4 = 4;

    int init(int width, int height);

    void onVisibilityChanged(View changedView, int visibility);

    void onDetachedFromWindow();

    void onAttachedToWindow();

    void onSizeChanged(int w, int h, int oldw, int oldh);

    void onConfigurationChanged(Configuration newConfig);

    void initViewImpl(Context context);

    void onDraw(Canvas canvas);

    boolean canUndo();

    boolean canRedo();

    void redo();

    void undo();

    void clearAll();

    void setEraserRatio(int inRatio);

    /**
     * The host view is passed with each event, and the boolean return mirrors View.onTouchEvent,
     * whereas dispatchTouchEvent below returns nothing.
     */
    boolean onTouchEvent(MotionEvent event, View mCanvasView);

    void dispatchTouchEvent(MotionEvent event, View mCanvasView);

    void setPenColor(int color);

    void setPenType(int i);

    Rect getContentRange();

    Rect getVisibleRange();

    void setGridLineWidth(float desiredNoteGridlineWidth);

    /**
     * Draws into a bitmap the caller supplies, so the caller owns its size and lifetime.
     */
    void getThumbnail(Bitmap outBitmap, RectF range);

    void setGridLineColor(int color);

    void setGridLineVisible(boolean b);

    /**
     * Persistence comes in three pairs: Ent files by path, plain files by path, and an in-memory
     * blob through saveBlob and loadBlob.
     */
    boolean saveEnt(String path);

    boolean loadFromEnt(String path);

    boolean save(String path);

    boolean load(String path);

    byte[] saveBlob();

    boolean loadBlob(byte[] blob);

    void resetScale(boolean b);

    boolean setCanvasScaleSupport(boolean canvasScaleSupport);

    void resetChangedState();

    void clearStepChange();

    void setBackground(Bitmap noteBackground);

    void setEngineFactory();

    void setHandWritingView(View panView);

    void setPenViewListener(IHwPenViewListener showPenWidthToastView);

    void setBgColor(int color);

    void setGridTextVisible(boolean b);

    void setComposeParam(boolean supportFullBloomMode, int maxComposeCount, int maxAddCount);

    void setSelectionChangeListener(IHwSelectionChangeListener iSelectionChangeListener);

    /**
     * Registers an IPenColor callback that is given a default colour and returns an int colour.
     */
    void setPenColorGetter(IPenColor iPenColor);

    IHwSelection getSelection();

    void setSelectionData(IHwSelectionData mSelectionData);

    boolean isInTableRect(float eventX, float eventY);

    int getToolAction();

    void setToolAction(int state);

    void setPenWidth(float width);

    boolean setInstantShapeSupport(boolean bSupport);

    boolean setInstantTableSupport(boolean bSupport);

    boolean isNoteEmpty();

    boolean isNoteChanged();

    void notifyRefreshVisiableSize();

    /**
     * The visible area is passed as four separate edges, not as a Rect.
     */
    void notifyVisibleSizeChanged(int visibleLeft, int visibleTop, int visibleRight, int visibleBottom);

    /**
     * Carries the viewport translation together with the screen width and height.
     */
    void notifyScrollChanged(int viewportTranslateX, int viewportTranslateY, int screenWidth, int screenHeight);

    void setEngineMode(int mode);

    boolean load();

    void setGlobalPenColor(Bitmap bitmap);

    void setMaxPoints(int currentNumber);

    void setPredictEnable(boolean bPredictEnabled);

    boolean getTableSelectedStatus();

    PointF getSelectBitmapSize();

    /**
     * getSelectBitmapSize returns float coordinates, so a caller creating the bitmap passed here
     * must convert them to int.
     */
    boolean getSelectBitmap(Bitmap bgBitmap);

    void setScaleTouchEvent(MotionEvent event);

    Rect getPagesMaxRange();

    void setPenColorIndex(int arrind);
}
