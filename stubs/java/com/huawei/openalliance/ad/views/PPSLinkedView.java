// Stand-in for the PPS ads SDK view PPSLinkedView: the view of a splash ad linked to a feed video. No ad is ever loaded; it holds the registered ad and reports no media.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import com.huawei.openalliance.ad.inter.data.ILinkedSplashAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.media.listener.ILinkedMediaStateListener;
import com.huawei.openalliance.ad.views.interfaces.IAppDownloadButton;
import java.util.ArrayList;
import java.util.List;

public class PPSLinkedView extends RelativeLayout {
    private ILinkedSplashAd linkedAd;

    private PPSSplashView splashView;

    private PPSDestView destView;

    private AdActionListener adActionListener;

    private final List<ILinkedMediaStateListener> mediaStateListeners = new ArrayList<ILinkedMediaStateListener>();

    private boolean muted;

    private OnLinkedAdSwitchListener switchListener;

    private boolean muteOnlyOnLostAudioFocus;

    public PPSLinkedView(Context context) {
        super(context);
    }

    public PPSLinkedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(ILinkedSplashAd ad) {
        this.linkedAd = ad;
    }

    public void register(ILinkedSplashAd ad, List<View> clickViews, PPSDestView dest) {
        this.linkedAd = ad;
        this.destView = dest;
    }

    public void register(IAppDownloadButton button) {
    }

    public void registerSplashView(PPSSplashView view) {
        this.splashView = view;
    }

    public void unregister() {
        linkedAd = null;
        splashView = null;
        destView = null;
    }

    public void unregister(IAppDownloadButton button) {
        linkedAd = null;
    }

    public void setLinkedAdActionListener(AdActionListener listener) {
        this.adActionListener = listener;
    }

    public void addLinkedMediaStateListener(ILinkedMediaStateListener listener) {
        if (listener != null) {
            mediaStateListeners.add(listener);
        }
    }

    public void setOnLinkedAdSwitchListener(OnLinkedAdSwitchListener listener) {
        this.switchListener = listener;
    }

    public void setMuteOnlyOnLostAudioFocus(boolean value) {
        this.muteOnlyOnLostAudioFocus = value;
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public boolean isMuted() {
        return muted;
    }

    /** There is no linked video: play and start end at once with "completed". */
    public void play() {
        for (ILinkedMediaStateListener l : mediaStateListeners) {
            l.onMediaCompletion(0);
        }
    }

    public void start() {
        play();
    }

    public void pause() {
        for (ILinkedMediaStateListener l : mediaStateListeners) {
            l.onMediaPause(0);
        }
    }

    public void resumeView() {
    }

    public void stopView() {
        for (ILinkedMediaStateListener l : mediaStateListeners) {
            l.onMediaStop(0);
        }
    }

    public interface OnLinkedAdSwitchListener {
        void onSwitch(int state);
    }
}
