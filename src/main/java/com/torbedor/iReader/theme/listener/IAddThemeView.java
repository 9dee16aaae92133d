package com.torbedor.iReader.theme.listener;

import android.view.View;

/**
 * A host (screen, fragment, window) that keeps the views to re-theme: a view with the attribute
 * it takes from the theme and the resource id, or a listener that re-themes itself.
 */
public interface IAddThemeView {
    void addThemeView(View view, String attr, int id);

    void addThemeView(OnThemeChangedListener listener);
}
