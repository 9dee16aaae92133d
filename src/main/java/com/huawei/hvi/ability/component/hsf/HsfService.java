/*
 * Carries a name, an IBinder and an int result code across Android Parcel boundaries.
 * writeToParcel writes the name, then the binder, then the code, and CREATOR reads them back in
 * that same order through createService, so the two must always be changed together.
 */
package com.huawei.hvi.ability.component.hsf;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is an HsfService class.
 *
 */
public class HsfService implements Parcelable {
    public static final Creator<HsfService> CREATOR = new Creator<HsfService>() {
        @Override
        public HsfService createFromParcel(Parcel source) {
            return createService(source);
        }

        @Override
        public HsfService[] newArray(int size) {
            return createArray(size);
        }

        public HsfService[] createArray(int size) {
            return new HsfService[size];
        }

        public HsfService createService(Parcel source) {
            // Java evaluates arguments left to right, so the reads run string, strong binder, int,
            // which matches the write order in writeToParcel.
            return new HsfService(source.readString(), source.readStrongBinder(), source.readInt());
        }
    };

    public final String mName;

    public final IBinder mBinder;

    public final int mResultCode;

    public HsfService(String name, IBinder binder, int code) {
        mName = name;
        mBinder = binder;
        mResultCode = code;
    }

    /**
     * Gets the binder.
     *
     * @return the binder
     */
    public IBinder getBinder() {
        return mBinder;
    }

    public String getName() {
        return mName;
    }

    public int getResultCode() {
        return mResultCode;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flagged for this
        // parcelable.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeStrongBinder(mBinder);
        dest.writeInt(mResultCode);
    }
}
