package com.torbedor.iReader.ui.window;

import android.view.KeyEvent;

/**
 * The floating windows of a screen (menus, panels), each under an id.
 */
public interface IWindowControl {
    void show(int id, AbsWindow window);

    void showWithoutAnimation(int id, AbsWindow window);

    void dissmiss(int id);

    void dismissWithoutAnimation(int id);

    AbsWindow getWindow(int id);

    AbsWindow getMenuWindows();

    boolean isShowing(int id);

    boolean hasShowWindow();

    boolean hasShowMenu();

    boolean canShowMenu();

    boolean canOpenMenu();

    boolean canCloseMenu();

    boolean dispathKey(KeyEvent keyEvent);
}
