// Stand-in for the Huawei pen kit class HwStylusViewImpl: the pen canvas engine is not present, so it records and draws nothing (empty results, loads and saves fail).
package com.huawei.penkit.impl.adapter;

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
import com.huawei.featurelayer.sharedfeature.stylus.view.*;

public class HwStylusViewImpl implements IHwStylusView {
    @Override
    public int init(int width, int height) {
        return 0;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void initViewImpl(Context context) {
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public boolean canRedo() {
        return false;
    }

    @Override
    public void redo() {
    }

    @Override
    public void undo() {
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void setEraserRatio(int inRatio) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View mCanvasView) {
        return false;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event, View mCanvasView) {
    }

    @Override
    public void setPenColor(int color) {
    }

    @Override
    public void setPenType(int i) {
    }

    @Override
    public Rect getContentRange() {
        return new Rect();
    }

    @Override
    public Rect getVisibleRange() {
        return new Rect();
    }

    @Override
    public void setGridLineWidth(float desiredNoteGridlineWidth) {
    }

    @Override
    public void getThumbnail(Bitmap outBitmap, RectF range) {
    }

    @Override
    public void setGridLineColor(int color) {
    }

    @Override
    public void setGridLineVisible(boolean b) {
    }

    @Override
    public boolean saveEnt(String path) {
        return false;
    }

    @Override
    public boolean loadFromEnt(String path) {
        return false;
    }

    @Override
    public boolean save(String path) {
        return false;
    }

    @Override
    public boolean load(String path) {
        return false;
    }

    @Override
    public byte[] saveBlob() {
        return new byte[0];
    }

    @Override
    public boolean loadBlob(byte[] blob) {
        return false;
    }

    @Override
    public void resetScale(boolean b) {
    }

    @Override
    public boolean setCanvasScaleSupport(boolean canvasScaleSupport) {
        return false;
    }

    @Override
    public void resetChangedState() {
    }

    @Override
    public void clearStepChange() {
    }

    @Override
    public void setBackground(Bitmap noteBackground) {
    }

    @Override
    public void setEngineFactory() {
    }

    @Override
    public void setHandWritingView(View panView) {
    }

    @Override
    public void setPenViewListener(IHwPenViewListener showPenWidthToastView) {
    }

    @Override
    public void setBgColor(int color) {
    }

    @Override
    public void setGridTextVisible(boolean b) {
    }

    @Override
    public void setComposeParam(boolean supportFullBloomMode, int maxComposeCount, int maxAddCount) {
    }

    @Override
    public void setSelectionChangeListener(IHwSelectionChangeListener iSelectionChangeListener) {
    }

    @Override
    public void setPenColorGetter(IPenColor iPenColor) {
    }

    @Override
    public IHwSelection getSelection() {
        return null;
    }

    @Override
    public void setSelectionData(IHwSelectionData mSelectionData) {
    }

    @Override
    public boolean isInTableRect(float eventX, float eventY) {
        return false;
    }

    @Override
    public int getToolAction() {
        return 0;
    }

    @Override
    public void setToolAction(int state) {
    }

    @Override
    public void setPenWidth(float width) {
    }

    @Override
    public boolean setInstantShapeSupport(boolean bSupport) {
        return false;
    }

    @Override
    public boolean setInstantTableSupport(boolean bSupport) {
        return false;
    }

    @Override
    public boolean isNoteEmpty() {
        return false;
    }

    @Override
    public boolean isNoteChanged() {
        return false;
    }

    @Override
    public void notifyRefreshVisiableSize() {
    }

    @Override
    public void notifyVisibleSizeChanged(int visibleLeft, int visibleTop, int visibleRight, int visibleBottom) {
    }

    @Override
    public void notifyScrollChanged(int viewportTranslateX, int viewportTranslateY, int screenWidth, int screenHeight) {
    }

    @Override
    public void setEngineMode(int mode) {
    }

    @Override
    public boolean load() {
        return false;
    }

    @Override
    public void setGlobalPenColor(Bitmap bitmap) {
    }

    @Override
    public void setMaxPoints(int currentNumber) {
    }

    @Override
    public void setPredictEnable(boolean bPredictEnabled) {
    }

    @Override
    public boolean getTableSelectedStatus() {
        return false;
    }

    @Override
    public PointF getSelectBitmapSize() {
        return new PointF();
    }

    @Override
    public boolean getSelectBitmap(Bitmap bgBitmap) {
        return false;
    }

    @Override
    public void setScaleTouchEvent(MotionEvent event) {
    }

    @Override
    public Rect getPagesMaxRange() {
        return new Rect();
    }

    @Override
    public void setPenColorIndex(int arrind) {
    }
}
