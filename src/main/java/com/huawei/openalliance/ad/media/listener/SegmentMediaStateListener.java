/*
 * Callbacks for playback events of one segment of some content, identified by content id and
 * segment id strings; each event reports the play time at that moment.
 */
package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * @see ILinkedMediaStateListener
 */
@OuterVisible
public interface SegmentMediaStateListener {
    /**
     * Errors carry both an error code and an extra integer.
     */
    void onSegmentMediaError(String contentId, String segmentId, int playTime, int errorCode, int extra);

    void onSegmentProgress(String contentId, String segmentId, int progress, int playTime);

    void onSegmentMediaStart(String contentId, String segmentId, int playTime);

    void onSegmentMediaPause(String contentId, String segmentId, int playTime);

    void onSegmentMediaStop(String contentId, String segmentId, int playTime);

    void onSegmentMediaCompletion(String contentId, String segmentId, int playTime);
}
