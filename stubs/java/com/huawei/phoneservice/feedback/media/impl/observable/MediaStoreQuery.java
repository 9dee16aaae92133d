// Part of the stand-ins for the feedback SDK's media observables: the MediaStore query that both run, over the
// images and videos (as the picker's MediaMode says) whose size is within the picker's file-size limits, newest first.
package com.huawei.phoneservice.feedback.media.impl.observable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.phoneservice.feedback.media.api.config.MediaMode;
import com.huawei.phoneservice.feedback.media.api.model.MediaFile;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

import java.util.ArrayList;
import java.util.List;

final class MediaStoreQuery {
    static final String BUCKET_ID = "bucket_id";
    static final String BUCKET_NAME = "bucket_display_name";
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME, "duration",
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
            "datetaken", BUCKET_ID, BUCKET_NAME};

    private MediaStoreQuery() {
    }

    /** The rows of the given album (all albums when bucketId is negative). */
    static Cursor query(Context context, MediaConfigs configs, long bucketId) {
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        MediaMode mode = configs == null || configs.mediaMode == null ? MediaMode.getDefault() : configs.mediaMode;
        if (mode == MediaMode.ALL) {
            selection.append("(media_type=? OR media_type=?)");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        } else {
            selection.append("media_type=?");
            args.add(String.valueOf(mode == MediaMode.IMAGE ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        if (configs != null && configs.filterMinFileSize > 0) {
            selection.append(" AND _size>=?");
            args.add(String.valueOf(configs.filterMinFileSize));
        }
        if (configs != null && configs.filterMaxFileSize > 0) {
            selection.append(" AND _size<=?");
            args.add(String.valueOf(configs.filterMaxFileSize));
        }
        if (bucketId >= 0) {
            selection.append(" AND " + BUCKET_ID + "=?");
            args.add(String.valueOf(bucketId));
        }
        return context.getContentResolver().query(FILES, COLUMNS, selection.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    static MediaFile read(Cursor cursor) {
        MediaFile file = MediaFile.create(cursor.getLong(0), cursor.getString(1), null, cursor.getString(2),
                cursor.getString(3), cursor.getLong(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7),
                cursor.getLong(8), cursor.getLong(9), cursor.getLong(10), cursor.getLong(11));
        file.setBucketId(cursor.getLong(12));
        file.setBucketName(cursor.getString(13));
        file.setUri(Uri.withAppendedPath(FILES, String.valueOf(cursor.getLong(0))).toString());
        return file;
    }
}
