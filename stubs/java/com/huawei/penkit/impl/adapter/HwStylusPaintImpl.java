// Stand-in for the Huawei pen kit class HwStylusPaintImpl: the paint engine is not present; its views are plain empty views and nothing is recorded.
package com.huawei.penkit.impl.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.huawei.featurelayer.sharedfeature.stylus.view.*;
import java.util.Map;

public class HwStylusPaintImpl implements IHwStylusPaintView {
    private final android.content.Context context;

    public HwStylusPaintImpl(android.content.Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        return new View(context);
    }

    @Override
    public View getView(AttributeSet attrs) {
        return new View(context);
    }

    @Override
    public View getView(AttributeSet attrs, int defStyleAttr) {
        return new View(context);
    }

    @Override
    public View getGridView() {
        return new View(context);
    }

    @Override
    public View getGridView(AttributeSet attrs) {
        return new View(context);
    }

    @Override
    public View getGridView(AttributeSet attrs, int defStyleAttr) {
        return new View(context);
    }

    @Override
    public View getToolBox() {
        return new View(context);
    }

    @Override
    public View getToolBox(AttributeSet attrs) {
        return new View(context);
    }

    @Override
    public View getToolBox(AttributeSet attrs, int defStyleAttr) {
        return new View(context);
    }

    @Override
    public Rect getContentRange() {
        return new Rect();
    }

    @Override
    public void setPenWidthScale(float scale) {
    }

    @Override
    public Rect getVisibleRange() {
        return new Rect();
    }

    @Override
    public void getThumbnail(Bitmap outBitmap, RectF range) {
    }

    @Override
    public boolean load(String path) {
        return false;
    }

    @Override
    public boolean save(String path) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void processPoint(int type, float x, float y) {
    }

    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public void resetChangedState() {
    }

    @Override
    public void clearStepChange() {
    }

    @Override
    public void setToolType(int eraserId, int penId, int penColor) {
    }

    @Override
    public void setStylusPaintListener(IHwStylusPaintListener listener) {
    }

    @Override
    public void onAcceptEvent(byte[] objEvt) {
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean load() {
        return false;
    }

    @Override
    public void setViewSize(int width, int height) {
    }

    @Override
    public void setCalculateSize(int inWidth, int inHeight) {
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
    public void undo() {
    }

    @Override
    public void redo() {
    }

    @Override
    public void setMatrix(Matrix matrix) {
    }

    @Override
    public void setRemoteDataSend(boolean sendData) {
    }

    @Override
    public void setToolViewVisible(int toolType, boolean bVisible) {
    }

    @Override
    public void setViewSizeScale(float fScaleX, float fScaleY) {
    }

    @Override
    public void setSupportFinger(boolean bSupport) {
    }

    @Override
    public void setMaxPages(int MaxPageCount) {
    }

    @Override
    public void setMaxPointList(int pointListCount) {
    }

    @Override
    public void combineViewAndTool() {
    }

    @Override
    public void setSupportFeatureList(Map<Integer, Integer[]> supportFeatureList) {
    }
}
