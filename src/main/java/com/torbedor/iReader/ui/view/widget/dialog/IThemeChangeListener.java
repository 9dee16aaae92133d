/*
 * Callback with a single no-argument method signalling a theme change.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

public interface IThemeChangeListener {
    void onThemeChange();
}
