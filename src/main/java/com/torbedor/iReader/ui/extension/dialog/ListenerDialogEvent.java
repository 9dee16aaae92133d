package com.torbedor.iReader.ui.extension.dialog;

/**
 * Event of a list dialog: the button (which), message, data and the chosen item.
 */
public interface ListenerDialogEvent {
    void onEvent(int which, Object msg, Object data, int choice);
}
