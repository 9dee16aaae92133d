/*
 * Response holding a language code, mapped from JSON by Gson under the key langCode. It can travel
 * in a Parcel or through Java serialization. @Keep stops code shrinking from removing or renaming
 * the class and its members.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * QueryIsoLanguageResponse
 */
@Keep
public class QueryIsoLanguageResponse implements Parcelable, Serializable {
    public static final Creator<QueryIsoLanguageResponse> CREATOR = new Creator<QueryIsoLanguageResponse>() {
        @Override
        public QueryIsoLanguageResponse createFromParcel(Parcel source) {
            return new QueryIsoLanguageResponse(source);
        }

        @Override
        public QueryIsoLanguageResponse[] newArray(int size) {
            return new QueryIsoLanguageResponse[size];
        }
    };

    /**
     * Fixed so that Java-serialized instances stay readable while the value is unchanged.
     */
    public static final long serialVersionUID = 1084303714530711384L;

    @SerializedName("langCode")
    public String langCode;

    /**
     * QueryIsoLanguageResponse
     *
     * @param source source
     */
    public QueryIsoLanguageResponse(Parcel source) {
        // The only constructor, it reads the single string that writeToParcel writes, so both must
        // change together if fields are added.
        langCode = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getLangCode.
     *
     * @return langCode
     */
    public String getLangCode() {
        return langCode;
    }

    /**
     * setLangCode
     *
     * @param langCode langCode
     */
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.langCode);
    }
}
