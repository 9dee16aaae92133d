package com.huawei.reader.hrwidget.callback;

/**
 * 提供键盘监听方法的回调
 *
 */
public interface OnKeyDownCallBack {

    /**
     * 返回按键触发事情
     *
     * @return true: 该回调消耗了back键事件, false: 不消耗
     */
    boolean onBackClick();
}
