/*
 * Holds a book catalog result parsed by fastjson, with the JSON key "data" mapped to a
 * BookCatalogResInfo and "relResource" to a list of RelateResource. It travels between Android
 * components as a Parcelable and hands the nested object and list to their own writeToParcel and
 * CREATOR, so all three classes must keep their field orders in step.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 获取书籍目录 结果实体
 */
@SuppressWarnings("SpellCheckingInspection")
public class BookCatalog implements Parcelable {

    public int bookId;
    public int bookType;//1:零售书，2：零售书杂志，3：在读期刊，4：在读书籍，5：网络章节书
    public int isEpubSerialize;//是否是epub分章下载 0否 1是
    public int downloadType;//零售书， 0非整书下载，1整书下载
    @JSONField(name = "data")
    public BookCatalogResInfo catalogResInfo;//组合零售数据实体
    @JSONField(name = "relResource")
    public ArrayList<RelateResource> relResources;//其他关联类型
    //以下不参与网络数据解析
    public int relBookId;//关联书籍id
    public int type = 0;
    public boolean isCloudSync;
    public String curCoverPath;
    public String cloudBookPathTmp;

    public BookCatalog() {
    }

    /**
     * Reads six ints, then the nested object, then the list, in the same order writeToParcel
     * writes them; reordering either side shifts every later value.
     */
    protected BookCatalog(Parcel in) {
        bookId = in.readInt();
        bookType = in.readInt();
        isEpubSerialize = in.readInt();
        downloadType = in.readInt();
        relBookId = in.readInt();
        type = in.readInt();
        catalogResInfo = in.readParcelable(BookCatalogResInfo.class.getClassLoader());
        // A null list written by writeTypedList comes back here as null, not as an empty list.
        relResources = in.createTypedArrayList(RelateResource.CREATOR);
    }

    public static final Creator<BookCatalog> CREATOR = new Creator<BookCatalog>() {
        @Override
        public BookCatalog createFromParcel(Parcel in) {
            return new BookCatalog(in);
        }

        @Override
        public BookCatalog[] newArray(int size) {
            return new BookCatalog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeInt(bookType);
        dest.writeInt(isEpubSerialize);
        dest.writeInt(downloadType);
        dest.writeInt(relBookId);
        dest.writeInt(type);
        // A null catalogResInfo is written as a null marker, so readParcelable returns null on the
        // reading side.
        dest.writeParcelable(catalogResInfo, flags);
        dest.writeTypedList(relResources);
    }

    @NonNull
    @Override
    public String toString() {
        return "BookCatalog{" +
                "bookId=" + bookId +
                ", bookType=" + bookType +
                ", isEpubSerialize=" + isEpubSerialize +
                ", downloadType=" + downloadType +
                ", relBookId=" + relBookId +
                ", type=" + type +
                ", catalogResInfo=" + catalogResInfo +
                ", relResources=" + relResources +
                '}';
    }

}
