/*
 * Holds one image from the device media store, built either from a query cursor row or read back
 * from a Parcel so it can pass between screens. The content Uri is derived from the id, not read
 * from the cursor. The Parcel constructor reads id, Uri, name, size and path in the same fixed
 * order that writeToParcel writes them. Equality and hash use only the id, so two instances for
 * the same media row compare equal even if their other fields differ.
 */
package com.huawei.reader.user.impl.feedback.photo.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Photo 实体类 实现Parcelable接口方面photo 从A页面传递到B页面
 */
public class Photo implements Parcelable {
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel src) {
            return new Photo(src);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
    public final long id;

    public final Uri coverUri;

    public final String displayName;

    public final long size;

    public final String data;

    public Photo(long id, String displayName, long size, String data) {
        this.id = id;
        // Appends the id to the external images collection Uri, e.g. id 42 gives that collection's
        // Uri ending in /42.
        this.coverUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        this.displayName = displayName;
        this.size = size;
        this.data = data;
    }

    public Photo(Parcel src) {
        id = src.readLong();
        // Reads must follow the exact order used in writeToParcel; changing one side without the
        // other shifts every later field.
        coverUri = (Uri) src.readParcelable(Uri.class.getClassLoader());
        displayName = src.readString();
        size = src.readLong();
        data = src.readString();
    }

    /**
     * Reads only the row the cursor is currently on, so the cursor must already be positioned
     * there and must include the id, display name, size and data columns.
     */
    public static Photo valueOf(@NonNull Cursor cursor) {
        return new Photo(
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(coverUri, flags);
        dest.writeString(displayName);
        dest.writeLong(size);
        dest.writeString(data);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || Photo.class != o.getClass()) {
            return false;
        }

        Photo photo = (Photo) o;
        // Only the id decides equality, which is what lets the presenter find earlier selections
        // in a fresh query with contains.
        return id == photo.id;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public String getData() {
        return data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
