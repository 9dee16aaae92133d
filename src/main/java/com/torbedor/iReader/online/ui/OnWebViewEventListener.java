package com.torbedor.iReader.online.ui;

/**
 * Events of a CustomWebView: 0 the page failed (data: description), 1 a load was asked for,
 * 3 the page finished, 4 the title arrived (data: title), 5 the load was stopped, 6 the page
 * started, 7 the progress changed (data: Integer 0-100), 8 a reload was asked for.
 */
public interface OnWebViewEventListener {
    void onWebViewEvent(CustomWebView webview, int event, Object data);
}
