/*
 * Background cursor loader over the external files table that returns the id, path, display name
 * and size of matching media, newest DATE_TAKEN first.
 */
package com.huawei.reader.user.impl.feedback.photo.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Photo Loader 继承CursorLoader 实现数据采集 返回采集结果
 */
public class PhotoMediaLoader extends CursorLoader {
    // 查询的外部文件 URI
    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");

    // 查询字段
    public static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE
    };

    public PhotoMediaLoader(Context context, String selectElse, String[] selectElseArgs) {
        super(context, CONTENT_URI, PROJECTION, selectElse, selectElseArgs,
                MediaStore.MediaColumns.DATE_TAKEN + " DESC");
    }

    /**
     * Keeps only image-type files that are not GIFs and have a positive size; the two placeholders
     * take the GIF mime type and then the image media type, in that order.
     */
    public static CursorLoader newInstance(Context context) {
        String[] selectionArgs = {"image/gif", String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        return new PhotoMediaLoader(context, MediaStore.MediaColumns.MIME_TYPE + "!=? AND "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " AND " + MediaStore.MediaColumns.SIZE + ">0", selectionArgs);
    }
}
