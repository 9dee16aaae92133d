/*
 * Response describing a notice: its content plus the country code and language it applies to,
 * mapped from JSON by Gson under the annotated keys. It can cross process boundaries as a
 * Parcelable through CREATOR or be stored through Java serialization. @Keep shields the class and
 * its members from code shrinking.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通知响应
 */
@Keep
public class QueryNoticeResponse implements Parcelable, Serializable {
    public static final Creator<QueryNoticeResponse> CREATOR = new Creator<QueryNoticeResponse>() {
        @Override
        public QueryNoticeResponse createFromParcel(Parcel source) {
            return new QueryNoticeResponse(source);
        }

        @Override
        public QueryNoticeResponse[] newArray(int size) {
            return new QueryNoticeResponse[size];
        }
    };

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while it is unchanged.
     */
    public static final long serialVersionUID = -3769914540947941717L;

    @SerializedName("content")
    public String content;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("language")
    public String language;

    /**
     * QueryNoticeResponse
     *
     * @param source source
     */
    public QueryNoticeResponse(Parcel source) {
        // Reads countryCode, then language, then content. This differs from the field declaration
        // order but matches writeToParcel, and reordering either side alone would put values into
        // the wrong fields.
        countryCode = source.readString();
        language = source.readString();
        content = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取content
     *
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取countryCode
     *
     * @return countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 获取language
     *
     * @return language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 设置content
     *
     * @param content content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置countryCode
     *
     * @param countryCode countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * 设置language
     *
     * @param language language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the read order in the Parcel constructor.
        dest.writeString(this.countryCode);
        dest.writeString(this.language);
        dest.writeString(this.content);
    }
}
