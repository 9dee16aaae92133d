package com.torbedor.iReader.ui.window;

/**
 * A floating window (WindowControl) of the given id was opened or closed.
 */
public interface ListenerWindowStatus {
    void onOpened(int windowId);

    void onClosed(int windowId);
}
