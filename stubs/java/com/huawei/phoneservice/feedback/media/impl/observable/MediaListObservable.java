// Stand-in for the feedback SDK's MediaListObservable: emits the device's media albums (one MediaGroup per
// MediaStore bucket: its name, newest item as cover and item count), then completes.
package com.huawei.phoneservice.feedback.media.impl.observable;

import android.app.Application;
import android.database.Cursor;

import com.huawei.phoneservice.feedback.media.api.model.MediaFile;
import com.huawei.phoneservice.feedback.media.api.model.MediaGroup;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaListObservable implements ObservableOnSubscribe<List<MediaGroup>> {
    private final Application application;
    private final MediaConfigs configs;

    public MediaListObservable(Application application, MediaConfigs configs) {
        this.application = application;
        this.configs = configs;
    }

    @Override
    public void subscribe(ObservableEmitter<List<MediaGroup>> emitter) {
        Map<Long, MediaGroup> groups = new LinkedHashMap<>();
        try (Cursor cursor = MediaStoreQuery.query(application, configs, -1)) {
            while (cursor != null && cursor.moveToNext()) {
                MediaFile file = MediaStoreQuery.read(cursor);
                MediaGroup group = groups.get(file.bucketId);
                if (group == null) {
                    group = new MediaGroup();
                    group.setId(file.bucketId);
                    group.setBucketId(String.valueOf(file.bucketId));
                    group.setName(file.bucketName);
                    group.setCover(file.getPath());
                    group.setCoverMimeType(file.getMimeType());
                    groups.put(file.bucketId, group);
                }
                group.setCount(group.getCount() + 1);
            }
        }
        emitter.onNext(new ArrayList<>(groups.values()));
        emitter.onComplete();
    }
}
