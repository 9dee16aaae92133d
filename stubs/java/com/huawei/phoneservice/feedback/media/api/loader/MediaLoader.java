// Stand-in for the feedback SDK's MediaLoader: loads the device's media albums, and one page of an album's media.
package com.huawei.phoneservice.feedback.media.api.loader;

import android.app.Application;

import com.huawei.phoneservice.feedback.media.api.loader.bean.PageRequest;
import com.huawei.phoneservice.feedback.media.api.model.MediaFile;
import com.huawei.phoneservice.feedback.media.api.model.MediaGroup;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface MediaLoader {
    Observable<List<MediaGroup>> loadMediaGroups(Application application);

    Observable<List<MediaFile>> loadMediaFiles(Application application, long pageId, PageRequest pageRequest);
}
