/*
 * Fee details for buying a range of chapters of a book. The fields come from JSON keys such as
 * "BookId" and "StartIndex", and the object passes between Android components as a Parcelable.
 * orderId has no annotation, but it is the first field written to and read from the parcel.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ChapPackFeeInfo implements Parcelable {

    @JSONField(name = "BookId")
    public int bookId;
    @JSONField(name = "Price")
    public float price;
    @JSONField(name = "FileName")
    public String bookName;
    @JSONField(name = "StartIndex")
    public int startIndex;
    @JSONField(name = "EndIndex")
    public int endIndex;
    @JSONField(name = "PayURL")
    public String payURL;
    @JSONField(name = "DownloadURL")
    public String downloadURL;
    public String orderId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: orderId, bookId, price, bookName, startIndex,
        // endIndex, payURL, downloadURL. The Parcel constructor reads the same sequence, so any
        // change has to be made in both places.
        dest.writeString(orderId);
        dest.writeInt(bookId);
        dest.writeFloat(price);
        dest.writeString(bookName);
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeString(payURL);
        dest.writeString(downloadURL);

    }

    public static final Parcelable.Creator<ChapPackFeeInfo> CREATOR = new Parcelable.Creator<ChapPackFeeInfo>() {

        @Override
        public ChapPackFeeInfo createFromParcel(Parcel in) {
            return new ChapPackFeeInfo(in);
        }

        @Override
        public ChapPackFeeInfo[] newArray(int size) {
            return new ChapPackFeeInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order they were written; a mismatch would shift values into the
     * wrong fields without raising an error.
     */
    public ChapPackFeeInfo(Parcel in) {
        orderId = in.readString();
        bookId = in.readInt();
        price = in.readFloat();
        bookName = in.readString();
        startIndex = in.readInt();
        endIndex = in.readInt();
        payURL = in.readString();
        downloadURL = in.readString();
    }

    /**
     * No-argument constructor for JSON parsing and for building the object by hand.
     */
    public ChapPackFeeInfo() {
    }


    @Override
    public String toString() {
        return "ChapPackFeeInfo{" +
                "orderId='" + orderId + '\'' +
                ", bookId=" + bookId +
                ", price=" + price +
                ", bookName='" + bookName + '\'' +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", payURL='" + payURL + '\'' +
                ", downloadURL='" + downloadURL + '\'' +
                '}';
    }
}
