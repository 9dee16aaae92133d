package com.torbedor.iReader.ui.extension.dialog;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

/**
 * Event of a list dialog: the button (which), message, data and the chosen item.
 */
public interface ListenerDialogEvent extends IDefaultFooterListener {
    void onEvent(int which, Object msg, Object data, int choice);

    /**
     * As an alert dialog's footer listener (APP.showDialog): a button press is which 1 with msg
     * true for the yes button, false for the others; closing the dialog otherwise is which 0.
     * data is the dialog's user data, choice the footer event.
     */
    @Override
    default void onEvent(int messageID, Object obj) {
        boolean button = messageID == BUTTON_YES || messageID == BUTTON_CANCEL || messageID == BUTTON_Neutral;
        onEvent(button ? 1 : 0, messageID == BUTTON_YES, obj, messageID);
    }
}
