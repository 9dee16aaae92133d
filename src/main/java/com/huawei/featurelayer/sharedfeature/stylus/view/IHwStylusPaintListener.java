/*
 * Callbacks passed through HwStylusPaintView.setStylusPaintListener to its paint delegate,
 * including outgoing stroke events as raw bytes.
 */
package com.huawei.featurelayer.sharedfeature.stylus.view;

public interface IHwStylusPaintListener {
    /**
     * onSendEvent 有笔迹事件需要发送时回调
     */
    void onSendEvent(byte[] event);

    /**
     * onLoaded 笔记加载完成时回调
     */
    void onLoaded();

    /**
     * 当前渲染状态
     */

    void onStepChanged(int state);

    /**
     * Engine初始化完成
     */
    void onEngineInit();
}
