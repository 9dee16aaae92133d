package com.torbedor.iReader.ui.extension.view.listener;

/**
 * The read-aloud timer was changed to timeOut minutes.
 */
public interface ListenerTTSTimeout {
    void onChangeTTSTimeout(int timeOut);
}
