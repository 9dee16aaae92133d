/*
 * Parcelable wrapper around a single name string, with a getter and setter over the public field.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题实体
 */
public class ProblemEntity implements Parcelable {
    public static final Creator<ProblemEntity> CREATOR = new Creator<ProblemEntity>() {
        @Override
        public ProblemEntity createFromParcel(Parcel in) {
            return new ProblemEntity(in);
        }

        @Override
        public ProblemEntity[] newArray(int size) {
            return new ProblemEntity[size];
        }
    };
    public ProblemEntity() {
    }

    public ProblemEntity(String name) {
        this.name = name;
    }

    /**
     * Reads the one string that writeToParcel writes, and CREATOR calls this to rebuild instances.
     * Adding a field therefore means reading and writing it in the same order in both places.
     */
    public ProblemEntity(Parcel in) {
        name = in.readString();
    }

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
