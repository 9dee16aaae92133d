// Stand-in for the Huawei pen kit class HwStylusToolImpl: the pen stroke engine is not present, so strokes are not recorded or drawn (empty results, nothing to undo, saving fails).
package com.huawei.penkit.impl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import com.huawei.featurelayer.sharedfeature.stylus.custom.*;
import java.util.ArrayList;
import java.util.List;

public class HwStylusToolImpl implements IHwStylusTool {
    @Override
    public boolean canRedo() {
        return false;
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void drawStroke(Canvas canvas) {
    }

    @Override
    public boolean eraseAll() {
        return false;
    }

    @Override
    public void eraseDown(float f, float f2, float f3) {
    }

    @Override
    public void eraseMove(float f, float f2, float f3) {
    }

    @Override
    public void eraseUp(float f, float f2, float f3) {
    }

    @Override
    public List<StrokePath> getAllStroke() {
        return new ArrayList<>();
    }

    @Override
    public Rect getContentRange() {
        return new Rect();
    }

    @Override
    public void getThumbnail(Bitmap bitmap, RectF rectF) {
    }

    @Override
    public Rect getVisibleRange() {
        return new Rect();
    }

    @Override
    public void init(Context context, int i, int i2) {
    }

    @Override
    public void initViewImpl(Context context) {
    }

    @Override
    public boolean isNoteChanged() {
        return false;
    }

    @Override
    public boolean isNoteEmpty() {
        return false;
    }

    @Override
    public void loadPathInfo(List<StrokePath> list) {
    }

    @Override
    public void onCancel(float f, float f2) {
    }

    @Override
    public void onDown(float f, float f2, float f3) {
    }

    @Override
    public void onMove(float f, float f2, float f3) {
    }

    @Override
    public void onMove(boolean z, MotionEvent motionEvent, float f, float f2, float f3) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void onUp(float f, float f2) {
    }

    @Override
    public void redo() {
    }

    @Override
    public void resetChangedState() {
    }

    @Override
    public boolean save(String str) {
        return false;
    }

    @Override
    public byte[] saveBlob() {
        return new byte[0];
    }

    @Override
    public void setActionMode(int i) {
    }

    @Override
    public void setEraserRatio(int i) {
    }

    @Override
    public void setMaxPages(int i, int i2) {
    }

    @Override
    public void setPenColor(int i) {
    }

    @Override
    public void setPenType(int i) {
    }

    @Override
    public void setPenViewListener(IHwStylusToolListener iHwStylusToolListener) {
    }

    @Override
    public void setPenWidth(float f) {
    }

    @Override
    public void undo() {
    }
}
