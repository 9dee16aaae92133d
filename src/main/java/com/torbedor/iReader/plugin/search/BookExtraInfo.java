/*
 * Holds a book's id, name, publisher, category and author JSON, and copies them either into
 * ContentValues or across a Parcel. writeToParcel and the Parcel constructor must handle the seven
 * fields in the same order and with the same types, or every later field is read wrongly.
 */
package com.torbedor.iReader.plugin.search;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class BookExtraInfo implements Parcelable {

    public int bookId;
    public String bookName;
    public int publisherId;
    public String publisher;
    public int categoryId;
    public String categoryName;
    public String authorJson;
    public BookExtraInfo(int bookid, String name, int pubshierId, String pubisher, int categoryId, String categoryName, String author) {
        this.bookId = bookid;
        this.bookName = name;
        this.publisherId = pubshierId;
        this.publisher = pubisher;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.authorJson = author;
    }
    /**
     * Keys are written exactly as given, including pubisher, and author for authorJson, so any
     * reader must use the same spellings. A null info throws NullPointerException.
     */
    public static ContentValues toContentValues(BookExtraInfo info) {
        ContentValues values = new ContentValues();
        values.put("bookid", info.bookId);
        values.put("name", info.bookName);
        values.put("publisherId", info.publisherId);
        values.put("pubisher", info.publisher);
        values.put("categoryId", info.categoryId);
        values.put("categoryName", info.categoryName);
        values.put("author", info.authorJson);

        return values;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public static
     * and keep that name.
     */
    public static final Creator<BookExtraInfo> CREATOR = new Creator<BookExtraInfo>() {
        @Override
        public BookExtraInfo createFromParcel(Parcel in) {
            return new BookExtraInfo(in);
        }

        @Override
        public BookExtraInfo[] newArray(int size) {
            return new BookExtraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeInt(publisherId);
        dest.writeString(publisher);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(authorJson);
    }

    public BookExtraInfo(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
        publisherId = in.readInt();
        publisher = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        authorJson = in.readString();
    }

}
