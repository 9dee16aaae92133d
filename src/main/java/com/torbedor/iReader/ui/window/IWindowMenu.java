package com.torbedor.iReader.ui.window;

import android.view.View;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

/**
 * Click and long click on an item of a window's menu.
 */
public interface IWindowMenu {
    void onClickItem(MenuItem item, View view);

    void onLongClickItem(MenuItem item, View view);
}
