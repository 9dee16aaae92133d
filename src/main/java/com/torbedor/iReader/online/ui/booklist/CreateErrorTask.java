/*
 * Handles a failed create on the main thread, sending it either to a toast or to the caller's
 * ResultCallback2.
 */
package com.torbedor.iReader.online.ui.booklist;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

class CreateErrorTask implements Runnable {

    private final CreateCallback createCallback;

    private final int code;

    private final String message;

    public CreateErrorTask(CreateCallback createCallback, int code, String message) {
        this.createCallback = createCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Code 0 with a message equal to the network error string is shown as a toast directly, so
        // the callback's inline prompt handling is skipped.
        if (code == 0 && APP.getString(R.string.tip_net_error).equals(message)) {
            APP.showToast(message);
        } else {
            // With no callback, the error is dropped without any message.
            if (createCallback.callback != null) {
                createCallback.callback.onError(code, message);
            }
        }
    }
}
