/*
 * Describes a log upload as a Gson-mapped, Java-serializable body. The constructor fills the
 * device and app fields from FaqSdk key lookups and takes the serial hash and country code from
 * its arguments. It also fixes patchVersion to "0" and others to "test". The per-upload fields
 * (log type, file size, encryption key, file hash list, patch count and size, file name) keep
 * their defaults until their setters are called.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

import java.io.Serializable;
import java.util.List;

/**
 * log upload request
 */
public class LogUploadRequest implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of this class compatible for as long as
     * the value is left unchanged.
     */
    public static final long serialVersionUID = -2965823344242365762L;

    @SerializedName("logType")
    public int logType;

    @SerializedName("shaSN")
    public String shaSn;

    @SerializedName("model")
    public String model;

    @SerializedName("romVersion")
    public String romVersion;

    @SerializedName("emuiVersion")
    public String emuiVersion;

    @SerializedName("osVersion")
    public String osVersion;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("appID")
    public String appId;

    @SerializedName("patchNum")
    public int patchNum;

    @SerializedName("patchSize")
    public long patchSize;

    @SerializedName("patchVer")
    public String patchVersion;

    @SerializedName("others")
    public String others;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("fileHashList")
    public List<FileHashInfo> fileHashList;

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Declared after its setter; field order has no effect on Java or on Gson's key mapping.
     */
    @SerializedName("fileSize")
    public long fileSize;

    @SerializedName("encryptKey")
    public String encryptKey;

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * 构造函数
     *
     * @param shaSn hashed device serial number
     * @param countryCode Country/Region code
     */
    public LogUploadRequest(String shaSn, String countryCode) {
        this.appId = FaqSdk.getSdk().getSdk("logServerAppId");
        this.shaSn = shaSn;
        this.model = FaqSdk.getSdk().getSdk("model");
        this.romVersion = FaqSdk.getSdk().getSdk("romVersion");
        this.emuiVersion = FaqSdk.getSdk().getSdk("emuiVersion");
        this.osVersion = FaqSdk.getSdk().getSdk("osVersion");
        this.countryCode = countryCode;
        this.patchVersion = "0";
        this.others = "test";
    }

    /**
     * setFileHashList
     *
     * @param fileHashList file hash list
     */
    public void setFileHashList(List<FileHashInfo> fileHashList) {
        // Stores the caller's list reference, so later changes to that list appear in this
        // request.
        this.fileHashList = fileHashList;
    }

    public void setPatchNum(int patchNum) {
        this.patchNum = patchNum;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    /**
     * setFileName
     *
     * @param fileName file name
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
