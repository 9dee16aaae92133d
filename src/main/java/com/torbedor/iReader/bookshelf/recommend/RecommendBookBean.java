/*
 * Holds one recommended book (id, file name, display name, URL, fee unit, catalog and type) as a
 * mutable object that can be passed between Android components in a Parcel. Every field is public
 * and also has a getter and setter. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR gives the framework a way to rebuild instances from that
 * stream.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;

public class RecommendBookBean implements Parcelable {

    public int bid;
    public String fileName;
    public String bookName;
    public String url;
    public String feeUnit;
    public BookCatalog bookCatalog;

    public int bookType;

    public RecommendBookBean(int bid, String fileName, String  bookName, String url, String feeUnit, BookCatalog  bookCatalog, int bookType) {
        this.bid = bid;
        this.fileName = fileName;
        this.bookName = bookName;
        this.url = url;
        this.feeUnit = feeUnit;
        this.bookCatalog = bookCatalog;
        this.bookType = bookType;
    }

    public int getBid() {
        return bid;
    }

    public BookCatalog getBookCatalog() {
        return bookCatalog;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookType() {
        return bookType;
    }

    public String getFeeUnit() {
        return feeUnit;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setBookCatalog(BookCatalog bookCatalog) {
        this.bookCatalog = bookCatalog;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setFeeUnit(String feeUnit) {
        this.feeUnit = feeUnit;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, four strings, catalog, then int, which is exactly the order the
        // Parcel constructor reads. If a field is added or moved on only one side, every value
        // after it is read into the wrong field.
        dest.writeInt(this.bid);
        dest.writeString(this.fileName);
        dest.writeString(this.bookName);
        dest.writeString(this.url);
        dest.writeString(this.feeUnit);
        // The catalog is written as a nested Parcelable with the same flags. A null catalog is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.bookCatalog, flags);
        dest.writeInt(this.bookType);
    }

    public RecommendBookBean(Parcel in) {
        this.bid = in.readInt();
        this.fileName = in.readString();
        this.bookName = in.readString();
        this.url = in.readString();
        this.feeUnit = in.readString();
        // The BookCatalog class loader lets the parcel locate the concrete class while
        // unmarshalling the nested object.
        this.bookCatalog = in.readParcelable(BookCatalog.class.getClassLoader());
        this.bookType = in.readInt();
    }

    /**
     * The Parcelable framework looks up this static field by name. createFromParcel hands off to
     * the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<RecommendBookBean> CREATOR = new Creator<RecommendBookBean>() {
        @Override
        public RecommendBookBean createFromParcel(Parcel source) {
            return new RecommendBookBean(source);
        }

        @Override
        public RecommendBookBean[] newArray(int size) {
            return new RecommendBookBean[size];
        }
    };
}
