/*
 * Describes one related resource attached to a catalog: a download flag, an id taken from the JSON
 * key book_id, and a local type. It is parcelled as three ints inside BookCatalog's typed list and
 * read back in write order.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 关联资源的实体类
 */
public class RelateResource implements Parcelable {

    /**
     * Nothing here checks that status is 0 or 1; any int is stored and parcelled unchanged.
     */
    public int status;//是否可以下载,1可以下载，0不可以下载
    @JSONField(name = "book_id")
    public int bookId;//资源id
    public int type;//资源对应本地的type，为了书架刷新用

    public RelateResource() {
    }

    /**
     * BookCatalog passes CREATOR to createTypedArrayList, so this constructor rebuilds each list
     * element in turn.
     */
    protected RelateResource(Parcel in) {
        status = in.readInt();
        bookId = in.readInt();
        type = in.readInt();
    }

    public static final Creator<RelateResource> CREATOR = new Creator<RelateResource>() {
        @Override
        public RelateResource createFromParcel(Parcel in) {
            return new RelateResource(in);
        }

        @Override
        public RelateResource[] newArray(int size) {
            return new RelateResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(bookId);
        dest.writeInt(type);
    }

    @NonNull
    @Override
    public String toString() {
        return "RelateResource{" +
                "status=" + status +
                ", bookId=" + bookId +
                ", type=" + type +
                '}';
    }

}
