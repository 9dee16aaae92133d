/*
 * Control surface for a linked ad view: start, resume and stop, play, pause and mute toggles, and
 * registering a linked splash ad with click views and a destination.
 */
package com.huawei.ad.iwrapper;

import android.view.View;

import com.huawei.ad.wrapper.PPSDestWrapper;
import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

@VersionCode(777)
public interface IPPSLinkedWrapper extends IWrapper{

    void start();

    void resumeView();

    void stopView();

    void play();

    void pause();

    void mute();

    void unmute();

    void register(ILinkedSplashAdWrapper linkedSplashAdWrapper, List<View> clickViews, PPSDestWrapper ppsDestWrapper);
}
