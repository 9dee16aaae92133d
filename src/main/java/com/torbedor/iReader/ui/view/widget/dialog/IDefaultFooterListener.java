/*
 * Callback through which dialog footers report a pressed button as an event code plus an optional
 * extra object.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

/**
 * 组装默认样式内容回调接口
 */
public interface IDefaultFooterListener {

    int EVENT_CANCEL = 1;
    int BUTTON_YES = 11;
    int BUTTON_CANCEL = 12;
    int BUTTON_Neutral = 13;
    int BUTTON_BASIC = 14;

    void onEvent(int messageID, Object obj);
}
