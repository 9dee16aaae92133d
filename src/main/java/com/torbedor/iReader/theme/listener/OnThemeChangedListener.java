package com.torbedor.iReader.theme.listener;

/**
 * A view, window or screen that redraws itself when the theme (day / night, skin) changes.
 */
public interface OnThemeChangedListener {
    void onThemeChanged(boolean isDark);
}
