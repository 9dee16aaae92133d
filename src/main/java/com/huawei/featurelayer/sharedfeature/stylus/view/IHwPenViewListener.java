/*
 * Callbacks an application registers through HwStylusView.setPenViewListener, which hands the
 * listener to the engine. They report note loading, redraw and window refresh requests, finished
 * operations, engine start-up, lasso button clicks, step state and scale changes, with the step
 * state values listed as constants.
 */
package com.huawei.featurelayer.sharedfeature.stylus.view;

import android.graphics.RectF;

import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwScaleInfo;

public interface IHwPenViewListener {

    /**
     * onLoaded 笔记加载完成时回调
     */
    void onLoaded();

    /**
     * onGlobalInvalidate 需要整体刷新时回调
     */
    void onGlobalInvalidate();

    /**
     * onOperationDone 操作结束时回调
     *
     * @param isDrawing 操作状态
     **/
    void onOperationDone(int isDrawing);

    /**
     * onRefreshWindow 需要刷新窗口时回调
     */
    void onRefreshWindow();

    /**
     * Variant of onRefreshWindow that carries a rectangle along with the refresh request.
     */
    void onRefreshWindow(RectF rectf);

    /**
     * Engine初始化完成
     */
    void onEngineInit();

    /**
     * setLassoClick 点击套索工具按钮，通知应用当前按了套索按钮
     */
    void setLassoClick();

    /**
     * 当前渲染状态
     */
    void onStepChanged(int state);

    /**
     * 缩放比例发生改变，通知应用当前信息
     */
    void onScaleChange(IHwScaleInfo iHwScaleInfo);

    /**
     * 渲染状态取值
     */
    int STATE_A = 0;
    /**
     * Interface fields are implicitly public static final; STATE_A to STATE_C are the values 0, 1
     * and 2 listed for the render state passed to onStepChanged.
     */
    int STATE_B = 1;
    int STATE_C = 2;
}
