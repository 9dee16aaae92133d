package com.torbedor.iReader.ui.window;

import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

/**
 * An item of a window's menu was picked.
 */
public interface ListenerSite {
    void onSite(MenuItem item);
}
