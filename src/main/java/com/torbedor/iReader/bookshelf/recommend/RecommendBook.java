/*
 * Record for one recommended book, filled from JSON by fastjson under the @JSONField names and
 * passed between Android components as a Parcelable. mPosition and mIsInShelf are left out when
 * writing JSON, and mIsInShelf is also not written to the parcel, so a copy read back from a
 * parcel reports false. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.StringUtil;

public class RecommendBook implements Parcelable {

    @JSONField(name = "bid")
    public int bid;

    @JSONField(name = "oriBookId")
    public int oriBookId;

    @JSONField(name = "book_name")
    public String book_name;

    @JSONField(name = "img")
    public String img;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "type")
    public String type;

    /**
     * serialize = false keeps this field out of JSON output; it is still carried in the parcel.
     */
    @JSONField(serialize = false)
    public int mPosition;

    @JSONField(serialize = false)
    public boolean mIsInShelf;

    /**
     * Reads fields in exactly the order writeToParcel writes them; mIsInShelf is not read and
     * stays false.
     */
    public RecommendBook(Parcel parcel) {
        bid = parcel.readInt();
        icon = parcel.readString();
        img = parcel.readString();
        type = parcel.readString();
        url = parcel.readString();
        oriBookId = parcel.readInt();
        mPosition = parcel.readInt();
        book_name = parcel.readString();
    }

    public int getBid() {
        return bid;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public int getOriBookId() {
        return oriBookId;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isInShelf() {
        return mIsInShelf;
    }

    /**
     * False whenever StringUtil.isEmptyNull treats type as empty; otherwise compares against
     * "listen" ignoring case, so "LISTEN" also counts.
     */
    public boolean isListen() {
        if (StringUtil.isEmptyNull(type)) {
            return  false;
        }
        return type.equalsIgnoreCase("listen");
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInShelf(boolean inShelf) {
        mIsInShelf = inShelf;
    }

    public void setOriBookId(int oirBookId) {
        this.oriBookId = oirBookId;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bid);
        dest.writeString(icon);
        dest.writeString(img);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeInt(oriBookId);
        dest.writeInt(mPosition);
        dest.writeString(book_name);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances, done through the Parcel
     * constructor.
     */
    public static final Creator<RecommendBook> CREATOR= new Creator<RecommendBook>() {

        @Override
        public RecommendBook createFromParcel(Parcel parcel) {
            return new RecommendBook(parcel);
        }

        @Override
        public RecommendBook[] newArray(int size) {
            return new RecommendBook[size];
        }
    };
}
