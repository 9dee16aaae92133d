/*
 * Video playback callbacks for start, pause, stop and completion, plus control panel show and hide
 * events that carry an active flag and a position.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

public interface IVideoEventListener {

    @VersionCode(779)
    void onVideoStart();

    @VersionCode(779)
    void onVideoPause();

    @VersionCode(779)
    void onVideoStop();

    @VersionCode(779)
    void onVideoComplete();

    @VersionCode(779)
    void onControlPanelShow(boolean activeShow, int position);

    @VersionCode(779)
    void onControlPanelHide(boolean activeHide, int position);

}
