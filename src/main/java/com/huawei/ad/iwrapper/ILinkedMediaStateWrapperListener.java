/*
 * Playback callbacks for linked ad media. Every event carries a position; the progress event adds
 * a progress value, and the error event adds what and extra codes.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(777)
public interface ILinkedMediaStateWrapperListener {
    void onMediaStart(int position);

    void onMediaPause(int position);

    void onMediaStop(int position);

    void onMediaProgress(int progress, int position);

    void onMediaCompletion(int position);

    void onMediaError(int what, int extra, int position);
}
