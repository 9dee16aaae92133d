/*
 * Carries the origin details of a download (a from-type, pop type, catalog id, column id, content
 * index and model) between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel define one wire format together: six values in a fixed order, with the
 * from-type first. Change the two sides together.
 */
package com.huawei.reader.user.api.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelInfo implements Parcelable {
    public static final Parcelable.Creator<ChannelInfo> CREATOR = new Parcelable.Creator<ChannelInfo>() {
        @Override // android.os.Parcelable.Creator
        public ChannelInfo createFromParcel(Parcel parcel) {
            // The from-type is written first, so it is read first and passed to the constructor.
            // The remaining reads must follow writeToParcel's order exactly. A Parcel carries no
            // field names, so a swapped read would shift every later value without any error.
            ChannelInfo channelInfo = new ChannelInfo(parcel.readString());
            channelInfo.setPopType(parcel.readString());
            channelInfo.setFromCatalogId(parcel.readString());
            channelInfo.setFromColumnId(parcel.readString());
            channelInfo.setFromContentIndex(parcel.readInt());
            channelInfo.setModel(parcel.readString());
            return channelInfo;
        }

        @Override // android.os.Parcelable.Creator
        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };
    public String fromCatalogId;
    public String fromColumnId;
    /**
     * This is a primitive int, so it is 0 when never set and always travels as a plain int. The
     * String fields, by contrast, may be null.
     */
    public int fromContentIndex;
    public String fromType;
    public String model;
    public String popType;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public ChannelInfo() {
    }

    public ChannelInfo(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return this.fromType;
    }

    public String getPopType() {
        return this.popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFromCatalogId() {
        return this.fromCatalogId;
    }

    public void setFromCatalogId(String fromCatalogId) {
        this.fromCatalogId = fromCatalogId;
    }

    public String getFromColumnId() {
        return this.fromColumnId;
    }

    public void setFromColumnId(String fromColumnId) {
        this.fromColumnId = fromColumnId;
    }

    public int getFromContentIndex() {
        return this.fromContentIndex;
    }

    public void setFromContentIndex(int fromContentIndex) {
        this.fromContentIndex = fromContentIndex;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Any field added here must be read back at the same position in createFromParcel.
        // writeString accepts null, so unset strings come back as null after a round trip.
        parcel.writeString(this.fromType);
        parcel.writeString(this.popType);
        parcel.writeString(this.fromCatalogId);
        parcel.writeString(this.fromColumnId);
        parcel.writeInt(this.fromContentIndex);
        parcel.writeString(this.model);
    }
}
