package com.torbedor.iReader.Platform.Share;

/**
 * Listener that a share dialog is given for the share's success. The screen (ActivityBase) keeps it
 * while the third-party share app is in front.
 */
public interface OnShareSuccessListener {
    void onShareSuccess();
}
