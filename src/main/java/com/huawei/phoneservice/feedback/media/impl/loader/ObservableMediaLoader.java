/*
 * Implements MediaLoader by wrapping the album-list and page-loading sources in RxJava
 * Observables, passing MediaManager's current configs to each.
 */
package com.huawei.phoneservice.feedback.media.impl.loader;

import android.app.Application;

import com.huawei.phoneservice.feedback.media.api.loader.MediaLoader;
import com.huawei.phoneservice.feedback.media.api.loader.bean.PageRequest;
import com.huawei.phoneservice.feedback.media.api.model.MediaFile;
import com.huawei.phoneservice.feedback.media.api.model.MediaGroup;
import com.huawei.phoneservice.feedback.media.impl.MediaManager;
import com.huawei.phoneservice.feedback.media.impl.observable.MediaListObservable;
import com.huawei.phoneservice.feedback.media.impl.observable.MediaPageObservable;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class ObservableMediaLoader implements MediaLoader {

    @Override
    public Observable<List<MediaGroup>> loadMediaGroups(Application application) {
        // Observable.create defers the work to subscription, so each subscriber triggers
        // MediaListObservable again.
        return Observable.create(new MediaListObservable(application, MediaManager.getInstance().getConfigs()));
    }

    @Override
    public Observable<List<MediaFile>> loadMediaFiles(Application application, long pageId, PageRequest pageRequest) {
        // The configs are read when this method is called, not when the Observable is subscribed;
        // pageId and pageRequest are passed through unchanged.
        return Observable.create(new MediaPageObservable(application, pageId, pageRequest, MediaManager.getInstance().getConfigs()));
    }
}
