/*
 * Generic single-method callback that hands one value of type T to its receiver.
 */
package com.torbedor.iReader.ui.listener;

public interface MethodDoCallBack<T> {
    void onMethodCallBack(T t);
}
