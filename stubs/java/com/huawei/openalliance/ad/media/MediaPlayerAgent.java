// Stand-in for the PPS ads SDK class MediaPlayerAgent: the video player of an ad. No ad is loaded, so it plays nothing and stays idle.
package com.huawei.openalliance.ad.media;

import android.content.Context;

public class MediaPlayerAgent {
    public static final int STATE_IDLE = 0;

    public MediaPlayerAgent(Context context) {
    }

    public int getCurrentState() {
        return STATE_IDLE;
    }

    public boolean isPlaying() {
        return false;
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }
}
