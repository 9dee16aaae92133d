/*
 * Singleton MediaService that holds the selector configuration produced by
 * MediaSelectorBuilder.build and a result callback, and opens the preview screen. The config and
 * callback are shared state on the one instance, so a successful build replaces the config and
 * clear drops both.
 */
package com.huawei.phoneservice.feedback.media.impl;

import android.content.Context;

import com.huawei.phoneservice.feedback.media.api.MediaService;
import com.huawei.phoneservice.feedback.media.api.model.MediaFile;
import com.huawei.phoneservice.feedback.media.api.observe.MediaSelectObserver;
import com.huawei.phoneservice.feedback.media.api.result.MediaCallback;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;
import com.huawei.phoneservice.feedback.media.impl.ui.MediaPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class MediaManager implements MediaService {

    public static final MediaManager instance = new MediaManager();
    public MediaConfigs config;
    public MediaCallback callback;

    public static MediaManager getInstance() {
        return instance;
    }

    @Override
    public void preview(final Context context, final List<MediaFile> files, final int position) {
        // Observable.just rejects a null list; each MediaFile is wrapped in a SelectableMedia in
        // order, so position still indexes the same item. With no scheduler given, the mapping and
        // the start of the preview run on the calling thread, and an exception from wrapping
        // reaches the observer, which only logs it.
        Observable.just(files).map(mediaFiles -> {
            ArrayList<SelectableMedia> list = new ArrayList<>();
            for (MediaFile item : mediaFiles) {
                list.add(SelectableMedia.wrap(item));
            }
            return list;
        }).subscribe(new MediaSelectObserver<ArrayList<SelectableMedia>>() {
            @Override
            public void onSuccess(ArrayList<SelectableMedia> medias) {
                MediaPreviewActivity.start(context, medias, position);
            }
        });
    }

    public void setConfigs(MediaConfigs config) {
        this.config = config;
    }

    public MediaConfigs getConfigs() {
        return this.config;
    }

    public MediaCallback getCallback() {
        return this.callback;
    }

    public void clear() {
        config = null;
        callback = null;
    }
}
