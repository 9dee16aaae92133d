/*
 * Handles the result of a rename attempt. Codes 31213 through 31220 show the message in the
 * dialog's filter prompt so another name can be tried, and other codes become a toast. On success
 * it clears the dialog's listener, hides the keyboard and dismisses the dialog.
 */
package com.torbedor.iReader.online.ui.booklist;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.UiUtil;

class RenameCallback implements ActivityBookListCreater.ResultCallback2 {
    private final NameChangeListener nameChangeListener;

    public RenameCallback(NameChangeListener nameChangeListener) {
        this.nameChangeListener = nameChangeListener;
    }

    @Override
    public void onError(int code, String text) {
        if (code >= 31213 && code <= 31220) {
            nameChangeListener.clickListener.autoCreateAdapter.creater.showPromptText(nameChangeListener.nameDialog.getFilterPromptTv(), text);
        } else {
            APP.showToast(text);
        }
    }

    @Override
    public void onSucess() {
        nameChangeListener.nameDialog.setIChangeNameListener(null);
        UiUtil.hideVirtualKeyboard(APP.getAppContext(), nameChangeListener.nameDialog.getSubmitView());
        nameChangeListener.dialog.dismiss();
    }
}
