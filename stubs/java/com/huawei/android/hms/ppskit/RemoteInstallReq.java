// Stand-in for the HMS PPS kit's RemoteInstallReq (the ad kit's app-install request, not rebuilt): a Parcelable that
// carries nothing here, as no ad install is ever requested.
package com.huawei.android.hms.ppskit;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteInstallReq implements Parcelable {
    public static final Creator<RemoteInstallReq> CREATOR = new Creator<RemoteInstallReq>() {
        @Override
        public RemoteInstallReq createFromParcel(Parcel in) {
            return new RemoteInstallReq();
        }

        @Override
        public RemoteInstallReq[] newArray(int size) {
            return new RemoteInstallReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
