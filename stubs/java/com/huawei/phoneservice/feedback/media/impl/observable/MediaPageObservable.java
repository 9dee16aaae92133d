// Stand-in for the feedback SDK's MediaPageObservable: emits one page (PageRequest: page from 1 and its size) of
// an album's media, newest first, then completes.
package com.huawei.phoneservice.feedback.media.impl.observable;

import android.app.Application;
import android.database.Cursor;

import com.huawei.phoneservice.feedback.media.api.loader.bean.PageRequest;
import com.huawei.phoneservice.feedback.media.api.model.MediaFile;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class MediaPageObservable implements ObservableOnSubscribe<List<MediaFile>> {
    private final Application application;
    private final long pageId;
    private final PageRequest pageRequest;
    private final MediaConfigs configs;

    public MediaPageObservable(Application application, long pageId, PageRequest pageRequest, MediaConfigs configs) {
        this.application = application;
        this.pageId = pageId;
        this.pageRequest = pageRequest;
        this.configs = configs;
    }

    @Override
    public void subscribe(ObservableEmitter<List<MediaFile>> emitter) {
        List<MediaFile> files = new ArrayList<>();
        int size = pageRequest.getPageSize();
        try (Cursor cursor = MediaStoreQuery.query(application, configs, pageId)) {
            if (cursor != null && cursor.moveToPosition((pageRequest.getPage() - 1) * size)) {
                do {
                    files.add(MediaStoreQuery.read(cursor));
                } while (files.size() < size && cursor.moveToNext());
            }
        }
        emitter.onNext(files);
        emitter.onComplete();
    }
}
