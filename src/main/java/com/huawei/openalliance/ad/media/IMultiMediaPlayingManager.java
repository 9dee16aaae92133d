package com.huawei.openalliance.ad.media;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * interface of multi media playing manager.
 *
 */
@OuterVisible
public interface IMultiMediaPlayingManager {

    /**
     * auto play
     */
    void autoPlay(String playerName, MediaPlayerAgent mediaPlayerAgent);

    /**
     * manual call play
     */
    void manualPlay(String playerName, MediaPlayerAgent mediaPlayerAgent);

    /**
     * pause
     */
    void pause(String playerName, MediaPlayerAgent mediaPlayerAgent);

    /**
     * stop
     */
    void stop(String playerName, MediaPlayerAgent mediaPlayerAgent);

    /**
     * remove the listeners of a MediaPlayerAgent object
     */
    void removeListenersForMediaPlayerAgent(MediaPlayerAgent mediaPlayerAgent);

    /**
     * remove a MediaPlayerAgent object
     */
    void removeMediaPlayerAgent(MediaPlayerAgent mediaPlayerAgent);
}
