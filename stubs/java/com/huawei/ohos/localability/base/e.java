// Stand-in for the obfuscated HarmonyOS bundle info parcel (e): bundle name, version code and name read from a Parcel.
package com.huawei.ohos.localability.base;

import android.os.Parcel;
import android.os.Parcelable;

public class e implements Parcelable {
    public static final Creator<e> CREATOR = new Creator<e>() {
        @Override
        public e createFromParcel(Parcel in) {
            return new e(in);
        }

        @Override
        public e[] newArray(int size) {
            return new e[size];
        }
    };

    public final String bundleName;
    public final int versionCode;
    public final String versionName;

    public e(String bundleName, int versionCode, String versionName) {
        this.bundleName = bundleName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    protected e(Parcel in) {
        this.bundleName = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bundleName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
    }
}
