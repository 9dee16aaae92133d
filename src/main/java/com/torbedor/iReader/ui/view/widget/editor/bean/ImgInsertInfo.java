/*
 * Carries one inserted image's display URL, saved URL, local path, pixel size and circle id, and
 * moves it between Android components as a Parcelable.
 */
package com.torbedor.iReader.ui.view.widget.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringUtil;

public class ImgInsertInfo implements Parcelable {
    public String showImgurl;
    public String saveImgurl;
    public String mLocalPath;
    public int width;
    public int height;
    public String mCircleId;

    public ImgInsertInfo() {
    }

    /**
     * Valid only when both the display URL and the saved URL are non-empty; the local path, size
     * and circle id are not checked.
     */
    public boolean isValid() {
        return !StringUtil.isEmptyNull(showImgurl) && !StringUtil.isEmptyNull(saveImgurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order, and the Parcel constructor reads them back in the same
        // order; changing one side without the other shifts every later field.
        dest.writeString(showImgurl);
        dest.writeString(saveImgurl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mLocalPath);
        dest.writeString(mCircleId);
    }

    public ImgInsertInfo(Parcel src) {
        showImgurl = src.readString();
        saveImgurl = src.readString();
        width = src.readInt();
        height = src.readInt();
        mLocalPath = src.readString();
        mCircleId = src.readString();
    }

    public static final Parcelable.Creator<ImgInsertInfo> CREATOR = new Parcelable.Creator<ImgInsertInfo>() {
        @Override
        public ImgInsertInfo[] newArray(int size) {
            return new ImgInsertInfo[size];
        }

        @Override
        public ImgInsertInfo createFromParcel(Parcel in) {
            return new ImgInsertInfo(in);
        }
    };
}
