package com.torbedor.iReader.View.box.listener;

/**
 * A layer that animates the switch between day and night.
 */
public interface NightAnimationInterface {
    void startNightAnim(boolean isNight);
}
