/*
 * Plain mutable record of one stroke: its down point, the move points in between, its up point,
 * and the pen color, type and width, with a getter and setter for each field.
 */
package com.huawei.featurelayer.sharedfeature.stylus.custom;

import android.view.MotionEvent;

import java.io.Serializable;
import java.util.List;

public class StrokePath implements Serializable {
    public static final String TAG = StrokePath.class.getSimpleName();
    public MotionEvent.PointerCoords mDownPoint;
    /**
     * The fields are public, so code may read or write them directly as well as through the
     * accessors. The setters keep the given references without copying, so later changes to a
     * passed list or PointerCoords show up in this stroke.
     */
    public List<MotionEvent.PointerCoords> mMovePoints;
    public int mPenColor;
    public int mPenType;
    public float mPenWidth;
    public MotionEvent.PointerCoords mUpPoint;

    public MotionEvent.PointerCoords getDownPoint() {
        return this.mDownPoint;
    }

    public List<MotionEvent.PointerCoords> getMovePoints() {
        return this.mMovePoints;
    }

    public int getPenColor() {
        return this.mPenColor;
    }

    public int getPenType() {
        return this.mPenType;
    }

    public float getPenWidth() {
        return this.mPenWidth;
    }

    public MotionEvent.PointerCoords getUpPoint() {
        return this.mUpPoint;
    }

    public void setDownPoint(MotionEvent.PointerCoords pointerCoords) {
        this.mDownPoint = pointerCoords;
    }

    public void setMovePoints(List<MotionEvent.PointerCoords> list) {
        this.mMovePoints = list;
    }

    public void setPenColor(int i) {
        this.mPenColor = i;
    }

    public void setPenType(int i) {
        this.mPenType = i;
    }

    public void setPenWidth(float f) {
        this.mPenWidth = f;
    }

    public void setUpPoint(MotionEvent.PointerCoords pointerCoords) {
        this.mUpPoint = pointerCoords;
    }
}
