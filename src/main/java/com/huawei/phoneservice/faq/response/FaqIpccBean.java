/*
 * Carries the device, account and log-upload settings exchanged with the IPCC service as one flat
 * set of strings. Gson fills each public field from the JSON key in its annotation, and the
 * setters let callers assemble the same data before it is sent. To move between Android components
 * the bean implements Parcelable. writeToParcel writes all 21 strings in one fixed order, and the
 * Parcel constructor reads them back in that same order. That order differs from the order in
 * which the fields are declared.
 */
package com.huawei.phoneservice.faq.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ipcc data bean
 *
 */
public class FaqIpccBean implements Parcelable{
    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("channel")
    public String channel;

    @SerializedName("country")
    public String country;

    @SerializedName("language")
    public String language;

    @SerializedName("custlevel")
    public String custlevel;

    @SerializedName("appVersion")
    public String appVersion;

    /**
     * The JSON key is upper-case SN, unlike the camel-case keys around it, and Gson matches keys
     * case-sensitively.
     */
    @SerializedName("SN")
    public String sn;

    @SerializedName("typeCode")
    public String typeCode;

    @SerializedName("emuiVersion")
    public String emuiVersion;

    @SerializedName("romVersion")
    public String romVersion;

    @SerializedName("model")
    public String model;

    @SerializedName("osVersion")
    public String osVersion;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("type")
    public String type;

    @SerializedName("shaSN")
    public String shaSN;

    @SerializedName("wechatId")
    public String wechatId;

    @SerializedName("weiboId")
    public String weiboId;

    @SerializedName("picId")
    public String picId;

    @SerializedName("logServerAppId")
    public String logServerAppId;

    @SerializedName("logServerSecretKey")
    public String logServerSecretKey;

    @SerializedName("logServerPath")
    public String logServerPath;

    /**
     * Reads the 21 strings in exactly the order writeToParcel writes them. For example, shaSN
     * comes seventh, right after appVersion, not where it is declared. A new field must be added
     * at the same position on both sides, or every later value lands in the wrong field.
     */
    public FaqIpccBean(Parcel in) {
        accessToken = in.readString();
        channel = in.readString();
        country = in.readString();
        language = in.readString();
        custlevel = in.readString();
        appVersion = in.readString();
        shaSN = in.readString();
        romVersion = in.readString();
        model = in.readString();
        sn = in.readString();
        emuiVersion = in.readString();
        osVersion = in.readString();
        countryCode = in.readString();
        type = in.readString();
        typeCode = in.readString();
        wechatId = in.readString();
        weiboId = in.readString();
        picId = in.readString();
        logServerAppId = in.readString();
        logServerSecretKey = in.readString();
        logServerPath = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild beans from a parcel; newArray only sizes
     * an array of nulls.
     */
    public static final Creator<FaqIpccBean> CREATOR = new Creator<FaqIpccBean>() {
        @Override
        public FaqIpccBean createFromParcel(Parcel in) {
            return new FaqIpccBean(in);
        }

        @Override
        public FaqIpccBean[] newArray(int size) {
            return new FaqIpccBean[size];
        }
    };

    /**
     * Lets callers build the bean through setters; Gson also uses a no-argument constructor when
     * one is present.
     */
    public FaqIpccBean() {
    }

    /**
     * Getters exist only for accessToken, appVersion, channel, country, language and model; every
     * field has a setter, and all fields stay public.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * No file descriptors are written, so the flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLanguage() {
        return language;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getModel() {
        return model;
    }

    public void setCustlevel(String custlevel) {
        this.custlevel = custlevel;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLogServerAppId(String logServerAppId) {
        this.logServerAppId = logServerAppId;
    }

    public void setLogServerPath(String logServerPath) {
        this.logServerPath = logServerPath;
    }

    public void setLogServerSecretKey(String logServerSecretKey) {
        this.logServerSecretKey = logServerSecretKey;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setShaSN(String shaSN) {
        this.shaSN = shaSN;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    /**
     * A null string is written as a null marker and read back as null, so unset fields come
     * through the round trip unset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(channel);
        dest.writeString(country);
        dest.writeString(language);
        dest.writeString(custlevel);
        dest.writeString(appVersion);
        dest.writeString(shaSN);
        dest.writeString(romVersion);
        dest.writeString(model);
        dest.writeString(sn);
        dest.writeString(emuiVersion);
        dest.writeString(osVersion);
        dest.writeString(countryCode);
        dest.writeString(type);
        dest.writeString(typeCode);
        dest.writeString(wechatId);
        dest.writeString(weiboId);
        dest.writeString(picId);
        dest.writeString(logServerAppId);
        dest.writeString(logServerSecretKey);
        dest.writeString(logServerPath);
    }
}
