/*
 * Receives the current play position and the media duration as integers.
 */
package com.huawei.openalliance.ad.media.listener;

public interface MediaPositionListener {

    void onPosition(int playPosition);

    void onDuration(int duration);
}
