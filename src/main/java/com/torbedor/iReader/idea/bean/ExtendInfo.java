/*
 * Parcelable wrapper around a single optional Quotation, written and read as a nested parcelable
 * so that a null note comes back as null after a round trip.
 */
package com.torbedor.iReader.idea.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtendInfo implements Parcelable {
    public Quotation note;

    public ExtendInfo() {}

    public Quotation getNote() {
        return note;
    }

    public void setNote(Quotation note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.note, flags);
    }

    public ExtendInfo(Parcel in) {
        // Quotation's class loader is passed so the nested type can be resolved when the parcel is
        // read.
        this.note = in.readParcelable(Quotation.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExtendInfo> CREATOR = new Parcelable.Creator<ExtendInfo>() {
        @Override
        public ExtendInfo createFromParcel(Parcel source) {
            return new ExtendInfo(source);
        }

        @Override
        public ExtendInfo[] newArray(int size) {
            return new ExtendInfo[size];
        }
    };
}
