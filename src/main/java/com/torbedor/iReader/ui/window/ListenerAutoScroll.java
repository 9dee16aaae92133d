package com.torbedor.iReader.ui.window;

/**
 * The auto-scroll window changed the speed or started / stopped scrolling.
 */
public interface ListenerAutoScroll {
    void changeSpeed(int progress);

    void changeScrollStatus(boolean isStart);
}
