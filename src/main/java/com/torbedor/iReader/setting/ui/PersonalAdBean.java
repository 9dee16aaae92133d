/*
 * Carries the three personalised-ad states as strings, plus an update time, between the settings
 * screen and its presenter. Each isX method is true only for the exact string "open", so null,
 * "close" or "closed" all read as off.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalAdBean implements Parcelable {
    /**
     * Not written to the Parcel, so a bean recreated from a Parcel has updateTime 0.
     */
    public long updateTime;
    public String smart_ads;
    public String hw_ads;
    public String third_ads;

    public PersonalAdBean() {

    }

    public String getHw_ads() {
        return hw_ads;
    }

    public String getSmart_ads() {
        return smart_ads;
    }

    public String getThird_ads() {
        return third_ads;
    }

    public void setHw_ads(String hw_ads) {
        this.hw_ads = hw_ads;
    }

    public void setSmart_ads(String smart_ads) {
        this.smart_ads = smart_ads;
    }

    public void setThird_ads(String third_ads) {
        this.third_ads = third_ads;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Calling equals on the literal makes a null field read as false instead of throwing.
     */
    public boolean isBossSwitch() {
        return "open".equals(smart_ads);
    }

    public boolean isHwAdSwitch() {
        return "open".equals(hw_ads);
    }

    public boolean isThirdSwitch() {
        return "open".equals(third_ads);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: smart, Huawei,
        // third.
        dest.writeString(smart_ads);
        dest.writeString(hw_ads);
        dest.writeString(third_ads);
    }

    public PersonalAdBean(Parcel in) {
        smart_ads = in.readString();
        hw_ads = in.readString();
        third_ads = in.readString();
    }

    public static final Parcelable.Creator<PersonalAdBean> CREATOR = new Parcelable.Creator<PersonalAdBean>() {
        @Override
        public PersonalAdBean createFromParcel(Parcel in) {
            return new PersonalAdBean(in);
        }

        @Override
        public PersonalAdBean[] newArray(int size) {
            return new PersonalAdBean[size];
        }
    };

}
