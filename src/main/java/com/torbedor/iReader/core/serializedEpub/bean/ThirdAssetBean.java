/*
 * Balance of one asset type, parsed from the JSON keys "assetType" and "assetBalance" and passed
 * between components as a Parcelable. The balance is kept as the string it arrived as.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ThirdAssetBean implements Parcelable {

    @JSONField(name = "assetType")
    public int assetType;
    @JSONField(name = "assetBalance")
    public String assetBalance;

    /**
     * Reads assetType and then assetBalance, the order writeToParcel writes them.
     */
    public ThirdAssetBean(Parcel in) {
        assetType = in.readInt();
        assetBalance = in.readString();
    }

    public ThirdAssetBean() {
    }

    public static final Creator<ThirdAssetBean> CREATOR = new Creator<ThirdAssetBean>() {
        @Override
        public ThirdAssetBean createFromParcel(Parcel in) {
            return new ThirdAssetBean(in);
        }

        @Override
        public ThirdAssetBean[] newArray(int size) {
            return new ThirdAssetBean[size];
        }
    };

    public int getAssetType() {
        return assetType;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public String getAssetBalance() {
        return assetBalance;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(assetType);
        dest.writeString(assetBalance);
    }


    @Override
    public String toString() {
        // Printed under the name AssetBean, with the int type quoted like a string, so a log shows
        // for example assetType='2'.
        return "AssetBean{" +
                "assetType='" + assetType + '\'' +
                ", assetBalance='" + assetBalance + '\'' +
                '}';
    }

}
