package com.torbedor.iReader.ui.view.widget.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book card inserted into a comment: id, name, author and cover picture.
 */
public class BookInsertInfo implements Parcelable {
    public int bookId;
    public String bookName;
    public String author;
    public String pic;

    public BookInsertInfo() {
    }

    public BookInsertInfo(Parcel src) {
        bookId = src.readInt();
        bookName = src.readString();
        author = src.readString();
        pic = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeString(author);
        dest.writeString(pic);
    }

    public static final Parcelable.Creator<BookInsertInfo> CREATOR = new Parcelable.Creator<BookInsertInfo>() {
        @Override
        public BookInsertInfo[] newArray(int size) {
            return new BookInsertInfo[size];
        }

        @Override
        public BookInsertInfo createFromParcel(Parcel in) {
            return new BookInsertInfo(in);
        }
    };
}
