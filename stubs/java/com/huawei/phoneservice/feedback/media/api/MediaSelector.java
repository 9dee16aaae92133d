// Stand-in for the feedback SDK's media picker settings MediaSelector: what the picker lists and how much may be
// picked; build hands the settings to the MediaService.
package com.huawei.phoneservice.feedback.media.api;

import com.huawei.phoneservice.feedback.media.api.config.MediaMode;

public interface MediaSelector {
    MediaSelector setMediaMode(MediaMode mediaMode);

    MediaSelector setMaxSelectNum(int maxSelectNum);

    MediaSelector setMaxSelectVideoNum(int maxSelectNum);

    MediaSelector setFilterMaxFileSize(long fileSize);

    MediaSelector setUseCamera(boolean useCamera);

    MediaSelector setHideBottomMenuTab(boolean hide);

    MediaSelector setUseOriginalDefault(boolean isDefault);

    MediaService build();
}
