/*
 * Holds where a navigation came from as four strings and an int index, and can be passed through
 * Android parcels. writeToParcel and CREATOR write and read the fields in one fixed order, and
 * that order is the only link between them.
 */
package com.huawei.reader.user.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelInfo implements Parcelable {

    public String fromType;

    public String popType;

    public String fromCatalogId;

    public String fromColumnId;

    /**
     * Defaults to 0 when not set, and round-trips through the parcel as a plain int.
     */
    public int fromContentIndex;

    /**
     * Reads in the exact order that writeToParcel writes: fromType (through the constructor),
     * popType, fromCatalogId, fromColumnId, then fromContentIndex. Adding or reordering a field
     * means changing both places in the same way.
     */
    public static final Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {

        @Override
        public ChannelInfo createFromParcel(Parcel in) {
            ChannelInfo channelInfo = new ChannelInfo(in.readString());
            channelInfo.setPopType(in.readString());
            channelInfo.setFromCatalogId(in.readString());
            channelInfo.setFromColumnId(in.readString());
            channelInfo.setFromContentIndex(in.readInt());
            return channelInfo;
        }

        @Override
        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };

    public String getFromCatalogId() {
        return fromCatalogId;
    }

    public String getFromColumnId() {
        return fromColumnId;
    }

    public int getFromContentIndex() {
        return fromContentIndex;
    }

    public String getFromType() {
        return fromType;
    }

    public String getPopType() {
        return popType;
    }

    public void setFromCatalogId(String fromCatalogId) {
        this.fromCatalogId = fromCatalogId;
    }

    public void setFromColumnId(String fromColumnId) {
        this.fromColumnId = fromColumnId;
    }

    public void setFromContentIndex(int fromContentIndex) {
        this.fromContentIndex = fromContentIndex;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public ChannelInfo(String fromType) {
        this.fromType = fromType;
    }

    public ChannelInfo() {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromType);
        dest.writeString(popType);
        dest.writeString(fromCatalogId);
        dest.writeString(fromColumnId);
        dest.writeInt(fromContentIndex);
    }

}
