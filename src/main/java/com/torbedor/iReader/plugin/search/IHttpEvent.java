package com.torbedor.iReader.plugin.search;

/**
 * Result of a plugin's HTTP request made through PluginRely: the text answer, or an error.
 */
public interface IHttpEvent {
    void onHttpEventSuccess(Object result);

    void onHttpEventError(int code, String message);
}
