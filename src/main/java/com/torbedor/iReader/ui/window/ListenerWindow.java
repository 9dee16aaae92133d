package com.torbedor.iReader.ui.window;

/**
 * A window of a WindowControl opened or closed.
 */
public interface ListenerWindow {
    void onOpen(int id, AbsWindow window);

    void onClose(int id, AbsWindow window);
}
