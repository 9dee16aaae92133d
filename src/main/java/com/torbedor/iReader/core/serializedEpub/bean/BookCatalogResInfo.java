/*
 * Carries the retail data block of a catalog result, with fastjson mapping the JSON keys type,
 * genreName, genreId and orderId onto fields of other names. It is parcelled as int, string, int,
 * int, and the Parcel constructor reads back in that same sequence.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取书籍目录 返回的零售数据实体
 */
public class BookCatalogResInfo implements Parcelable {

    @JSONField(name = "type")
    public int resourceType;
    @JSONField(name = "genreName")
    public String resourceName;
    @JSONField(name = "genreId")
    public int resourceId;
    @JSONField(name = "orderId")
    public int resourceVersion;

    public BookCatalogResInfo() {
    }

    /**
     * Used by CREATOR; a resourceName that was null when written is read back as null.
     */
    protected BookCatalogResInfo(Parcel in) {
        resourceType = in.readInt();
        resourceName = in.readString();
        resourceId = in.readInt();
        resourceVersion = in.readInt();
    }

    public static final Creator<BookCatalogResInfo> CREATOR = new Creator<BookCatalogResInfo>() {
        @Override
        public BookCatalogResInfo createFromParcel(Parcel in) {
            return new BookCatalogResInfo(in);
        }

        @Override
        public BookCatalogResInfo[] newArray(int size) {
            return new BookCatalogResInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * BookCatalog embeds these four values in its own parcel, so any change to this order must be
     * matched in the constructor above.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(resourceType);
        dest.writeString(resourceName);
        dest.writeInt(resourceId);
        dest.writeInt(resourceVersion);
    }

    @NonNull
    @Override
    public String toString() {
        return "BookCatalogResInfo{" +
                "resourceType=" + resourceType +
                ", resourceName='" + resourceName + '\'' +
                ", resourceId=" + resourceId +
                ", resourceVersion=" + resourceVersion +
                '}';
    }

}
