package com.torbedor.iReader.widget.graphics.api;

import android.view.View;

/**
 * T is the built drawable type. V is the view that into() puts it on.
 */
public interface IShape<T, V extends View> {
    /**
     * 装载
     * @param view View
     */
    void into(V view);

    /**
     * 直接获取Drawable
     * @return Drawable
     */
    T build();

}
