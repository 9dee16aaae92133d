/*
 * Models a recommendation response that fastjson fills from JSON: a title, a list of RecommendBook
 * and two boolean flags. The same object can be sent in a Parcel. The JSONField names tie each
 * JSON key to its field, and hasBooks lets callers check the list without handling null
 * themselves.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class RecommendBookParser implements Parcelable {

    /**
     * The annotation pins the key "isNewUse" to this field, because the isNewUse/setNewUse
     * accessor pair on its own describes a bean property named newUse.
     */
    @JSONField(name="isNewUse")
    public boolean isNewUse;

    public boolean isNewUse() {
        return isNewUse;
    }

    public void setNewUse(boolean newUse) {
        isNewUse = newUse;
    }

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "book")
    public List<RecommendBook> book = new ArrayList<>();

    @JSONField(name = "abResult")
    public boolean abResult;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RecommendBook> getBook() {
        return book;
    }

    public void setBook(List<RecommendBook> book) {
        this.book = book;
    }

    /**
     * Returns true only when the list exists and has at least one entry: setBook(null) gives
     * false, and a list of one book gives true.
     */
    public boolean hasBooks(){
        return getBook()!= null && !getBook().isEmpty();
    }

    public boolean isAbResult() {
        return abResult;
    }

    public void setAbResult(boolean abResult) {
        this.abResult = abResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 or 0, and the constructor reads it back with
        // != 0. The order isNewUse, title, book, abResult must match the reads.
        dest.writeByte(this.isNewUse ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeTypedList(this.book);
        dest.writeByte(this.abResult ? (byte) 1 : (byte) 0);
    }

    public RecommendBookParser(Parcel in) {
        this.isNewUse = in.readByte() != 0;
        this.title = in.readString();
        // Each element is rebuilt through RecommendBook.CREATOR, which pairs with writeTypedList
        // above.
        this.book = in.createTypedArrayList(RecommendBook.CREATOR);
        this.abResult = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RecommendBookParser> CREATOR = new Parcelable.Creator<RecommendBookParser>() {
        @Override
        public RecommendBookParser createFromParcel(Parcel source) {
            return new RecommendBookParser(source);
        }

        @Override
        public RecommendBookParser[] newArray(int size) {
            return new RecommendBookParser[size];
        }
    };
}
