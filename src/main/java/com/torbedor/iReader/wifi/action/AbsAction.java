/*
 * Base type for the Wi-Fi transfer HTTP actions: each subclass turns one request into a response
 * wrapper, using shared default status values and a main-thread handler.
 */
package com.torbedor.iReader.wifi.action;

import android.os.Handler;
import android.os.Looper;

import unnamed.HttpResponseWrapper;
import unnamed.HttpSession;

public abstract class AbsAction {

    public int statusCode = 0; // 状态码
    public String statusMessage = "success"; // 状态信息

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract HttpResponseWrapper doAction(String actionStr, HttpSession httpSession) throws Exception;
}
