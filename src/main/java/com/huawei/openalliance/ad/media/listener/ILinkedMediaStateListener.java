/*
 * Callbacks for playback events of a linked media source, each keyed by an integer source id;
 * errors also carry the total time and an error code.
 */
package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * the interface of linked media state  listener
 *
 */
@OuterVisible
public interface ILinkedMediaStateListener {

    void onMediaError(int sourceId, int totalTime, int errorCode);

    void onMediaProgress(int sourceId, int progress);

    void onMediaStart(int sourceId);

    void onMediaPause(int sourceId);

    void onMediaStop(int sourceId);

    void onMediaCompletion(int sourceId);
}
