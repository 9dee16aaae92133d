package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.media.MediaPlayerAgent;

/**
 * the interface of media state  listener
 *
 */
@OuterVisible
public interface MediaStateListener {

    /**
     * @param mediaPlayerAgent,the source which state changed
     * @param mediaPlayerState,the media state
     */
    void onMediaStart(MediaPlayerAgent mediaPlayerAgent, int mediaPlayerState);

    void onMediaPause(MediaPlayerAgent mediaPlayerAgent, int mediaPlayerState);

    void onMediaStop(MediaPlayerAgent mediaPlayerAgent, int mediaPlayerState);

    void onMediaCompletion(MediaPlayerAgent mediaPlayerAgent, int mediaPlayerState);

    /**
     * Unlike the state callbacks, this one carries no agent, so a listener shared by several
     * agents cannot tell them apart here.
     */
    void onProgress(int progress, int duration);
}
