package com.torbedor.iReader.online.ui.booklist.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.window.WindowBookListEdit;

/**
 * Shows, on the UI thread, why the server refused a book list edit (code != 0, message tip):
 * in the edit window's filter prompt (under the name when editing a book list, under the text
 * when editing a book's description), which hides again when the user edits that field; as a
 * toast when the window is gone. The window stays open so the user can correct the text.
 */
public class UpdateFailTask implements Runnable {

    public final BookListUpdateCallback callback;
    public final int code;
    public final WindowBookListEdit window;
    public final String tip;

    public UpdateFailTask(BookListUpdateCallback callback, int code, WindowBookListEdit window, String tip) {
        this.callback = callback;
        this.code = code;
        this.window = window;
        this.tip = tip;
    }

    @Override
    public void run() {
        LOG.D("UpdateFailTask", "book list update refused, code " + code + ": " + tip);
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        if (window == null) {
            APP.showToast(tip);
            return;
        }
        TextView prompt = window.currentType == WindowBookListEdit.TYPE_BOOK
                ? window.contentFilterPromptView : window.titleFilterPromptView;
        if (prompt == null) {
            APP.showToast(tip);
            return;
        }
        prompt.setText(tip);
        prompt.setVisibility(View.VISIBLE);
    }
}
