// Stand-in for the feedback SDK's media picker service MediaService (what MediaSelector.build gives): shows the
// given media full screen from the given position.
package com.huawei.phoneservice.feedback.media.api;

import android.content.Context;

import com.huawei.phoneservice.feedback.media.api.model.MediaFile;

import java.util.List;

public interface MediaService {
    void preview(Context context, List<MediaFile> files, int position);
}
