package com.torbedor.iReader.toolbar;

import android.view.MenuItem;
import android.view.View;

/**
 * A screen or fragment with a title bar: it fills the bar and gets its clicks.
 */
public interface IToolbar {
    void assembleToolbar();

    void onNavigationClick(View view);

    boolean onToolMenuItemClick(MenuItem item);
}
