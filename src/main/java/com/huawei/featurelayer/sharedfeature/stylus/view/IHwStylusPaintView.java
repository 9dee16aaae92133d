package com.huawei.featurelayer.sharedfeature.stylus.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/**
 * interface of stylus pen
 */
public interface IHwStylusPaintView {

    /**
     * get paint view
     *
     * @return View paint view
     */
    public View getView();

    /**
     * get paint view
     *
     * @param attrs attributes
     * @return View paint view
     */
    public View getView(AttributeSet attrs);

    /**
     * get paint view
     *
     * @param attrs        attributes
     * @param defStyleAttr default style attribute
     * @return View paint view
     */
    public View getView(AttributeSet attrs, int defStyleAttr);

    /**
     * get grid view
     *
     * @return View grid view
     */
    public View getGridView();

    /**
     * get grid view
     *
     * @param attrs attributes
     * @return View grid view
     */
    public View getGridView(AttributeSet attrs);

    /**
     * get grid view
     *
     * @param attrs        attributes
     * @param defStyleAttr default style attribute
     * @return View grid view
     */
    public View getGridView(AttributeSet attrs, int defStyleAttr);

    /**
     * get tool box view
     *
     * @return View tool box view
     */
    public View getToolBox();

    /**
     * get tool box view
     *
     * @param attrs attributes
     * @return View tool box view
     */
    public View getToolBox(AttributeSet attrs);

    /**
     * get tool box view
     *
     * @param attrs        attributes
     * @param defStyleAttr default style attribute
     * @return View tool box view
     */
    public View getToolBox(AttributeSet attrs, int defStyleAttr);

    /**
     * get max page range
     *
     * @return Rect page range
     */
    public Rect getContentRange();

    /**
     * set pen width scale
     *
     * @param scale scale
     */
    public void setPenWidthScale(float scale);

    /**
     * get visible page range
     *
     * @return Rect page range
     */
    public Rect getVisibleRange();

    /**
     * get thumbnail image
     *
     * @param outBitmap bitmap result
     * @param range     range of visible
     */
    public void getThumbnail(Bitmap outBitmap, RectF range);

    /**
     * load data
     *
     * @param path path
     * @return valid
     */
    public boolean load(String path);

    /**
     * save data
     *
     * @param path path
     * @return whether saved
     */
    public boolean save(String path);

    /**
     * check to see whether the view is empty
     *
     * @return empty
     */
    public boolean isEmpty();

    /**
     * process a point
     *
     * @param type point type
     * @param x    x
     * @param y    y
     */
    public void processPoint(int type, float x, float y);

    /**
     * check to see whether data changed
     *
     * @return changed
     */
    public boolean isChanged();

    /**
     * clear data changed
     */
    public void resetChangedState();

    /**
     * clear all history steps changed
     */
    public void clearStepChange();

    /**
     * set tool type
     *
     * @param eraserId eraser type
     * @param penId    pen type
     * @param penColor pen color
     */
    public void setToolType(int eraserId, int penId, int penColor);

    /**
     * set paint view listener
     * 设置 笔迹变化的监听
     */
    public void setStylusPaintListener(IHwStylusPaintListener listener);

    /**
     * Hands an event to the view as a raw byte array; the interface fixes no layout, so sender and
     * implementation must agree on the encoding.
     */
    public void onAcceptEvent(byte[] objEvt);

    /**
     * clear all strokes
     */
    public void clear();

    /**
     * load data
     *
     * @return valid
     */
    public boolean load();

    /**
     * set view size
     *
     * @param width  width
     * @param height height
     */
    public void setViewSize(int width, int height);

    /**
     * set calculate size
     *
     * @param inWidth  width
     * @param inHeight height
     */
    public void setCalculateSize(int inWidth, int inHeight);

    /**
     * can undo
     *
     * @return whether undo is possible
     */
    public boolean canUndo();

    /**
     * can redo
     *
     * @return whether redo is possible
     */
    public boolean canRedo();

    /**
     * undo
     */
    public void undo();

    /**
     * redo
     */
    public void redo();

    /**
     * 设置Matrix
     * @param matrix
     */
    public void setMatrix(Matrix matrix);

    /**
     * Returns nothing, so a caller cannot learn whether remote sending was actually switched on or
     * off.
     */
    void setRemoteDataSend(boolean sendData);
    /**
     * Visibility is set per tool type, so each tool view can be shown or hidden on its own.
     */
    void setToolViewVisible(int toolType, boolean bVisible);
    /**
     * X and y take separate factors, so the view can be stretched unevenly; setPenWidthScale takes
     * one factor only.
     */
    void setViewSizeScale(float fScaleX, float fScaleY);

    void setSupportFinger(boolean bSupport);
    /**
     * No range is declared for this limit or the next, so how zero or negative counts are handled
     * rests with the implementation.
     */
    void setMaxPages(int MaxPageCount);
    void setMaxPointList(int pointListCount);

    /**
     * Takes no arguments, so it works only on views the implementation already holds.
     */
    void combineViewAndTool();

    /**
     * Each integer key maps to an array of values; as with any Map, a repeated key keeps only the
     * last array put.
     */
    void setSupportFeatureList(Map<Integer, Integer[]> supportFeatureList);
}
